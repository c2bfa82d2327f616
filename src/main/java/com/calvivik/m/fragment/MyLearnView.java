/*
 * Shows a learning summary panel: the constructor inflates its layout and binds the annotated
 * views, showData fills two counters from a MyLearnData, and onClick handles taps on the area
 * rows. showData also keeps the data in learnData, which onClick later reads for the history and
 * collection URLs, so those two rows do nothing until showData has stored non-null data.
 */
package com.calvivik.m.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.cloud.ActCloudCache;
import com.calvivik.m.data.rxModel.apibean.MyLearnData;
import com.sunglink.jdzyj.R;

import app.home.view.BaseFrameView;
import app.log.LogUtils;
import app.ui.web.WebLauncher;

public class MyLearnView extends BaseFrameView {

    @BindView(R.id.image11)
    public ImageView image11;
    @BindView(R.id.performance_title_1)
    public TextView performanceTitle1;
    @BindView(R.id.txt_leiji_num)
    public TextView txtLeijiNum;
    @BindView(R.id.txt_lianxu_num)
    public TextView txtLianxuNum;
    @BindView(R.id.txt_baokuan)
    public TextView txtBaokuan;
    @BindView(R.id.txt_lishijilu)
    public TextView txtLishijilu;
    @BindView(R.id.txt_wodeshoucang)
    public TextView txtWodeshoucang;
    @BindView(R.id.txt_wodehuancun)
    public TextView txtWodehuancun;
    @BindView(R.id.area_leiji)
    public RelativeLayout areaLeiji;
    @BindView(R.id.area_lianxuxuexi)
    public RelativeLayout areaLianxuxuexi;
    @BindView(R.id.area_lishijilu)
    public RelativeLayout areaLishijilu;
    @BindView(R.id.area_wodeshoucang)
    public RelativeLayout areaWodeshoucang;
    @BindView(R.id.area_huancun)
    public RelativeLayout areaHuancun;
    @BindView(R.id.content)
    public LinearLayout content;

    /**
     * Null until showData runs, and set back to null when showData receives a null first element.
     */
    public MyLearnData learnData;

    public MyLearnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLearnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.mine_my_learn, this);
        // Binding must follow inflate, because ButterKnife's required lookups fail if the layout's
        // views are not yet children of this view.
        ButterKnife.bind(this, this);
    }

    /**
     * Only datas[0] is read; a wrong type, an empty array or a null element is caught and logged
     * instead of thrown. A null count leaves that label's previous text in place, so a null streak
     * keeps whatever txtLianxuNum showed before.
     */
    public void showData(Object... datas) {
        try {
            learnData = (MyLearnData) datas[0];
            if (null != learnData.getCollectedCount()) {
                // The collected count is shown in txtLeijiNum; appending an empty string turns the
                // value into text, so 12 becomes "12".
                txtLeijiNum.setText(learnData.getCollectedCount() + "");
            }
            if (null != learnData.getStudyContinuousDays()) {
                txtLianxuNum.setText(learnData.getStudyContinuousDays() + "");
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }

    @OnClick({R.id.area_lianxuxuexi, R.id.area_lishijilu, R.id.area_wodeshoucang, R.id.area_huancun, R.id.area_leiji})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.area_leiji:

                break;
            case R.id.area_lianxuxuexi:
                break;
            case R.id.area_lishijilu:
                // Both the stored data and a non-empty history URL are needed; otherwise the tap
                // is ignored.
                if (null != learnData && !TextUtils.isEmpty(learnData.getHistoryUrl())) {
                    WebLauncher.startWebPage(getContext(), false, "", learnData.getHistoryUrl(), false, false);
                }
                break;
            case R.id.area_wodeshoucang:
                if (null != learnData && !TextUtils.isEmpty(learnData.getCollectionUrl())) {
                    WebLauncher.startWebPage(getContext(), false, "", learnData.getCollectionUrl(), false, false);
                }
                break;
            case R.id.area_huancun:
                // The cache screen opens without reading learnData, so this row works even before
                // showData.
                getContext().startActivity(new Intent(getContext(), ActCloudCache.class));
                break;
        }
    }
}
