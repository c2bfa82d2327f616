/*
 * Binds the five views of the product screen onto the activity's public fields, then clears them
 * again. bind returns an InnerUnbinder whose constructor looks up each view by id in the source
 * and casts it to the field's type. unbind sets those fields and the unbinder's own target to
 * null, so calling it a second time throws IllegalStateException.
 */
package com.calvivik.m.proposal_v2.ui;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.proposal_v2.widget.common.TopBarNew;
import com.calvivik.m.proposal_v2.widget.view.EnableButton;
import com.sunglink.jdzyj.R;

public class ActProductOpt$$ViewBinder<T extends ActProductOpt> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends ActProductOpt> implements Unbinder {
    public T target;

    public InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup makes binding fail if the id is missing or the view is of another
      // class, so the activity never gets a null or wrongly typed field here.
      target.fl_product_content = finder.findRequiredViewAsType(source, R.id.fl_product_content, "field 'fl_product_content'", FrameLayout.class);
      target.product_topBar = finder.findRequiredViewAsType(source, R.id.product_topBar, "field 'product_topBar'", TopBarNew.class);
      target.rl_productShow = finder.findRequiredViewAsType(source, R.id.rl_productShow, "field 'rl_productShow'", RelativeLayout.class);
      target.btn_toubaojihua = finder.findRequiredViewAsType(source, R.id.btn_toubaojihua, "field 'btn_toubaojihua'", EnableButton.class);
      target.btn_online_toudan = finder.findRequiredViewAsType(source, R.id.btn_online_toudan, "field 'btn_online_toudan'", EnableButton.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Only the last step of a completed unbind sets this.target to null, so this guard is what
      // stops the bindings from being cleared twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.fl_product_content = null;
      target.product_topBar = null;
      target.rl_productShow = null;
      target.btn_toubaojihua = null;
      target.btn_online_toudan = null;

      this.target = null;
    }
  }
}
