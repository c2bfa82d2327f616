/*
 * Displays the current user's card details. onCreate sets the layout and binds the TextViews, and
 * init then fills them from the card info in AppContext.getUserInfo(). Dates appear as yyyy/MM/dd,
 * an empty license number as a dash, and formatExpireTag adds an expiring-soon or expired tip next
 * to the end date.
 */
package com.calvivik.m.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.bean.CardInfo;
import com.sunglink.jdzyj.R;

import app.util.DateUtils2;
import app.ui.base.BaseToolbarActivity;
import app.log.ToastUtils;

public class MineInfoActivity extends BaseToolbarActivity {

    @BindView(R.id.user_name)
    public TextView userName;
    @BindView(R.id.user_sex)
    public TextView userSex;
    @BindView(R.id.user_company)
    public TextView userCompany;
    @BindView(R.id.user_branch)
    public TextView userBranch;
    @BindView(R.id.user_employee)
    public TextView userEmployee;
    @BindView(R.id.user_phone)
    public TextView userPhone;
    @BindView(R.id.user_license)
    public TextView userLicense;
    @BindView(R.id.user_start)
    public TextView userStart;
    @BindView(R.id.user_end)
    public TextView userEnd;
    @BindView(R.id.tv_end_tips)
    public TextView tvEndTips;

    @Override
    public void init() {
        super.init();
        // initViews writes into the bound fields, so it depends on ButterKnife.bind in onCreate
        // having run first.
        initViews();
    }

    public void initViews() {
        CardInfo meCardInfo = AppContext.getUserInfo().getCardInfo();
        // Without card info every field keeps its layout default and only a toast is shown.
        if (meCardInfo != null) {
            userName.setText(meCardInfo.getName());
            userCompany.setText(meCardInfo.getCompanyName());
            userBranch.setText(meCardInfo.getBranchName());
            userSex.setText(meCardInfo.getSexValue());
            userEmployee.setText(meCardInfo.getEmployeeNo());
            userPhone.setText(meCardInfo.getPhone());
            String regNo = meCardInfo.getLicenseNo();
            // A null or empty license number is shown as a dash.
            userLicense.setText(TextUtils.isEmpty(regNo) ? "-" : regNo);
            userStart.setText(DateUtils2.format("yyyy/MM/dd", meCardInfo.getValStartDate()));
            userEnd.setText(DateUtils2.format("yyyy/MM/dd", meCardInfo.getValEndDate()));

            // A null result, returned for a zero end date or for 30 or more whole days left, hides
            // the tip.
            String endTag = formatExpireTag(meCardInfo.getValEndDate());
            if (!TextUtils.isEmpty(endTag)) {
                tvEndTips.setVisibility(View.VISIBLE);
                tvEndTips.setText(endTag);
            } else {
                tvEndTips.setVisibility(View.GONE);
            }
        } else {
            ToastUtils.showToast(this, "个人资料为空");
        }

    }

    // 30天内到期提示即将过期，已到期提示已过期
    public final String formatExpireTag(long ts) {
        // A zero end date is treated as no date, so no tip is shown.
        if (ts == 0) {
            return null;
        }
        // Both values are taken as milliseconds, as the divisions below assume.
        long curTs = AppContext.getCurrentTime();
        long diff = ts - curTs;
        // Integer division truncates toward zero. 29.9 days left gives 29 (expiring soon), and
        // exactly 30 gives no tip. 23 hours past expiry gives 0, but the negative diff still marks
        // it expired; 25 hours past gives -1.
        long days = diff / 1000 / 60 / 60 / 24;
        if (diff >= 0 && days < 30) {
            return "(即将过期)";
        } else if (diff < 0) {
            return "(已过期)";
        }
        return null;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_info);
        // Binding follows setContentView so the ids can be found in the layout just set.
        ButterKnife.bind(this);
        setTitle("个人资料");
    }
}
