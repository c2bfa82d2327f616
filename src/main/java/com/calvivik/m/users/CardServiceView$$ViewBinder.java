/*
 * Fills a CardServiceView's five public view fields by looking up each id in source and casting
 * the view to the declared type; no listeners are attached. unbind() sets those fields and the
 * stored target to null. Calling it a second time throws, because the target is then null.
 */
package com.calvivik.m.users;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class CardServiceView$$ViewBinder<T extends CardServiceView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new CardServiceBinding<>(target, finder, source);
  }

  public static class CardServiceBinding<T extends CardServiceView> implements Unbinder {
    public T target;

    public CardServiceBinding(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails if the id is missing or the view has a different type, so the layout
      // must contain all five views.
      target.serviceImg = finder.findRequiredViewAsType(source, R.id.service_img, "field 'serviceImg'", ImageView.class);
      target.serviceTitle = finder.findRequiredViewAsType(source, R.id.service_title, "field 'serviceTitle'", TextView.class);
      target.serviceDate = finder.findRequiredViewAsType(source, R.id.service_date, "field 'serviceDate'", TextView.class);
      target.serviceContent = finder.findRequiredViewAsType(source, R.id.service_content, "field 'serviceContent'", TextView.class);
      target.itemRoot = finder.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means this binding was already unbound.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.serviceImg = null;
      target.serviceTitle = null;
      target.serviceDate = null;
      target.serviceContent = null;
      target.itemRoot = null;

      this.target = null;
    }
  }
}
