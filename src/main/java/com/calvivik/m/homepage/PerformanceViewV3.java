/*
 * Compact variant of the homepage performance card. It inflates its own layout, shows a title made
 * of the current month followed by 月, and formats the amounts with MoneyFormat.formatMoney rather
 * than the plain formatting used by the first card. Data flow matches the other cards:
 * bindPerformance stores the PerformanceAll and writes its counts into the text views, and
 * onContentClick reads the stored object to choose between a toast, a silent return or opening the
 * new-contract web page.
 */
package com.calvivik.m.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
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

public class PerformanceViewV3 extends BaseFrameView {
    @BindView(R.id.performance_title)
    public TextView              performanceTitle;
    @BindView(R.id.fyp_count_dy)
    public TextView              fyp_count_dy;
    @BindView(R.id.fyc_count_dy)
    public TextView              fyc_count_dy;
    @BindView(R.id.newcatractCount)
    public TextView              newcatractCount;
    @BindView(R.id.checkInCount)
    public TextView              checkInCount;
    @BindView(R.id.issueCount)
    public TextView              issueCount;

    /**
     * Stays null until bindPerformance casts data[0], so earlier taps only show the failure toast.
     */
    public PerformanceAll performance;

    public PerformanceViewV3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerformanceViewV3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout has to be inflated before ButterKnife.bind, because every bound view is a
        // required lookup.
        inflate(context, R.layout.layout_4homepage_performance_v3, this);
        ButterKnife.bind(this, this);
    }

    @Override
    public void bindPerformance(Object... data) {
        performanceTitle.setText(DateUtils2.currentMonth() + "月");
        try {
            // Any exception here, such as an empty array, an argument of the wrong type or a null
            // count, is caught and logged, and the remaining text views are left unchanged.
            performance = (PerformanceAll) data[0];
            PerformanceAll.Count count = performance.getCount();
            // formatMoney is used here where the first card uses formatPlain, so the same amount
            // can read differently across the two cards.
            fyp_count_dy.setText(MoneyFormat.formatMoney(count.getFyp()));
            fyc_count_dy.setText(MoneyFormat.formatMoney(count.getFyc()));
            newcatractCount.setText(performance.getCount().getNewContractCount() + "");
            checkInCount.setText(performance.getCount().getCheckInCount() + "");
            issueCount.setText(performance.getCount().getIssueCount() + "");
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @OnClick(R.id.content)
    public void onContentClick() {
        if (performance == null) {
            ToastUtils.showToastRes(getContext(), R.string.network_fail);
            return;
        }
        // Checked after the data, so both failures give the same network-failure toast.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            ToastUtils.showToastRes(getContext(), R.string.network_fail);
            return;
        }
        try {
            // Without a link the tap ends quietly, with no toast and no tracking event.
            if (TextUtils.isEmpty(performance.getCount().getNewContractLink())) {
                return;
            }

            EventTracker.onEventWithAgentId("dashboard_v270");
            Intent intent = new Intent(getContext(), WebBaseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("web_type_title", "新契约");
            bundle.putBoolean("web_type_hide_toolbar", true);
            bundle.putString("web_type_link", performance.getCount().getNewContractLink());
            // The extras carry the page title, a hidden-toolbar flag, the link and the fragment
            // selector for WebBaseActivity.
            bundle.putInt("web_type_fragment", WebBaseActivity.FRAGMENT_4NEW_BASE);
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
}
