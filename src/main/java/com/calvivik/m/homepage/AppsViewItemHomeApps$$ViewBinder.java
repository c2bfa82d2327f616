/*
 * Butter Knife binder for the home apps cell. bind creates a HomeAppsViewBinder, whose constructor
 * finds the img, txt and badge_view views under source and stores them in the target's public
 * fields. unbind later clears those fields again.
 */
package com.calvivik.m.homepage;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.customer.view.BadgeView;
import com.sunglink.jdzyj.R;

public class AppsViewItemHomeApps$$ViewBinder<T extends AppsViewItemHomeApps> implements ViewBinder<T> {


  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new HomeAppsViewBinder<>(target, finder, source);
  }

  /**
   * Holds the target from bind until unbind. A null target means the bindings were already
   * cleared, so a second unbind throws.
   */
  public static class HomeAppsViewBinder<T extends AppsViewItemHomeApps> implements Unbinder {
    public T target;

    public HomeAppsViewBinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when an id is missing or names a view of another type, so the
      // cell layout must contain all three views.
      target.img = finder.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
      target.txt = finder.findRequiredViewAsType(source, R.id.txt, "field 'txt'", TextView.class);
      target.badgeView = finder.findRequiredViewAsType(source, R.id.badge_view, "field 'badgeView'", BadgeView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.img = null;
      target.txt = null;
      target.badgeView = null;

      this.target = null;
    }
  }
}
