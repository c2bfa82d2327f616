/*
 * Binds the choose-contact screen's views into its activity and routes two of them to its click
 * methods. The constructor looks up each required view by id and stores it on the target's public
 * fields. It also keeps the return and get-code views so that unbind can detach their listeners.
 * unbind may run only once after binding: it leaves target null, so a second call throws.
 */
package com.calvivik.m.account.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

/**
 * bind only creates the binding object, so all lookups happen in its constructor and a missing
 * view fails at bind time.
 */
public class ActForgetPwdChooseContact$$ViewBinder<T extends ActForgetPwdChooseContact> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new ChooseContactBinding<>(target, finder, source);
  }

  public static class ChooseContactBinding<T extends ActForgetPwdChooseContact> implements Unbinder {
    public T target;

    public View returnButtonView;

    public View getCodeView;

    public ChooseContactBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string is what the finder reports if the id is absent from the layout, and
      // it names both the field and the click method that depend on that view.
      view = finder.findRequiredView(source, R.id.return_button, "field 'bt_return' and method 'cancle'");
      target.bt_return = finder.castView(view, R.id.return_button, "field 'bt_return'");
      returnButtonView = view;
      // DebouncingOnClickListener drops a click that arrives right after one it has just handled,
      // so a quick double tap calls cancle only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.cancle(v);
        }
      });
      target.tv_title = finder.findRequiredViewAsType(source, R.id.center_textview, "field 'tv_title'", TextView.class);
      target.tv_alert_phone = finder.findRequiredViewAsType(source, R.id.tv_alert_phone, "field 'tv_alert_phone'", TextView.class);
      target.btn_next = finder.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
      view = finder.findRequiredView(source, R.id.btn_getcode, "field 'btn_getcode' and method 'sendCode'");
      target.btn_getcode = finder.castView(view, R.id.btn_getcode, "field 'btn_getcode'");
      getCodeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.sendCode(v);
        }
      });
      target.et_code = finder.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
      target.ll_contact = finder.findRequiredViewAsType(source, R.id.ll_contact, "field 'll_contact'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is set to null at the end of unbind, so a repeat call stops here instead of
      // clearing fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.bt_return = null;
      target.tv_title = null;
      target.tv_alert_phone = null;
      target.btn_next = null;
      target.btn_getcode = null;
      target.et_code = null;
      target.ll_contact = null;

      // Listeners are removed through the views stored in this binding, because the target's
      // fields were already nulled above.
      returnButtonView.setOnClickListener(null);
      returnButtonView = null;
      getCodeView.setOnClickListener(null);
      getCodeView = null;

      this.target = null;
    }
  }
}
