/*
 * Binds the three views of a VersionTitleView by resource id into its public fields, and clears
 * them again on unbind. bind hands back an unbinder whose constructor does the lookups.
 * findRequiredViewAsType fails if a view is missing or has the wrong type, so the layout must hold
 * all three.
 */
package com.calvivik.m.version;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class VersionTitleView$$ViewBinder<T extends VersionTitleView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new VersionTitleViewUnbinder<>(target, finder, source);
  }

  public static class VersionTitleViewUnbinder<T extends VersionTitleView> implements Unbinder {
    public T target;

    public VersionTitleViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tvReleaseDate = finder.findRequiredViewAsType(source, R.id.tvReleaseDate, "field 'tvReleaseDate'", TextView.class);
      target.llVersionContent = finder.findRequiredViewAsType(source, R.id.llVersionContent, "field 'llVersionContent'", LinearLayout.class);
      target.tvVersionTitle = finder.findRequiredViewAsType(source, R.id.tvVersionTitle, "field 'tvVersionTitle'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here, because the first one already set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvReleaseDate = null;
      target.llVersionContent = null;
      target.tvVersionTitle = null;

      this.target = null;
    }
  }
}
