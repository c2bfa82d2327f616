/*
 * Binds FragmentCustomerAttachment's views for ButterKnife. The AttachmentBinder constructor looks
 * up eight views in the source and assigns them to the fragment's fields. It gives the empty
 * button and both reload views debounced click listeners that call onViewClicked. It also keeps
 * its own references to those three clickable views, so unbind can remove their listeners after
 * the fragment's fields have been nulled.
 */
package com.calvivik.m.customer.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.commons.widgets.EBTProgress;
import com.sunglink.jdzyj.R;

public class FragmentCustomerAttachment$$ViewBinder<T extends FragmentCustomerAttachment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new AttachmentBinder<>(target, finder, source);
  }

  public static class AttachmentBinder<T extends FragmentCustomerAttachment> implements Unbinder {
    public T target;

    /**
     * Held only so that unbind can detach the click listener from the btn_empty view.
     */
    public View emptyButtonView;

    public View loadRefreshNetView;

    public View loadRefreshView;

    public AttachmentBinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mListView = finder.findRequiredViewAsType(source, R.id.lv_content, "field 'mListView'", ListView.class);
      target.mEmptyImageView = finder.findRequiredViewAsType(source, R.id.iv_empty, "field 'mEmptyImageView'", ImageView.class);
      target.mEmptyTextView = finder.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyTextView'", TextView.class);
      // findRequiredView fails when the id is absent, and castView then checks the type of the
      // view already found. The description string names both the field and the method, for use in
      // error messages.
      View view = finder.findRequiredView(source, R.id.btn_empty, "field 'mEmptyButton' and method 'onViewClicked'");
      target.mEmptyButton = finder.castView(view, R.id.btn_empty, "field 'mEmptyButton'");
      emptyButtonView = view;
      // Routes taps through ButterKnife's debouncing listener to the fragment's onViewClicked,
      // which switches on the view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.mEmptyView = finder.findRequiredViewAsType(source, R.id.empty_container, "field 'mEmptyView'", LinearLayout.class);
      // Follows the same pattern as the empty button for the no-network reload view, which also
      // shares onViewClicked.
      view = finder.findRequiredView(source, R.id.load_refresh_net, "field 'loadRefreshNet' and method 'onViewClicked'");
      target.loadRefreshNet = finder.castView(view, R.id.load_refresh_net, "field 'loadRefreshNet'");
      loadRefreshNetView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.load_refresh, "field 'loadRefresh' and method 'onViewClicked'");
      target.loadRefresh = finder.castView(view, R.id.load_refresh, "field 'loadRefresh'");
      loadRefreshView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.progress = finder.findRequiredViewAsType(source, R.id.progress, "field 'progress'", EBTProgress.class);
    }

    /**
     * Throws if the bindings were already cleared. It nulls the eight fields first and then
     * detaches the three listeners through the binder's own references, because the fragment's
     * fields no longer point at those views.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mListView = null;
      target.mEmptyImageView = null;
      target.mEmptyTextView = null;
      target.mEmptyButton = null;
      target.mEmptyView = null;
      target.loadRefreshNet = null;
      target.loadRefresh = null;
      target.progress = null;

      emptyButtonView.setOnClickListener(null);
      emptyButtonView = null;
      loadRefreshNetView.setOnClickListener(null);
      loadRefreshNetView = null;
      loadRefreshView.setOnClickListener(null);
      loadRefreshView = null;

      // Clearing target last makes a second unbind fail at the guard above.
      this.target = null;
    }
  }
}
