/*
 * Connects a ProposalHeader to the views of its inflated layout. bind hands the work to
 * InnerUnbinder, whose constructor looks up five views by id in source and writes them into the
 * target's public fields. unbind later nulls the same five fields. The two calls must run in that
 * order, and the unbinder holds the target only until it is cleared.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class ProposalHeader$$ViewBinder<T extends ProposalHeader> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ProposalHeader$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends ProposalHeader> implements Unbinder {
    public T target;

    /**
     * Each lookup fails through ButterKnife's Finder when the id is absent or the view has another
     * type. The quoted field name goes into that error message.
     */
    public InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.headerTitle = finder.findRequiredViewAsType(source, R.id.module_header_title, "field 'headerTitle'", TextView.class);
      target.headerImportCustomer = finder.findRequiredViewAsType(source, R.id.module_header_import_customer, "field 'headerImportCustomer'", TextView.class);
      target.proposalHelper = finder.findRequiredViewAsType(source, R.id.module_header_helper, "field 'proposalHelper'", ProposalHelper.class);
      target.mHeaderContainer = finder.findRequiredViewAsType(source, R.id.bottom, "field 'mHeaderContainer'", RelativeLayout.class);
      target.delete_more_insured = finder.findRequiredViewAsType(source, R.id.delete_more_insured, "field 'delete_more_insured'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each binding can be cleared only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.headerTitle = null;
      target.headerImportCustomer = null;
      target.proposalHelper = null;
      target.mHeaderContainer = null;
      target.delete_more_insured = null;

      this.target = null;
    }
  }
}
