/*
 * Binds SearchCompanyActivity's two view fields. bind creates an ActivityUnbinder, whose
 * constructor looks up list_view and search_view in source with the expected types and fails if
 * either is missing. unbind nulls both fields and the target.
 */
package com.calvivik.m.users;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.view.ClearEditText;
import com.sunglink.jdzyj.R;

public class SearchCompanyActivity$$ViewBinder<T extends SearchCompanyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }

  public static class ActivityUnbinder<T extends SearchCompanyActivity> implements Unbinder {
    public T target;

    public ActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.companySearchListview = finder.findRequiredViewAsType(source, R.id.list_view, "field 'companySearchListview'", CompanySearchListview.class);
      target.searchView = finder.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", ClearEditText.class);
    }

    @Override
    public void unbind() {
      // Because target is nulled at the end, a second unbind call throws instead of acting twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.companySearchListview = null;
      target.searchView = null;

      target = null;
    }
  }
}
