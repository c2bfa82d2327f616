/*
 * Binds the views of ChangePasswordActivity to its public fields and connects five clickable views
 * to its handler methods, then undoes that work on request. bind returns an InnerUnbinder whose
 * constructor does every lookup against the given source. The unbinder keeps the five clickable
 * views so that unbind can detach their listeners later. unbind may run only once per bind: it
 * nulls target at the end, so a second call throws.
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

public class ChangePasswordActivity$$ViewBinder<T extends com.calvivik.m.activity.ChangePasswordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call builds a fresh unbinder, so every bind needs its own matching unbind.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target plus the five views that received click listeners. Views without listeners
   * get no field here, because unbind only has to null them on the target.
   */
  public static class InnerUnbinder<T extends com.calvivik.m.activity.ChangePasswordActivity> implements Unbinder {
    public T target;

    public View countDownView;

    public View buttonStep0View;

    public View buttonStep1View;

    public View delete0View;

    public View delete1View;

    public InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails, quoting this description, when the id is absent from the layout,
      // so a missing view shows up at bind time rather than as a later null. The local view
      // variable is reused for each clickable lookup.
      view = finder.findRequiredView(source, R.id.view_count_down, "field 'view_count_down' and method 'onGetVCodeClicked'");
      target.view_count_down = view;
      countDownView = view;
      // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a fast double
      // tap reaches onGetVCodeClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onGetVCodeClicked();
        }
      });
      target.view_step0 = finder.findRequiredView(source, R.id.view_step0, "field 'view_step0'");
      target.view_step1 = finder.findRequiredView(source, R.id.view_step1, "field 'view_step1'");
      view = finder.findRequiredView(source, R.id.button_step0, "field 'button_step0' and method 'onStep0ButtonClicked'");
      // castView casts the found view to the field's declared type, here Button, so a layout using
      // another widget class fails at this point rather than on first use.
      target.button_step0 = finder.castView(view, R.id.button_step0, "field 'button_step0'");
      buttonStep0View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onStep0ButtonClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.button_step1, "field 'button_step1' and method 'onChangePasswordClicked'");
      target.button_step1 = finder.castView(view, R.id.button_step1, "field 'button_step1'");
      buttonStep1View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onChangePasswordClicked();
        }
      });
      // findRequiredViewAsType does the lookup and the cast in one step, for views that need no
      // listener kept.
      target.text_view_vcode_hint = finder.findRequiredViewAsType(source, R.id.text_view_vcode_hint, "field 'text_view_vcode_hint'", TextView.class);
      target.text_view_title_hint = finder.findRequiredViewAsType(source, R.id.text_view_title_hint, "field 'text_view_title_hint'", TextView.class);
      target.edit_text_vc = finder.findRequiredViewAsType(source, R.id.edit_text_vc, "field 'edit_text_vc'", EditText.class);
      target.edit_text_0 = finder.findRequiredViewAsType(source, R.id.edit_text_0, "field 'edit_text_0'", EditText.class);
      target.edit_text_1 = finder.findRequiredViewAsType(source, R.id.edit_text_1, "field 'edit_text_1'", EditText.class);
      view = finder.findRequiredView(source, R.id.delete_0, "field 'delete_0' and method 'onDelete0Clicked'");
      target.delete_0 = finder.castView(view, R.id.delete_0, "field 'delete_0'");
      delete0View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onDelete0Clicked();
        }
      });
      view = finder.findRequiredView(source, R.id.delete_1, "field 'delete_1' and method 'onDelete1Clicked'");
      target.delete_1 = finder.castView(view, R.id.delete_1, "field 'delete_1'");
      delete1View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onDelete1Clicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is nulled at the end of unbind, so a repeated call fails here instead of
      // working on cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.view_count_down = null;
      target.view_step0 = null;
      target.view_step1 = null;
      target.button_step0 = null;
      target.button_step1 = null;
      target.text_view_vcode_hint = null;
      target.text_view_title_hint = null;
      target.edit_text_vc = null;
      target.edit_text_0 = null;
      target.edit_text_1 = null;
      target.delete_0 = null;
      target.delete_1 = null;

      // Each listener is removed before its reference is dropped, so the views no longer carry
      // listeners that would call back into a target whose fields are now null.
      countDownView.setOnClickListener(null);
      countDownView = null;
      buttonStep0View.setOnClickListener(null);
      buttonStep0View = null;
      buttonStep1View.setOnClickListener(null);
      buttonStep1View = null;
      delete0View.setOnClickListener(null);
      delete0View = null;
      delete1View.setOnClickListener(null);
      delete1View = null;

      this.target = null;
    }
  }
}
