/*
 * Shows one search result row: a proposal's name, together with the first item in that proposal.
 * The first item's name, time, coverage, premium and thumbnail are shown. Taps on the import
 * button or the content area reach the listener held by the base class, with the item and
 * applicant name stored by the last update. Unlike the plain item row, update receives a whole
 * PolicyProposal and picks its first item itself.
 */
package com.calvivik.m.policy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.data.rxModel.apibean.PolicyProposal;
import com.calvivik.m.data.rxModel.apibean.PolicyProposalItem;
import com.sunglink.jdzyj.R;

import app.util.DateUtils2;
import app.util.MoneyFormat;
import app.util.image.ImageLoader;
import app.util.image.ImageOptions;
import d.g.a.res.list.ListItemView;
import app.log.LogUtils;

public class SearchProposalItemView extends ListItemView implements View.OnClickListener {
    @BindView(R.id.tv_import)
    public TextView tv_import;
    @BindView(R.id.tv_date)
    public TextView tv_date;
    @BindView(R.id.tv_coverage)
    public TextView tv_coverage;
    @BindView(R.id.tv_premium)
    public TextView tv_premium;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.tv_personame)
    public TextView tv_personame;
    @BindView(R.id.iv_image)
    public ImageView iv_image;
    @BindView(R.id.ll_content)
    public LinearLayout ll_content;

    /**
     * Set only when the proposal has at least one item; otherwise this field keeps the item from
     * an earlier update, and that item is what a click reports.
     */
    public PolicyProposalItem proposalItem;
    public String applicantName;

    public SearchProposalItemView(Context context) {
        this(context, null);
    }

    public SearchProposalItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchProposalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Uses the with-name layout, which adds the person-name view to the plain item row.
        inflate(context, R.layout.view_policy_proposal_item_with_name, this);
        ButterKnife.bind(this);
        ll_content.setOnClickListener(this);
        tv_import.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mOnclickListner != null) {
            mOnclickListner.onItemClick(v, proposalItem, applicantName);
        }
    }

    @Override
    public void update(Object... args) {
        try {
        PolicyProposal policyProposal = (PolicyProposal) args[0];
        applicantName = (String) args[1];
        // The proposal's own name is shown even when it has no items.
        tv_personame.setText(policyProposal.name);
        // With a null or empty list, only the person name changes; the other views keep their
        // previous text and image.
        if(policyProposal.proposalItems!=null&&policyProposal.proposalItems.size()>=1) {
            proposalItem = policyProposal.proposalItems.get(0);

            tv_name.setText(proposalItem.name);
            // No year here but seconds are included, e.g. "05-01 14:07:09".
            tv_date.setText(DateUtils2.format(DateUtils2.toDate(proposalItem.createTime), "MM-dd HH:mm:ss"));
            tv_coverage.setText("保额" + MoneyFormat.formatPlain(Double.valueOf(proposalItem.coverage)).toString() + "元");
            // Strips the yuan sign so Double.valueOf can parse it, e.g. "300元" becomes "300". The
            // change is saved back into the shared item.
            if (proposalItem.premium.contains("元")) {
                proposalItem.premium = proposalItem.premium.replace("元", "");
            }
            tv_premium.setText("保费" + MoneyFormat.formatPlain(Double.valueOf(proposalItem.premium)).toString() + "元");

            ImageLoader imageLoader = ImageLoader.getInstance();
            ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
            builder.url(proposalItem.thumbnail);
            builder.into(iv_image);
            imageLoader.display(getContext(), builder.build());
        }
        }catch (Exception e) {
            // Bad arguments or an unparsable amount are only logged, leaving the row partly
            // updated.
            LogUtils.logException(e);
        }
    }
}
