/*
 * Panel showing this month's activity: the constructor inflates its layout and caches the title
 * and two count labels, and showData writes the phone-talk and proposal counts from a
 * DynamicsCountData.
 */
package com.calvivik.m.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.data.rxModel.apibean.DynamicsCountData;
import com.sunglink.jdzyj.R;

import app.home.view.BaseFrameView;
import app.util.DateUtils2;

/**
 * 动态模块（本月活跃）
 */

public class ActiveView extends BaseFrameView {

    public TextView phoneCountView;
    public TextView proposalCountView;
    public TextView activeTitleView;

    public ActiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_4homepage_active, this);

        initViews();
    }

    public final void initViews() {
        LinearLayout contentLayout = findViewById(R.id.content);
        phoneCountView = findViewById(R.id.phone_count);
        proposalCountView = findViewById(R.id.proposal_count);
        activeTitleView = findViewById(R.id.active_title);
    }

    /**
     * A null first element shows both counts as 0; an empty array is not guarded and throws.
     */
    public void showData(Object... datas) {
        DynamicsCountData dynamicsCountData = (DynamicsCountData) datas[0];
        int phoneTalkCount = 0;
        int sendProposalCount = 0;
        if (dynamicsCountData != null) {
            phoneTalkCount = dynamicsCountData.getPhoneTalkCount();
            sendProposalCount = dynamicsCountData.getSendProposalCount();
        }

        // The title is the current month from DateUtils2 followed by the month_active_title
        // string.
        activeTitleView.setText(DateUtils2.getCurrentMonth()
                + getResources().getString(R.string.month_active_title));
        // Counts get the 个 suffix, so 5 shows as 5个.
        phoneCountView.setText(phoneTalkCount + "个");
        proposalCountView.setText(sendProposalCount + "个");
    }
}
