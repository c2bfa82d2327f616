/*
 * Binds the cancel-authentication confirmation screen: the avatar, name, employee number,
 * description, employee container, phone and company views, plus the cancel button. Each view is
 * looked up as a required view and stored in the matching public field of the target. The cancel
 * button's clicks reach target.onViewClicked through a debouncing listener. unbind nulls all those
 * fields, detaches the listener and drops the target, so a second call throws.
 */
package com.calvivik.m.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.view.CircleImageView;
import com.sunglink.jdzyj.R;

public class CancelAuthConfirmActivity$$ViewBinder<T extends CancelAuthConfirmActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new CancelAuthConfirmBinding<>(target, finder, source);
  }

  public static class CancelAuthConfirmBinding<T extends CancelAuthConfirmActivity> implements Unbinder {
    public T target;

    /**
     * The only view with a listener; held here so unbind can remove it after the target's field is
     * cleared.
     */
    public View cancelButtonView;

    public CancelAuthConfirmBinding(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws when the id is missing or the view is not of the given
      // class, naming the field in its message.
      target.userAvatar = finder.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", CircleImageView.class);
      target.userName = finder.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
      target.userEmployee = finder.findRequiredViewAsType(source, R.id.user_employee, "field 'userEmployee'", TextView.class);
      target.desc = finder.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
      target.employeeContainer = finder.findRequiredViewAsType(source, R.id.employee_container, "field 'employeeContainer'", LinearLayout.class);
      target.tvPhone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
      View view;
      // Found as a plain View first so the same reference can both fill the field and receive the
      // listener.
      view = finder.findRequiredView(source, R.id.action_cancel, "field 'actionCancel' and method 'onViewClicked'");
      target.actionCancel = finder.castView(view, R.id.action_cancel, "field 'actionCancel'");
      cancelButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked();
        }
      });
      // Bound after the cancel button; binding order does not matter, as each lookup is
      // independent.
      target.userCompany = finder.findRequiredViewAsType(source, R.id.user_company, "field 'userCompany'", TextView.class);
    }

    /**
     * Throws IllegalStateException when bindings were already cleared.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.userAvatar = null;
      target.userName = null;
      target.userEmployee = null;
      target.desc = null;
      target.employeeContainer = null;
      target.tvPhone = null;
      target.actionCancel = null;
      target.userCompany = null;

      cancelButtonView.setOnClickListener(null);
      cancelButtonView = null;

      this.target = null;
    }
  }
}
