/*
 * Binds the activity's view fields by looking up each layout id in the given source through the
 * Finder, and undoes that binding later. bind only creates an InnerUnbinder, whose constructor
 * does every lookup, cast and click wiring. The activity later calls unbind once to null every
 * bound field and detach the two refresh click listeners. Both refresh views send their clicks to
 * the activity's onRefreshClicked.
 */
package com.calvivik.m.proposal_v2.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.proposal_v2.ui.view.ApplicantView;
import com.calvivik.m.proposal_v2.ui.view.InsuranceView;
import com.calvivik.m.proposal_v2.ui.view.InsuredView;
import com.calvivik.m.proposal_v2.ui.view.MoreInsuredView;
import com.calvivik.m.proposal_v2.widget.common.TopBarNew;
import com.calvivik.m.proposal_v2.widget.view.CompoundTextView;
import com.calvivik.m.proposal_v2.widget.view.EnableButton;
import com.sunglink.jdzyj.R;

/**
 * The type parameter lets the same binder fill the fields of MakeProposalActivity or a subclass of
 * it.
 */
public class MakeProposalActivity$$ViewBinder<T extends MakeProposalActivity>
    implements ViewBinder<T> {

  /**
   * Does no work itself; because every lookup runs in the InnerUnbinder constructor, a required id
   * that is absent from the layout fails at bind time rather than on first use.
   */
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  public static class InnerUnbinder<T extends MakeProposalActivity> implements Unbinder {
    public T target;

    /**
     * Raw view behind loadRefreshNet, kept here so unbind can still remove its click listener
     * after the target's field is nulled.
     */
    private View loadRefreshNetView;

    private View loadRefreshView;

    public InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // The description string names the field and goes into the exception message when the id is
      // missing or the view is not of the requested type.
      target.mTopBar = finder.findRequiredViewAsType(source, R.id.proposal_make_topBar, "field 'mTopBar'", TopBarNew.class);
      target.mApplicantView = finder.findRequiredViewAsType(source, R.id.proposal_make_applicant, "field 'mApplicantView'", ApplicantView.class);
      target.mInsuredView = finder.findRequiredViewAsType(source, R.id.proposal_make_insured, "field 'mInsuredView'", InsuredView.class);
      target.mInsuranceView = finder.findRequiredViewAsType(source, R.id.proposal_make_insurance, "field 'mInsuranceView'", InsuranceView.class);
      target.mInsuranceAmountTotal = finder.findRequiredViewAsType(source, R.id.proposal_make_totalPremium, "field 'mInsuranceAmountTotal'", TextView.class);
      target.mActionMakeProposal = finder.findRequiredViewAsType(source, R.id.proposal_make_submit, "field 'mActionMakeProposal'", EnableButton.class);
      target.mActionOnlineToudan = finder.findRequiredViewAsType(source, R.id.proposal_online_toudan, "field 'mActionOnlineToudan'", EnableButton.class);
      target.mTextProductInfo = finder.findRequiredViewAsType(source, R.id.proposal_make_productInfo, "field 'mTextProductInfo'", CompoundTextView.class);
      // Looked up without a cast because the target field is declared as a plain View.
      target.mProductSeparator = finder.findRequiredView(source, R.id.proposal_make_product_line, "field 'mProductSeparator'");
      target.mScrollView = finder.findRequiredViewAsType(source, R.id.proposal_make_scroll, "field 'mScrollView'", ScrollView.class);
      target.mBottomBar = finder.findRequiredViewAsType(source, R.id.proposal_make_bottomBar, "field 'mBottomBar'", LinearLayout.class);
      target.moreInsuredView = finder.findRequiredViewAsType(source, R.id.more_insure_view, "field 'moreInsuredView'", MoreInsuredView.class);
      target.mEmptyView = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
      target.mEmptyContent = finder.findRequiredViewAsType(source, R.id.product_empty_content, "field 'mEmptyContent'", TextView.class);
      target.mEmptyContentContainer = finder.findRequiredViewAsType(source, R.id.empty_container, "field 'mEmptyContentContainer'", LinearLayout.class);
      target.noNetContainer = finder.findRequiredViewAsType(source, R.id.no_net_container, "field 'noNetContainer'", RelativeLayout.class);
      target.netSlowContainer = finder.findRequiredViewAsType(source, R.id.net_slow_container, "field 'netSlowContainer'", RelativeLayout.class);
      // One lookup serves both the loadRefresh field and the click handler, so the description
      // names both.
      loadRefreshView = finder.findRequiredView(source, R.id.load_refresh, "field 'loadRefresh' and method 'onRefreshClicked'");
      target.loadRefresh = finder.castView(loadRefreshView, R.id.load_refresh, "field 'loadRefresh'");
      // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
      // main-thread pass, so a quick double tap calls onRefreshClicked only once.
      loadRefreshView.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View clicked) {
          target.onRefreshClicked(clicked);
        }
      });
      // Wired to the same onRefreshClicked handler as load_refresh, so both retry buttons behave
      // alike.
      loadRefreshNetView = finder.findRequiredView(source, R.id.load_refresh_net, "field 'loadRefreshNet' and method 'onRefreshClicked'");
      target.loadRefreshNet = finder.castView(loadRefreshNetView, R.id.load_refresh_net, "field 'loadRefreshNet'");
      loadRefreshNetView.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View clicked) {
          target.onRefreshClicked(clicked);
        }
      });
      target.moreInsuredAndInsuranceViewContainer = finder.findRequiredViewAsType(source, R.id.more_insure_view_container, "field 'moreInsuredAndInsuranceViewContainer'", LinearLayout.class);
    }

    public void unbind() {
      T target = this.target;
      // A second call fails here because the first call sets target to null at the end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTopBar = null;
      target.mApplicantView = null;
      target.mInsuredView = null;
      target.mInsuranceView = null;
      target.mInsuranceAmountTotal = null;
      target.mActionMakeProposal = null;
      target.mActionOnlineToudan = null;
      target.mTextProductInfo = null;
      target.mProductSeparator = null;
      target.mScrollView = null;
      target.mBottomBar = null;
      target.moreInsuredView = null;
      target.mEmptyView = null;
      target.mEmptyContent = null;
      target.mEmptyContentContainer = null;
      target.noNetContainer = null;
      target.netSlowContainer = null;
      target.loadRefresh = null;
      target.loadRefreshNet = null;
      target.moreInsuredAndInsuranceViewContainer = null;

      // The listeners are removed from the views held here, since the target fields were already
      // cleared above.
      loadRefreshView.setOnClickListener(null);
      loadRefreshView = null;
      loadRefreshNetView.setOnClickListener(null);
      loadRefreshNetView = null;

      this.target = null;
    }
  }
}
