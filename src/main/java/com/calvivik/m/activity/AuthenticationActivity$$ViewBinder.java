/*
 * Binds the authentication button of an AuthenticationActivity and routes its clicks, through a
 * debouncing listener, to onViewClicked. unbind clears the field and the listener and can run once
 * per binding.
 */
package com.calvivik.m.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class AuthenticationActivity$$ViewBinder<T extends AuthenticationActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new AuthenticationBinding<>(target, finder, source);
  }

  public static class AuthenticationBinding<T extends AuthenticationActivity> implements Unbinder {
    public T target;

    /**
     * Kept so unbind can detach the listener after the target's field is nulled.
     */
    public View authenticationButtonView;

    public AuthenticationBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Throws when the layout lacks this id; the string names the field and method for the error.
      view = finder.findRequiredView(source, R.id.action_authentication, "field 'actionAuthentication' and method 'onViewClicked'");
      target.actionAuthentication = finder.castView(view, R.id.action_authentication, "field 'actionAuthentication'");
      authenticationButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means bindings were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.actionAuthentication = null;

      authenticationButtonView.setOnClickListener(null);
      authenticationButtonView = null;

      this.target = null;
    }
  }
}
