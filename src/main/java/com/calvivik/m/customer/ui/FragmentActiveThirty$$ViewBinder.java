/*
 * Binds FragmentActiveThirty's list view for ButterKnife: bind creates an ActiveThirtyBinder,
 * which looks up R.id.list_view in the source and assigns it to mListView, and unbind clears that
 * field again.
 */
package com.calvivik.m.customer.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class FragmentActiveThirty$$ViewBinder<T extends FragmentActiveThirty> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new ActiveThirtyBinder<>(target, finder, source);
  }

  public static class ActiveThirtyBinder<T extends FragmentActiveThirty> implements Unbinder {
    public T target;

    public ActiveThirtyBinder(T target, Finder finder, Object source) {
      this.target = target;

      // Fails if list_view is missing from the source or is not a ListViewActivieThirty.
      target.mListView = finder.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListViewActivieThirty.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Because the first unbind nulls target, a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mListView = null;

      this.target = null;
    }
  }
}
