/*
 * Binds the views of a SectionProductFilterBrand row and routes clicks on its root to the row's
 * onViewClicked. bind builds a ViewBinding, whose constructor fills the target's fields. unbind
 * clears those fields, detaches the listener, and may run only once per binding.
 */
package com.calvivik.m.wiki;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class SectionProductFilterBrand$$ViewBinder<T extends SectionProductFilterBrand> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewBinding<>(target, finder, source);
  }

  public static class ViewBinding<T extends SectionProductFilterBrand> implements Unbinder {
    public T target;

    /**
     * Kept apart from target.itemRoot so that unbind can still remove the click listener after the
     * target's fields are nulled.
     */
    public View itemRootView;

    public ViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.brandName = finder.findRequiredViewAsType(source, R.id.brand_name, "field 'brandName'", TextView.class);
      target.ivCb = finder.findRequiredViewAsType(source, R.id.iv_cb, "field 'ivCb'", ImageView.class);
      view = finder.findRequiredView(source, R.id.item_root, "field 'itemRoot' and method 'onViewClicked'");
      target.itemRoot = finder.castView(view, R.id.item_root, "field 'itemRoot'");
      itemRootView = view;
      // ButterKnife's debouncing listener ignores repeat clicks posted before the main thread has
      // handled the first one, so a quick double tap calls onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked();
        }
      });
      target.divider = finder.findRequiredView(source, R.id.divider, "field 'divider'");
      target.openInsurance = finder.findRequiredView(source, R.id.open_insurance, "field 'openInsurance'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target null and throws instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.brandName = null;
      target.ivCb = null;
      target.itemRoot = null;
      target.divider = null;
      target.openInsurance = null;

      itemRootView.setOnClickListener(null);
      itemRootView = null;

      this.target = null;
    }
  }
}
