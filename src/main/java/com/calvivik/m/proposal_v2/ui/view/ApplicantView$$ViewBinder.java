/*
 * Connects ApplicantView's five annotated fields to views inside the given source when bind is
 * called, and returns an InnerUnbinder that holds the target. Each lookup uses
 * findRequiredViewAsType, which throws an exception naming the field if the id is absent or the
 * view has another type. unbind sets the same fields and the stored target to null, so a second
 * unbind throws IllegalStateException.
 */
package com.calvivik.m.proposal_v2.ui.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.proposal_v2.widget.view.ProposalHeader;
import com.calvivik.m.proposal_v2.widget.view.ProposalPerson;
import com.sunglink.jdzyj.R;

public class ApplicantView$$ViewBinder<T extends ApplicantView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends ApplicantView> implements Unbinder {
    public T target;

    public InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each id must exist in the view tree passed as source; the quoted field description appears
      // only in the error raised on failure.
      target.proposalHeader = finder.findRequiredViewAsType(source, R.id.applicant_header, "field 'proposalHeader'", ProposalHeader.class);
      target.proposalPerson = finder.findRequiredViewAsType(source, R.id.applicant_person, "field 'proposalPerson'", ProposalPerson.class);
      target.proposalCustomer = finder.findRequiredViewAsType(source, R.id.applicant_customer, "field 'proposalCustomer'", LinearLayout.class);
      target.proposalCustomerImg = finder.findRequiredViewAsType(source, R.id.applicant_saveCustomerImg, "field 'proposalCustomerImg'", ImageView.class);
      target.proposalCustomerDes = finder.findRequiredViewAsType(source, R.id.applicant_saveCustomerDes, "field 'proposalCustomerDes'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.proposalHeader = null;
      target.proposalPerson = null;
      target.proposalCustomer = null;
      target.proposalCustomerImg = null;
      target.proposalCustomerDes = null;

      this.target = null;
    }
  }
}
