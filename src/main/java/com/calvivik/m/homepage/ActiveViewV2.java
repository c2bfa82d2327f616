/*
 * Dynamics panel with four counts and three shortcut rows leading to the active-customer screen, a
 * policy web page and the proposal list. showData fills the counts and stores the policy URL as
 * the tag of customerCountView. openPolicy reads that tag back, so the policy row uses whatever
 * URL the latest showData supplied. Clicks reach the open methods only through the RxView
 * subscriptions made in initViews.
 */
package com.calvivik.m.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.apps.AppsView;
import com.calvivik.m.customer.ui.ActivityCustomerActive;
import com.calvivik.m.data.rxModel.apibean.DynamicsCountData;
import com.calvivik.m.proposal_v2.ui.ActProposalList;
import com.sunglink.jdzyj.R;

import app.home.view.BaseFrameView;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * 动态模块
 */

public class ActiveViewV2 extends BaseFrameView {

    public TextView phoneCountView;
    public TextView proposalCountView;
    public TextView customerCountView;
    /**
     * Displays policyCount; the policy URL itself lives on customerCountView's tag, not here.
     */
    public TextView policyCountView;
    public LinearLayout gotoUrlLayout;
    public LinearLayout gotoCustomerLayout;
    public LinearLayout gotoProposalLayout;


    public ActiveViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActiveViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_4homepage_active_v2, this);

        initViews();
    }

    /**
     * Looks up the count labels and the three shortcut rows. Each row's handler is attached
     * through RxView.clicks, throttled to 500 milliseconds.
     */
    public final void initViews() {
        LinearLayout contentLayout = findViewById(R.id.content);
        phoneCountView = findViewById(R.id.phone_count);
        proposalCountView = findViewById(R.id.proposal_count);
        TextView activeTitleView = findViewById(R.id.active_title);
        customerCountView = findViewById(R.id.act_customer_count);
        policyCountView = findViewById(R.id.policy_count);
        // gotoUrlLayout is the row that opens the policy page.
        gotoUrlLayout = findViewById(R.id.rl_gotoUrl);
        gotoCustomerLayout = findViewById(R.id.rl_gotoCustomerUrl);
        gotoProposalLayout = findViewById(R.id.rl_gotoProposalUrl);

        RxView.clicks(gotoCustomerLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::openCustomerActive);
        RxView.clicks(gotoUrlLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::openPolicy);
        RxView.clicks(gotoProposalLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::openProposalList);
    }

    /**
     * Takes an unused Object so it fits the method reference passed to subscribe.
     */
    private void openCustomerActive(Object o) {
        Intent intent = new Intent(getContext(), ActivityCustomerActive.class);
        intent.putExtra("from", 200);
        // getContext() must be an Activity, because the next line casts it to apply the slide
        // animation.
        getContext().startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void openProposalList(Object o) {
        Intent intent = new Intent(getContext(), ActProposalList.class);
        // As in openCustomerActive, the following cast requires the context to be an Activity.
        getContext().startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

    }

    private void openPolicy(Object o) {
        // The title comes from the localPolicy string and the URL from customerCountView's tag;
        // before any showData the tag is null, so null is passed as the URL.
        AppsView.openWebPage(getContext(), true, getResources().getString(R.string.localPolicy)
                , (String) customerCountView.getTag(), false);
    }

    /**
     * A null first element leaves every count at 0 and the URL empty.
     */
    public void showData(Object... datas) {
        DynamicsCountData dynamicsCountData = (DynamicsCountData) datas[0];
        int phoneTalkCount = 0;
        int sendProposalCount = 0;
        int customerCount = 0;
        int policyCount = 0;
        String policyUrl = "";
        if (dynamicsCountData != null) {
            phoneTalkCount = dynamicsCountData.getPhoneTalkCount();
            sendProposalCount = dynamicsCountData.getSendProposalCount();
            customerCount = dynamicsCountData.getActiveCustomerCount();
            policyCount = dynamicsCountData.getPolicyCount();
            // A null or empty policy URL becomes "", so after this method the tag is never null.
            policyUrl = !TextUtils.isEmpty(dynamicsCountData.getPolicyUrl())?dynamicsCountData.getPolicyUrl():"";
        }
        // Appending "" turns each int into text; an int passed alone to setText would be taken as
        // a string resource id.
        phoneCountView.setText(phoneTalkCount + "");
        proposalCountView.setText(sendProposalCount + "" );
        policyCountView.setText(policyCount + "");
        customerCountView.setText(customerCount + "");
        // openPolicy depends on this tag. For example, data with a null policyUrl sets the tag to
        // "", and the policy row then opens an empty URL.
        customerCountView.setTag(policyUrl);
    }
}
