/*
 * Binds the brand menu's single filter view, the one with id recycler_view, to filterView and
 * clears it on unbind. A second unbind throws because the target is set to null at the end.
 */
package com.calvivik.m.proposal_v2.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.wiki.SpecProductFilterView;
import com.sunglink.jdzyj.R;

public class FragmentBrandMenu$$ViewBinder<T extends FragmentBrandMenu> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends FragmentBrandMenu> implements Unbinder {
    public T target;

    public InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The view with id recycler_view must be a SpecProductFilterView for this cast to succeed.
      target.filterView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'filterView'", SpecProductFilterView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.filterView = null;

      this.target = null;
    }
  }
}
