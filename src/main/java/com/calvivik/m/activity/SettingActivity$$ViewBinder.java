/*
 * Connects a SettingActivity to its layout. The bindings constructor looks up four status text
 * views, four account rows and two more rows, and writes each into the matching activity field. It
 * also attaches debounced click listeners to the phone, change-password, cancel-authentication and
 * logout rows. Those four clicked views are kept in fields of their own, so that unbind can detach
 * their listeners after clearing the activity's references.
 */
package com.calvivik.m.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class SettingActivity$$ViewBinder<T extends com.calvivik.m.activity.SettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new SettingBindings<>(target, finder, source);
  }

  /**
   * Holds the target activity and the four views that carry click listeners; after unbind all of
   * them are null.
   */
  public static class SettingBindings<T extends com.calvivik.m.activity.SettingActivity> implements Unbinder {
    public T target;

    public View phoneContainerView;

    public View changePasswordView;

    public View cancelAuthView;

    public View logoutView;

    public SettingBindings(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType both locates the view and casts it to the given class, so these
      // fields need no separate castView step. The activity fields must stay non-private because
      // they are assigned directly from here.
      target.tv_phone_bind = finder.findRequiredViewAsType(source, R.id.tv_phone_bind, "field 'tv_phone_bind'", TextView.class);
      target.tv_wechat_bind = finder.findRequiredViewAsType(source, R.id.tv_wechat_bind, "field 'tv_wechat_bind'", TextView.class);
      target.tv_qq_bind = finder.findRequiredViewAsType(source, R.id.tv_qq_bind, "field 'tv_qq_bind'", TextView.class);
      target.tv_sinaweibo_bind = finder.findRequiredViewAsType(source, R.id.tv_sinaweibo_bind, "field 'tv_sinaweibo_bind'", TextView.class);
      // A row that has both a field and a click method is found once, cast into the field and then
      // given the listener, so one view object serves both purposes.
      view = finder.findRequiredView(source, R.id.phone_container, "field 'phone_container' and method 'onPhoneContainerClicked'");
      target.phone_container = finder.castView(view, R.id.phone_container, "field 'phone_container'");
      phoneContainerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onPhoneContainerClicked();
        }
      });
      target.wechat_container = finder.findRequiredViewAsType(source, R.id.wechat_container, "field 'wechat_container'", RelativeLayout.class);
      target.qq_container = finder.findRequiredViewAsType(source, R.id.qq_container, "field 'qq_container'", RelativeLayout.class);
      target.sina_weibo_container = finder.findRequiredViewAsType(source, R.id.sina_weibo_container, "field 'sina_weibo_container'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.change_password_container, "field 'change_password_container' and method 'onChangePasswordClicked'");
      target.change_password_container = finder.castView(view, R.id.change_password_container, "field 'change_password_container'");
      changePasswordView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onChangePasswordClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.cancel_authentication_container, "field 'cancel_authentication_container' and method 'onCancelAuthClicked'");
      target.cancel_authentication_container = finder.castView(view, R.id.cancel_authentication_container, "field 'cancel_authentication_container'");
      cancelAuthView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onCancelAuthClicked();
        }
      });
      // The logout row has a click method but no activity field, so it is kept only in logoutView
      // for unbind.
      view = finder.findRequiredView(source, R.id.loginout_container, "method 'onLoginoutClicked'");
      logoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onLoginoutClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind a second time stops here instead of dereferencing the views that were
      // already cleared below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_phone_bind = null;
      target.tv_wechat_bind = null;
      target.tv_qq_bind = null;
      target.tv_sinaweibo_bind = null;
      target.phone_container = null;
      target.wechat_container = null;
      target.qq_container = null;
      target.sina_weibo_container = null;
      target.change_password_container = null;
      target.cancel_authentication_container = null;

      // Listeners are removed through the saved views, not through the activity fields, because
      // the logout row has no field to reach it by.
      phoneContainerView.setOnClickListener(null);
      phoneContainerView = null;
      changePasswordView.setOnClickListener(null);
      changePasswordView = null;
      cancelAuthView.setOnClickListener(null);
      cancelAuthView = null;
      logoutView.setOnClickListener(null);
      logoutView = null;

      // Clearing target last is what lets the check at the top catch a repeated call.
      this.target = null;
    }
  }
}
