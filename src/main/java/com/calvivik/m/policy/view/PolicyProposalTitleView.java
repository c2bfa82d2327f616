/*
 * Shows a proposal group's header row, with the proposal name and a more link. The link is visible
 * only when the group has more than three items. Tapping it passes the proposal stored by the last
 * update to the listener held by the base class.
 */
package com.calvivik.m.policy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.data.rxModel.apibean.PolicyProposal;
import com.sunglink.jdzyj.R;

import d.g.a.res.list.ListItemView;

public class PolicyProposalTitleView extends ListItemView implements View.OnClickListener {
    @BindView(R.id.tv_more)
    public TextView tv_more;

    @BindView(R.id.tv_name)
    public TextView tv_name;

    /**
     * Set by update; a tap before that passes null.
     */
    public PolicyProposal proposal;

    public PolicyProposalTitleView(Context context) {
        this(context, null);
    }

    public PolicyProposalTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolicyProposalTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_policy_proposal_title, this);
        ButterKnife.bind(this);
        // Only the more link is clickable in this row.
        tv_more.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mOnclickListner != null) {
            mOnclickListner.onItemClick(v, proposal);
        }
    }

    @Override
    public void update(Object... args) {
        proposal = (PolicyProposal) args[0];

        tv_name.setText(proposal.name);
        // The link shows only when there are more than three items: four items make it visible,
        // three hide it.
        if (proposal.proposalItems.size() > 3) {
            tv_more.setVisibility(VISIBLE);
        } else {
            tv_more.setVisibility(GONE);
        }
    }
}
