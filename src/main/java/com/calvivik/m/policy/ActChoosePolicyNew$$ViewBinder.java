/*
 * Wires the views of ActChoosePolicyNew's layout into the activity's public fields and sends
 * clicks on the cancel, search and filter views to its onViewClicked. bind creates a ViewBinding,
 * whose constructor does every lookup at once. unbind later nulls the same fields and detaches the
 * three click listeners, so any view added to or removed from one side must be matched on the
 * other.
 */
package com.calvivik.m.policy;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.widget.SlidingTabLayout;
import com.sunglink.jdzyj.R;

public class ActChoosePolicyNew$$ViewBinder<T extends com.calvivik.m.policy.ActChoosePolicyNew> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new ViewBinding<>(target, finder, source);
  }

  /**
   * Keeps the target and the three clickable views so that unbind can remove their listeners.
   * After unbind, target is null and a second call throws IllegalStateException.
   */
  public static class ViewBinding<T extends com.calvivik.m.policy.ActChoosePolicyNew> implements Unbinder {
    public T target;

    public View viewBtnCancel;

    public View viewBtnToSearch;

    public View viewToFilter;

    public ViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails, naming the field and method, when the id is missing from the
      // inflated layout. castView then checks the view against the field's declared type, which is
      // FrameLayout for btnCancel.
      view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
      target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
      viewBtnCancel = view;
      // DebouncingOnClickListener passes one click to doClick and ignores further clicks until its
      // posted re-enable runs on the main thread, so a fast double tap reaches onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_to_search, "field 'btnToSearch' and method 'onViewClicked'");
      target.btnToSearch = finder.castView(view, R.id.btn_to_search, "field 'btnToSearch'");
      viewBtnToSearch = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.slidingTabLayout = finder.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'slidingTabLayout'", SlidingTabLayout.class);
      target.viewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
      // to_filter is bound the same way, but a View holds only one click listener, so a
      // setOnClickListener on this view after binding replaces this one.
      view = finder.findRequiredView(source, R.id.to_filter, "field 'toFilter' and method 'onViewClicked'");
      target.toFilter = finder.castView(view, R.id.to_filter, "field 'toFilter'");
      viewToFilter = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.filterContainer = finder.findRequiredViewAsType(source, R.id.filter_container, "field 'filterContainer'", LinearLayout.class);
      target.listContainer = finder.findRequiredViewAsType(source, R.id.list_container, "field 'listContainer'", FrameLayout.class);
      target.btnNegative = finder.findRequiredViewAsType(source, R.id.dialog_footer_negative, "field 'btnNegative'", Button.class);
      target.btnPositive = finder.findRequiredViewAsType(source, R.id.dialog_footer_positive, "field 'btnPositive'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target marks a binding that has already been cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnCancel = null;
      target.tv_title = null;
      target.btnToSearch = null;
      target.slidingTabLayout = null;
      target.viewPager = null;
      target.toFilter = null;
      target.filterContainer = null;
      target.listContainer = null;
      target.btnNegative = null;
      target.btnPositive = null;

      // The saved view fields are used here because the target's fields were nulled by the lines
      // above.
      viewBtnCancel.setOnClickListener(null);
      viewBtnCancel = null;
      viewBtnToSearch.setOnClickListener(null);
      viewBtnToSearch = null;
      viewToFilter.setOnClickListener(null);
      viewToFilter = null;

      this.target = null;
    }
  }
}
