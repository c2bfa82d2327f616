/*
 * Binds the ten TextViews of MineInfoActivity. bind returns an unbinder whose constructor looks up
 * each view by id in source and assigns it to the matching target field, and unbind sets all ten
 * back to null.
 */
package com.calvivik.m.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class MineInfoActivity$$ViewBinder<T extends MineInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new MineInfoUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target from binding until unbind; calling unbind again after target was cleared
   * throws IllegalStateException.
   */
  public static class MineInfoUnbinder<T extends MineInfoActivity> implements Unbinder {
    public T target;

    public MineInfoUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required and typed; the quoted text names the field in the error raised
      // when the view is missing or of another type.
      target.userName = finder.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
      target.userSex = finder.findRequiredViewAsType(source, R.id.user_sex, "field 'userSex'", TextView.class);
      target.userCompany = finder.findRequiredViewAsType(source, R.id.user_company, "field 'userCompany'", TextView.class);
      target.userBranch = finder.findRequiredViewAsType(source, R.id.user_branch, "field 'userBranch'", TextView.class);
      target.userEmployee = finder.findRequiredViewAsType(source, R.id.user_employee, "field 'userEmployee'", TextView.class);
      target.userPhone = finder.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", TextView.class);
      target.userLicense = finder.findRequiredViewAsType(source, R.id.user_license, "field 'userLicense'", TextView.class);
      target.userStart = finder.findRequiredViewAsType(source, R.id.user_start, "field 'userStart'", TextView.class);
      target.userEnd = finder.findRequiredViewAsType(source, R.id.user_end, "field 'userEnd'", TextView.class);
      target.tvEndTips = finder.findRequiredViewAsType(source, R.id.tv_end_tips, "field 'tvEndTips'", TextView.class);
    }

    @Override
    public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.userName = null;
      target.userSex = null;
      target.userCompany = null;
      target.userBranch = null;
      target.userEmployee = null;
      target.userPhone = null;
      target.userLicense = null;
      target.userStart = null;
      target.userEnd = null;
      target.tvEndTips = null;
      target = null;
    }
  }
}
