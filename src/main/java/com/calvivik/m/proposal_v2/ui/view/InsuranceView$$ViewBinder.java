/*
 * Connects InsuranceView's annotated fields to the views in its inflated layout, and later clears
 * them. bind creates an InnerUnbinder, whose constructor looks up each view by id and assigns it
 * to the target. unbind sets those fields to null and then drops its own target reference.
 */
package com.calvivik.m.proposal_v2.ui.view;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.proposal_v2.widget.view.ProposalHeader;
import com.calvivik.m.proposal_v2.widget.view.ProposalHelper;
import com.sunglink.jdzyj.R;

public class InsuranceView$$ViewBinder<T extends InsuranceView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target between binding and unbinding. A null target means the bindings were already
   * cleared.
   */
  public static class InnerUnbinder<T extends InsuranceView> implements Unbinder {
    public T target;

    public InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws an exception naming the quoted field if the id is absent or the view is
      // not of the requested class.
      target.proposalHeader = finder.findRequiredViewAsType(source, R.id.insurance_header, "field 'proposalHeader'", ProposalHeader.class);
      target.container = finder.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
      target.addOtherInsurance = finder.findRequiredViewAsType(source, R.id.actionAddOtherInsurance, "field 'addOtherInsurance'", RelativeLayout.class);
      target.addMainOrAdditional = finder.findRequiredViewAsType(source, R.id.btnAddInsurance, "field 'addMainOrAdditional'", Button.class);
      target.proposalHelper = finder.findRequiredViewAsType(source, R.id.helperTip, "field 'proposalHelper'", ProposalHelper.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call to unbind ends here, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.proposalHeader = null;
      target.container = null;
      target.addOtherInsurance = null;
      target.addMainOrAdditional = null;
      target.proposalHelper = null;

      this.target = null;
    }
  }
}
