/*
 * Binds RadioCellNormal's label and cell container for ButterKnife. The unbinder looks both up in
 * the source and stores them on the target. unbind nulls them and can run only once.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class RadioCellNormal$$ViewBinder<T extends com.calvivik.m.proposal_v2.widget.view.RadioCellNormal> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends com.calvivik.m.proposal_v2.widget.view.RadioCellNormal> implements Unbinder {
    public T target;

    public InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Both views are required, so a layout missing either id fails binding instead of leaving a
      // null field.
      target.radioText = finder.findRequiredViewAsType(source, R.id.radioText, "field 'radioText'", TextView.class);
      target.radio = finder.findRequiredViewAsType(source, R.id.radioCell, "field 'radio'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so calling it twice throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.radioText = null;
      target.radio = null;

      this.target = null;
    }
  }
}
