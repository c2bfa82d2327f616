/*
 * Shows one customer's proposals. init reads a PolicyProposal from the "data" extra, fills the
 * list view with its items and titles the page with the customer's name. The page closes whenever
 * an EventFinishAct is posted while it is registered, from onCreate until onDestroy.
 */
package com.calvivik.m.policy;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.data.rxModel.apibean.PolicyProposal;
import com.calvivik.m.data.rxModel.apibean.PolicyProposalItem;
import com.calvivik.m.policy.bean.EventFinishAct;
import com.calvivik.m.policy.view.PolicyCustomerProposalListView;
import com.sunglink.jdzyj.R;

import app.ui.base.BaseToolbarActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 显示客户的计划书列表页面
 */
public class ActCustomerProposals extends BaseToolbarActivity {
    @BindView(R.id.pclistView)
    public PolicyCustomerProposalListView pclistView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_customer_proposal_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void init() {
        super.init();

        // Without the extra, the list stays unfilled and the title keeps whatever the base class
        // set.
        PolicyProposal customerProposals = (PolicyProposal) getIntent().getSerializableExtra("data");
        if (customerProposals == null) return;

        List<PolicyProposalItem> items = customerProposals.proposalItems;
        // The item list is passed to the view as received, including null.
        pclistView.update(items);

        setTitle(customerProposals.name + "的计划书");
    }

    @Subscribe
    public void onEvent(EventFinishAct event) {
        finish();
    }


}
