/*
 * Confirmation screen shown before a user cancels their authentication. onCreate binds the views
 * and sets the title; init fills them from the signed-in user's card info, loading the avatar with
 * a placeholder. The confirm button opens CancelAuthenticationActivity.
 */
package com.calvivik.m.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.bean.CardInfo;
import com.calvivik.m.view.CircleImageView;
import com.sunglink.jdzyj.R;

import app.util.image.ImageLoader;
import app.util.image.ImageRequestBuilder;
import app.ui.base.BaseToolbarActivity;
import app.log.ToastUtils;

public class CancelAuthConfirmActivity extends BaseToolbarActivity {

    @BindView(R.id.user_avatar)
    public CircleImageView userAvatar;
    @BindView(R.id.user_name)
    public TextView userName;
    @BindView(R.id.user_employee)
    public TextView userEmployee;
    @BindView(R.id.desc)
    public TextView desc;
    @BindView(R.id.employee_container)
    public LinearLayout employeeContainer;
    @BindView(R.id.tv_phone)
    public TextView tvPhone;
    @BindView(R.id.action_cancel)
    public Button actionCancel;
    @BindView(R.id.user_company)
    public TextView userCompany;

    /**
     * initViews writes to the bound views, so this must run after ButterKnife.bind.
     */
    @Override
    public void init() {
        super.init();
        initViews();
    }

    public void initViews()
    {
        // AppContext.getUserInfo() is used without a null check; only the card info is checked.
        CardInfo cardInfo = AppContext.getUserInfo().getCardInfo();
        if(cardInfo != null){
            userName.setText(cardInfo.getName());
            userCompany.setText(cardInfo.getCompanyName());
            userEmployee.setText(cardInfo.getEmployeeNo());
            tvPhone.setText(cardInfo.getPhone());
            // Reads the card info again through AppContext rather than using the local variable;
            // the placeholder shows until the image loads.
            ImageRequestBuilder builder = ImageLoader.with(CancelAuthConfirmActivity.this).load(AppContext.getUserInfo().getCardInfo().getImgUrl());
            builder.placeholder(R.drawable.empty_photo);
            builder.applyOptions();
            builder.into(userAvatar);
        }

        else{
            ToastUtils.showToast(CancelAuthConfirmActivity.this, "个人资料为空");
        }
        // Set in both branches, so the description appears even when the card info is missing.
        desc.setText("取消认证后," + getResources().getString(R.string.app_name) + "将退出登录");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_auth_confirm);
        ButterKnife.bind(this);

        setTitle("取消认证");
    }

    @OnClick(R.id.action_cancel)
    public void onViewClicked() {
        // This screen stays open beneath the next one.
        startActivity(new Intent(this, CancelAuthenticationActivity.class));
    }
}
