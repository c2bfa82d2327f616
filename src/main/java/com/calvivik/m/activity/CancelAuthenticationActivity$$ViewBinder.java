/*
 * Binds six views of CancelAuthenticationActivity to its fields and wires two debounced click
 * handlers, then undoes all of it on unbind. bind only builds a ViewBindingUnbinder, whose
 * constructor does every lookup through the Finder against the given source. The unbinder keeps
 * the target and the two clickable views so that unbind can null the target's fields, detach both
 * listeners and drop its own references. unbind works once; a second call throws because the
 * target reference is already null.
 */
package com.calvivik.m.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class CancelAuthenticationActivity$$ViewBinder<T extends com.calvivik.m.activity.CancelAuthenticationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ViewBindingUnbinder<>(target, finder, source);
  }

  public static class ViewBindingUnbinder<T extends com.calvivik.m.activity.CancelAuthenticationActivity> implements Unbinder {
    public T activity;

    /**
     * Kept only so unbind can remove the click listener set on this view.
     */
    public View countDownView;

    /**
     * Kept only so unbind can remove the click listener set on this button.
     */
    public View step0ButtonView;

    public ViewBindingUnbinder(final T target, Finder finder, Object source) {
      this.activity = target;

      View view;
      // findRequiredView fails when the id is absent from the source; the description string names
      // the field and method for that failure message.
      view = finder.findRequiredView(source, R.id.view_count_down, "field 'view_count_down' and method 'onGetVCodeClicked'");
      target.view_count_down = view;
      countDownView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onGetVCodeClicked();
        }
      });
      target.view_step0 = finder.findRequiredView(source, R.id.view_step0, "field 'view_step0'");
      view = finder.findRequiredView(source, R.id.button_step0, "field 'button_step0' and method 'onStep0ButtonClicked'");
      // The same view found above is cast to the Button field type, with the id and description
      // used if the cast fails.
      target.button_step0 = finder.castView(view, R.id.button_step0, "field 'button_step0'");
      step0ButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onStep0ButtonClicked();
        }
      });
      target.text_view_vcode_hint = finder.findRequiredViewAsType(source, R.id.text_view_vcode_hint, "field 'text_view_vcode_hint'", TextView.class);
      target.text_view_title_hint = finder.findRequiredViewAsType(source, R.id.text_view_title_hint, "field 'text_view_title_hint'", TextView.class);
      target.edit_text_vc = finder.findRequiredViewAsType(source, R.id.edit_text_vc, "field 'edit_text_vc'", EditText.class);
    }

    @Override
    public void unbind() {
      T target = this.activity;
      // A null target means unbind already ran, so a repeated call throws instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.view_count_down = null;
      target.view_step0 = null;
      target.button_step0 = null;
      target.text_view_vcode_hint = null;
      target.text_view_title_hint = null;
      target.edit_text_vc = null;

      countDownView.setOnClickListener(null);
      countDownView = null;
      step0ButtonView.setOnClickListener(null);
      step0ButtonView = null;

      // Clearing the target last marks the unbinder as used, which the check at the top of unbind
      // relies on.
      this.activity = null;
    }
  }
}
