/*
 * Finds the product_root FrameLayout in ActSearchProductsMore's layout and stores it in
 * frameLayout. unbind nulls the field and clears the target, after which another unbind throws
 * IllegalStateException.
 */
package com.calvivik.m.policy;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class ActSearchProductsMore$$ViewBinder<T extends com.calvivik.m.policy.ActSearchProductsMore> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new ViewBinding<>(target, finder, source);
  }

  public static class ViewBinding<T extends com.calvivik.m.policy.ActSearchProductsMore> implements Unbinder {
    public T target;

    public ViewBinding(T target, Finder finder, Object source) {
      this.target = target;

      // Throws, naming the field, if product_root is missing or is not a FrameLayout.
      target.frameLayout = finder.findRequiredViewAsType(source, R.id.product_root, "field 'frameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.frameLayout = null;

      this.target = null;
    }
  }
}
