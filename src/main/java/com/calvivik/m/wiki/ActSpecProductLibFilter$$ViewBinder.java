/*
 * Butter Knife binder for the filter screen. bind attaches the view with id recycler_view to the
 * activity's filterView field, and unbind clears that field again.
 */
package com.calvivik.m.wiki;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class ActSpecProductLibFilter$$ViewBinder<T extends ActSpecProductLibFilter> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new FilterUnbinder<T>(target, finder, source);
  }

  public static class FilterUnbinder<T extends ActSpecProductLibFilter> implements Unbinder {
    public T target;

    public FilterUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      // Throws if the layout lacks this id or if the view is not a SpecProductFilterView.
      target.filterView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'filterView'", SpecProductFilterView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call fails here because the first call cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.filterView = null;

      this.target = null;
    }
  }
}
