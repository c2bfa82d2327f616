/*
 * Wires up the company-selection activity's views at bind time. It finds the company list
 * container and the add row by id and stores them in the activity's fields. Debounced clicks on
 * the add row go to the activity's onViewClicked. The returned unbinder keeps the target and the
 * add view, so unbind can null those fields and remove the listener.
 */
package com.calvivik.m.users;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class ActAccountCompanys$$ViewBinder<T extends com.calvivik.m.users.ActAccountCompanys> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ActAccountCompanysUnbinder<>(target, finder, source);
  }

  public static class ActAccountCompanysUnbinder<T extends com.calvivik.m.users.ActAccountCompanys> implements Unbinder {
    public T target;

    /**
     * Kept only so unbind can remove the click listener from the same view it was set on.
     */
    public View viewContainerAdd;

    public ActAccountCompanysUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.companysContainer = finder.findRequiredViewAsType(source, R.id.companys_container, "field 'companysContainer'", LinearLayout.class);
      // findRequiredView fails when the id is absent from the source, so the layout must contain
      // container_add.
      view = finder.findRequiredView(source, R.id.container_add, "field 'containerAdd' and method 'onViewClicked'");
      target.containerAdd = finder.castView(view, R.id.container_add, "field 'containerAdd'");
      viewContainerAdd = view;
      // The debouncing listener ignores clicks that come too soon after one it has handled, so
      // rapid taps run onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is cleared at the end of unbind, so a second call throws here instead of touching
      // released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.companysContainer = null;
      target.containerAdd = null;

      viewContainerAdd.setOnClickListener(null);
      viewContainerAdd = null;

      this.target = null;
    }
  }
}
