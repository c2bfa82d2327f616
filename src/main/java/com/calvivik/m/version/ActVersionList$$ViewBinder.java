/*
 * Binds the versionlistView field of ActVersionList, checking that the view is a VersionListView,
 * and nulls it on unbind. A missing id makes binding throw, and a second unbind throws
 * IllegalStateException.
 */
package com.calvivik.m.version;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class ActVersionList$$ViewBinder<T extends ActVersionList> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ActVersionList$$ViewBinder.ListBinding<>(target, finder, source);
  }

  public static class ListBinding<T extends ActVersionList> implements Unbinder {
    public T target;

    public ListBinding(final T target, Finder finder, Object source) {
      this.target = target;

      target.versionlistView = finder.findRequiredViewAsType(source, R.id.versionlistView, "field 'versionlistView'", VersionListView.class);
    }

    @Override
    public void unbind() {
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

      target.versionlistView = null;

      this.target = null;
    }
  }
}
