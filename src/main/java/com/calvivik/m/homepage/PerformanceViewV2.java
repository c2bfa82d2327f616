/*
 * Performance card whose tap opens the new-contract web page, using the same checks and extras as
 * the other performance cards. Its only constructor passes a null context and null attributes to
 * the base class and neither inflates a layout nor binds views itself. No method here writes
 * performance, so the public field must be assigned from outside before a tap can get past the
 * first check.
 */
package com.calvivik.m.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.data.rxModel.apibean.PerformanceAll;
import com.sunglink.jdzyj.R;

import app.home.view.BaseFrameView;
import app.log.LogUtils;
import app.log.NetworkUtils;
import app.log.ToastUtils;
import app.util.EventTracker;

public class PerformanceViewV2 extends BaseFrameView {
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
    @BindView(R.id.content)
    public RelativeLayout mContent;

    /**
     * Read by onContentClick; null means nothing has been assigned yet.
     */
    public PerformanceAll performance;

    protected PerformanceViewV2() {
        super(null, null);
    }

    @OnClick(R.id.content)
    public void onContentClick() {
        if (performance == null) {
            ToastUtils.showToastRes(getContext(), R.string.network_fail);
            return;
        }
        // Checked after the data, so missing data and a missing connection both give the same
        // network-failure toast.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            ToastUtils.showToastRes(getContext(), R.string.network_fail);
            return;
        }
        try {
            if (TextUtils.isEmpty(performance.getCount().getNewContractLink())) {
                return;
            }

            // The tracking event fires only once a non-empty link is known, just before the web
            // page is launched.
            EventTracker.onEventWithAgentId("dashboard_v270");
            Intent intent = new Intent(getContext(), WebBaseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("web_type_title", "新契约");
            bundle.putBoolean("web_type_hide_toolbar", true);
            bundle.putString("web_type_link", performance.getCount().getNewContractLink());
            bundle.putInt("web_type_fragment", WebBaseActivity.FRAGMENT_4NEW_BASE);
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
}
