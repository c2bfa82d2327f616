/*
 * Connects the tip dialog's five view fields to views looked up by id in the given source, and
 * clears them again. bind returns an InnerUnbinder whose constructor fills the fields; its unbind
 * sets them and its own target reference to null.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class TapTipDialog$$ViewBinder<T extends TapTipDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends TapTipDialog> implements Unbinder {
    public T target;

    public InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: a missing id or a view of another type makes the finder throw
      // instead of leaving the field null.
      target.mTextContent = finder.findRequiredViewAsType(source, R.id.tip_content, "field 'mTextContent'", TextView.class);
      target.mMode1 = finder.findRequiredViewAsType(source, R.id.tip_mode_1, "field 'mMode1'", ImageView.class);
      target.mMode2 = finder.findRequiredViewAsType(source, R.id.tip_mode_2, "field 'mMode2'", LinearLayout.class);
      target.mMode3 = finder.findRequiredViewAsType(source, R.id.tip_mode_3, "field 'mMode3'", TextView.class);
      target.mMode2Volume = finder.findRequiredViewAsType(source, R.id.tip_mode_2_volume, "field 'mMode2Volume'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one already cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTextContent = null;
      target.mMode1 = null;
      target.mMode2 = null;
      target.mMode3 = null;
      target.mMode2Volume = null;

      this.target = null;
    }
  }
}
