/*
 * Butter Knife binder for the home service cell. bind creates a HomeServiceViewBinder, which finds
 * img, txt and badge_view under source and assigns them to the target's public fields. unbind sets
 * those fields back to null.
 */
package com.calvivik.m.homepage;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.customer.view.BadgeView;
import com.sunglink.jdzyj.R;

public class AppsViewItemHomeService$$ViewBinder<T extends AppsViewItemHomeService> implements ViewBinder<T> {


  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new HomeServiceViewBinder<>(target, finder, source);
  }

  /**
   * Keeps the target between bind and unbind. Once unbind has nulled it, any further unbind call
   * throws IllegalStateException.
   */
  public static class HomeServiceViewBinder<T extends AppsViewItemHomeService> implements Unbinder {
    public T target;

    public HomeServiceViewBinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: a missing id, or a view of the wrong type, fails the bind.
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
