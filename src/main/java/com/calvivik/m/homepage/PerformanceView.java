/*
 * Homepage card that shows this month's accepted new-contract figures and opens a new-contract web
 * page when tapped. The constructors inflate the card layout into the view itself and then let
 * ButterKnife fill the annotated fields and attach the content click handler. bindPerformance
 * stores the PerformanceAll it receives and writes its counts into the text views. onContentClick
 * later reads that stored object, so a tap before any data has been bound only shows the
 * network-failure toast.
 */
package com.calvivik.m.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.data.rxModel.apibean.PerformanceAll;
import com.sunglink.jdzyj.R;

import app.home.view.BaseFrameView;
import app.log.LogUtils;
import app.log.NetworkUtils;
import app.log.ToastUtils;
import app.util.DateUtils2;
import app.util.EventTracker;
import app.util.MoneyFormat;

public class PerformanceView extends BaseFrameView {
    @BindView(R.id.performance_title)
    public TextView              performanceTitle;
    @BindView(R.id.FYP_count)
    public TextView FYPCount;
    @BindView(R.id.FYC_count)
    public TextView              FYCCount;
    @BindView(R.id.newcatractCount)
    public TextView              newcatractCount;
    @BindView(R.id.checkInCount)
    public TextView              checkInCount;
    @BindView(R.id.issueCount)
    public TextView issueCount;
    @BindView(R.id.content)
    public RelativeLayout mContent;

    /**
     * Null until bindPerformance casts data[0]; a failed cast leaves the previous value in place.
     */
    public PerformanceAll performance;

    public PerformanceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerformanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first: the bind on the next line requires every annotated view to
        // already be a child of this view.
        inflate(context, R.layout.layout_4homepage_performance,this);
        ButterKnife.bind(this, this);
    }

    @Override
    public void bindPerformance(Object... data) {
        // Set before the try, so the month title shows even when the data is missing or malformed.
        performanceTitle.setText(DateUtils2.currentMonth() + "月受理新契约");
        // An empty data array, an argument that is not a PerformanceAll, or a null count is logged
        // instead of thrown, and text views written before the failure keep their new text.
        try{
            performance = (PerformanceAll) data[0];
            FYPCount.setText(MoneyFormat.formatPlain(performance.getCount().getFyp()));
            FYCCount.setText(MoneyFormat.formatPlain(performance.getCount().getFyc()));
            // Concatenating with an empty string hands setText text rather than a raw number.
            newcatractCount.setText(performance.getCount().getNewContractCount() + "");
            checkInCount.setText(performance.getCount().getCheckInCount() + "");
            issueCount.setText(performance.getCount().getIssueCount()+"");
        } catch(Exception e){
            LogUtils.logException(e);
        }
    }


    @OnClick(R.id.content)
    public void onContentClick() {
        if(performance == null ){
            ToastUtils.showToastRes(getContext(),R.string.network_fail);
            return;
        }
        if(!NetworkUtils.isNetworkConnected(getContext())){
            ToastUtils.showToastRes(getContext(),R.string.network_fail);
            return;
        }
        try{
            // A null or empty link ends the tap silently, with no toast and no tracking event.
            if(TextUtils.isEmpty(performance.getCount().getNewContractLink())){
                return;
            }

            EventTracker.onEventWithAgentId("dashboard_v270");
            Intent intent = new Intent(getContext(), WebBaseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("web_type_title", "新契约");
            bundle.putBoolean("web_type_hide_toolbar", true);
            bundle.putString("web_type_link", performance.getCount().getNewContractLink());
            bundle.putInt("web_type_fragment", WebBaseActivity.FRAGMENT_4NEW_BASE);
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        } catch(Exception e){
            LogUtils.logException(e);
        }
    }
}
