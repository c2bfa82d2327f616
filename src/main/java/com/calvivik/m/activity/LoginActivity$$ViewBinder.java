/*
 * Binds the login screen's views into the fields of a LoginActivity and routes their clicks to its
 * onClick method. bind creates a LoginActivityUnbinder, whose constructor looks up each view by
 * resource id, casts it to its field's type and stores it on the target. Eight of those views also
 * get a click listener that forwards to target.onClick(v), and the unbinder keeps its own
 * reference to each of them. unbind later nulls every field it set on the target and detaches
 * those listeners, and it can run only once per binding.
 */
package com.calvivik.m.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

/**
 * Butter Knife implementation of ViewBinder for LoginActivity and its subclasses; it holds no
 * state, and each bind call returns an independent unbinder.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups and listener wiring happen inside the unbinder's constructor, so the target's
    // view fields are filled before this method returns.
    return new LoginActivityUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound activity and the clickable views so unbind can later clear the activity's
   * fields and remove the listeners set here.
   */
  public static class LoginActivityUnbinder<T extends LoginActivity>
      implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already cleared.
     */
    public T target;

    /**
     * This and the next seven View fields keep each view that got a click listener, because only
     * these views need their listener removed in unbind.
     */
    public View forgetPwdView;

    public View loginButtonView;

    public View wechatView;

    public View weiboView;

    public View qqView;

    public View loginPhoneButtonView;

    public View howToBind1View;

    public View howToBind2View;

    /**
     * Every lookup is "required", so a layout missing any of these ids makes construction throw
     * instead of leaving a field null; the quoted descriptions only feed that error message.
     */
    public LoginActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType looks up the view and casts it to the given class in one step; this
      // form is used for fields that get no click handler.
      target.content = finder.findRequiredViewAsType(source, R.id.container, "field 'content'", LinearLayout.class);
      target.mRdLoginPhone = finder.findRequiredViewAsType(source, R.id.rd_login_phone, "field 'mRdLoginPhone'", RadioButton.class);
      target.mRdLoginPwd = finder.findRequiredViewAsType(source, R.id.rd_login_pwd, "field 'mRdLoginPwd'", RadioButton.class);
      target.mRdGroup = finder.findRequiredViewAsType(source, R.id.rd_group, "field 'mRdGroup'", RadioGroup.class);
      target.mPhoneContainer = finder.findRequiredView(source, R.id.login_phone_container, "field 'mPhoneContainer'");
      target.mPwdContainer = finder.findRequiredView(source, R.id.login_pwd_container, "field 'mPwdContainer'");
      target.loginUsername = finder.findRequiredViewAsType(source, R.id.login_username, "field 'loginUsername'", EditText.class);
      target.loginPassword = finder.findRequiredViewAsType(source, R.id.login_password, "field 'loginPassword'", EditText.class);
      // Clickable views are fetched once as plain View so the same instance can be cast into the
      // field, kept for unbind and given a listener.
      view = finder.findRequiredView(source, R.id.action_forget_pwd, "field 'mActionForgetPwd' and method 'onClick'");
      target.mActionForgetPwd = finder.castView(view, R.id.action_forget_pwd, "field 'mActionForgetPwd'");
      forgetPwdView = view;
      // The debouncing listener filters out rapid repeat clicks before doClick runs; every
      // clickable view forwards to the same target.onClick, which tells views apart by id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'onClick'");
      target.loginButton = finder.castView(view, R.id.login_button, "field 'loginButton'");
      loginButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.action_wechat, "field 'actionWechat' and method 'onClick'");
      target.actionWechat = finder.castView(view, R.id.action_wechat, "field 'actionWechat'");
      wechatView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.action_weibo, "field 'actionWeibo' and method 'onClick'");
      target.actionWeibo = finder.castView(view, R.id.action_weibo, "field 'actionWeibo'");
      weiboView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.action_qq, "field 'actionQq' and method 'onClick'");
      target.actionQq = finder.castView(view, R.id.action_qq, "field 'actionQq'");
      qqView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.mLoginPhone = finder.findRequiredViewAsType(source, R.id.login_phone, "field 'mLoginPhone'", EditText.class);
      target.mActionGetcode = finder.findRequiredViewAsType(source, R.id.action_getcode, "field 'mActionGetcode'", Button.class);
      target.mLoginCode = finder.findRequiredViewAsType(source, R.id.login_code, "field 'mLoginCode'", EditText.class);
      view = finder.findRequiredView(source, R.id.login_button_phone, "field 'mLoginButtonPhone' and method 'onClick'");
      target.mLoginButtonPhone = finder.castView(view, R.id.login_button_phone, "field 'mLoginButtonPhone'");
      loginPhoneButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.howtobind1, "field 'howtobind1' and method 'onClick'");
      // The field type is plain View, so no castView step is needed here, unlike the clickable
      // views above.
      target.howtobind1 = view;
      howToBind1View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.howtobind2, "field 'howtobind2' and method 'onClick'");
      target.howtobind2 = view;
      howToBind2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // The last three fields are bound by value only; they get no click listener and so no kept
      // view reference.
      target.mCbShowPwd = finder.findRequiredViewAsType(source, R.id.cb_show_pwd, "field 'mCbShowPwd'", CheckBox.class);
      target.messageView = finder.findRequiredViewAsType(source, R.id.txt_message, "field 'messageView'", TextView.class);
      target.checkBox = finder.findRequiredViewAsType(source, R.id.check_view, "field 'checkBox'", CheckBox.class);
    }

    /**
     * Reverses the constructor: it clears the activity's fields first, then removes and drops the
     * eight listeners, and only then forgets the target.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target null and throws, so callers must unbind each binding at most
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.content = null;
      target.mRdLoginPhone = null;
      target.mRdLoginPwd = null;
      target.mRdGroup = null;
      target.mPhoneContainer = null;
      target.mPwdContainer = null;
      target.loginUsername = null;
      target.loginPassword = null;
      target.mActionForgetPwd = null;
      target.loginButton = null;
      target.actionWechat = null;
      target.actionWeibo = null;
      target.actionQq = null;
      target.mLoginPhone = null;
      target.mActionGetcode = null;
      target.mLoginCode = null;
      target.mLoginButtonPhone = null;
      target.howtobind1 = null;
      target.howtobind2 = null;
      target.mCbShowPwd = null;
      target.messageView = null;
      target.checkBox = null;

      // Setting the listener to null breaks the view-to-listener-to-activity reference chain that
      // the anonymous listeners created.
      forgetPwdView.setOnClickListener(null);
      forgetPwdView = null;
      loginButtonView.setOnClickListener(null);
      loginButtonView = null;
      wechatView.setOnClickListener(null);
      wechatView = null;
      weiboView.setOnClickListener(null);
      weiboView = null;
      qqView.setOnClickListener(null);
      qqView = null;
      loginPhoneButtonView.setOnClickListener(null);
      loginPhoneButtonView = null;
      howToBind1View.setOnClickListener(null);
      howToBind1View = null;
      howToBind2View.setOnClickListener(null);
      howToBind2View = null;

      // Cleared last so the guard above rejects any later unbind call.
      this.target = null;
    }
  }
}
