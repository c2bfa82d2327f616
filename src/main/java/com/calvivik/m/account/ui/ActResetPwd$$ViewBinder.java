/*
 * Binds the reset-password screen's views onto an ActResetPwd instance and clears them again. bind
 * creates a ResetPwdBinding whose constructor looks up each required view by id, stores it in the
 * target's public fields, and routes return-button clicks to target.cancle through a debouncing
 * listener. unbind nulls those fields, detaches the listener and drops the target, so unbind can
 * run only once per binding.
 */
package com.calvivik.m.account.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class ActResetPwd$$ViewBinder<T extends ActResetPwd> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ResetPwdBinding<>(target, finder, source);
  }

  public static class ResetPwdBinding<T extends ActResetPwd> implements Unbinder {
    public T target;

    /**
     * Kept apart from the target's field so unbind can still remove the click listener after that
     * field is nulled.
     */
    public View returnButtonView;

    public ResetPwdBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws when the id is absent from the layout; the description string
      // names the field and method for that error message.
      view = finder.findRequiredView(source, R.id.return_button, "field 'bt_return' and method 'cancle'");
      target.bt_return = finder.castView(view, R.id.return_button, "field 'bt_return'");
      returnButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.cancle(v);
        }
      });
      target.tv_title = finder.findRequiredViewAsType(source, R.id.center_textview, "field 'tv_title'", TextView.class);
      target.et_confirmNewPwd = finder.findRequiredViewAsType(source, R.id.et_confirmNewPwd, "field 'et_confirmNewPwd'", EditText.class);
      target.et_newPwd = finder.findRequiredViewAsType(source, R.id.et_newPwd, "field 'et_newPwd'", EditText.class);
      target.btn_next = finder.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran on this binding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.bt_return = null;
      target.tv_title = null;
      target.et_confirmNewPwd = null;
      target.et_newPwd = null;
      target.btn_next = null;

      returnButtonView.setOnClickListener(null);
      returnButtonView = null;

      this.target = null;
    }
  }
}
