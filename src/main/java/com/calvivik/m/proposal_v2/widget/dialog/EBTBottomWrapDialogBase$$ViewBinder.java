/*
 * Links the eight view fields of an EBTBottomWrapDialogBase to the views in its inflated layout,
 * and clears them again on teardown. bind returns an InnerUnbinder whose constructor does every
 * lookup at once. Its unbind is the matching teardown and may run only once per binder.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class EBTBottomWrapDialogBase$$ViewBinder<T extends EBTBottomWrapDialogBase> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends EBTBottomWrapDialogBase> implements Unbinder {
    public T target;

    /**
     * Every lookup is required: the Finder throws if the id is missing from source, and the quoted
     * field name goes into that error. A layout that lacks any of these ids therefore fails here,
     * not at first use.
     */
    public InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mDialogHeader = finder.findRequiredViewAsType(source, R.id.EBTDialogHeader, "field 'mDialogHeader'", TextView.class);
      target.mHeaderDivider = finder.findRequiredView(source, R.id.EBTDialogHeader_divider, "field 'mHeaderDivider'");
      target.mDialogFooter = finder.findRequiredViewAsType(source, R.id.EBTDialogFooter, "field 'mDialogFooter'", LinearLayout.class);
      target.mFooterBtnNegative = finder.findRequiredViewAsType(source, R.id.EBTDialogFooter_negative, "field 'mFooterBtnNegative'", Button.class);
      target.mFooterBtnPositive = finder.findRequiredViewAsType(source, R.id.EBTDialogFooter_positive, "field 'mFooterBtnPositive'", Button.class);
      target.mFooterDivider = finder.findRequiredView(source, R.id.EBTDialogFooter_divider, "field 'mFooterDivider'");
      target.mFooterMiddleLine = finder.findRequiredView(source, R.id.EBTDialogFooter_button_middle_line, "field 'mFooterMiddleLine'");
      target.mDialogContainer = finder.findRequiredViewAsType(source, R.id.EBTDialogBody, "field 'mDialogContainer'", LinearLayout.class);
    }

    /**
     * Nulls every field so the target no longer holds views after teardown. Clearing target last
     * means a second call throws IllegalStateException instead of quietly repeating.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mDialogHeader = null;
      target.mHeaderDivider = null;
      target.mDialogFooter = null;
      target.mFooterBtnNegative = null;
      target.mFooterBtnPositive = null;
      target.mFooterDivider = null;
      target.mFooterMiddleLine = null;
      target.mDialogContainer = null;

      this.target = null;
    }
  }
}
