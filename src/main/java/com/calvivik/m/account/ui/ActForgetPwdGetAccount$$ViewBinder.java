/*
 * Binds the account-entry screen: it finds the title, Next button and account field, and wires
 * Next to gotoChooseContact and the return button to btnCancel. Both use debouncing click
 * listeners. The return view has no field on the target and is kept only in this binding, so that
 * unbind can clear its listener. unbind may run once, and a second call throws.
 */
package com.calvivik.m.account.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class ActForgetPwdGetAccount$$ViewBinder<T extends ActForgetPwdGetAccount> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new GetAccountBinding<>(target, finder, source);
  }

  public static class GetAccountBinding<T extends ActForgetPwdGetAccount> implements Unbinder {
    public T target;

    public View nextView;

    public View returnButtonView;

    public GetAccountBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // title is looked up by type only and gets no click handler.
      target.title = finder.findRequiredViewAsType(source, R.id.center_textview, "field 'title'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'gotoChooseContact'");
      target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
      nextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.gotoChooseContact(v);
        }
      });
      target.et_account = finder.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
      // The description names only the method, because the return button has no target field and
      // is stored only in returnButtonView.
      view = finder.findRequiredView(source, R.id.return_button, "method 'btnCancel'");
      returnButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.btnCancel(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // unbind nulls target at its end, so reaching this check a second time throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.title = null;
      target.btn_next = null;
      target.et_account = null;

      // Each listener is removed before the view reference is dropped, since the view is needed to
      // reach it.
      nextView.setOnClickListener(null);
      nextView = null;
      returnButtonView.setOnClickListener(null);
      returnButtonView = null;

      this.target = null;
    }
  }
}
