/*
 * Shows the phone number passed in by the caller, or a prompt when none was passed, and offers a
 * button that opens BindPhoneActivity with MODE 1. onCreate inflates the layout, binds the views
 * and then fills them. It also registers with EventBus so that a logout event can close the page,
 * and onDestroy removes that registration.
 */
package com.calvivik.m.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.event.LoginEvent;
import com.sunglink.jdzyj.R;

import app.ui.base.BaseToolbarActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 显示绑定的手机号，未绑定时提示用户绑定。
 */

public class PhoneBindInstructionActivity extends BaseToolbarActivity {

    /**
     * This is the extra key the launcher uses, and SettingActivity puts the number under the same
     * literal text.
     */
    private static final String PHONE_NUMBER = "PHONE_NUMBER";

    @BindView(R.id.button)
    public Button button;

    @BindView(R.id.tv_phone)
    public TextView tv_phone;

    public String phoneNumber;

    public ProgressDialog progressDialog;

    public final void initProgressDialog() {
        progressDialog = new ProgressDialog(this, R.style.LightDialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("更换手机号查询...");
    }

    public void showBoundPhone() {
        setTitle("手机号绑定");
        // A missing extra gives null, which TextUtils.isEmpty treats the same as an empty string,
        // so both cases show the not-yet-bound text and the bind label.
        phoneNumber = getIntent().getStringExtra(PHONE_NUMBER);
        if (TextUtils.isEmpty(phoneNumber)) {
            tv_phone.setText("您尚未绑定手机号");

            button.setText("绑定手机号");
        } else {
            tv_phone.setText("绑定的手机号是: " + phoneNumber);

            button.setText("更换手机号");
        }
    }

    @OnClick(R.id.button)
    public void onChangePhoneBindNumberClicked() {
        Intent intent = new Intent(PhoneBindInstructionActivity.this, BindPhoneActivity.class);
        intent.putExtra("MODE", 1);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bind_instruction);
        // Binding has to come before showBoundPhone, which writes to tv_phone and button.
        ButterKnife.bind(this);
        initProgressDialog();
        showBoundPhone();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent loginEvent) {
        if (loginEvent == null) {
            return;
        }
        // Only a logged-out event closes the page; a login event leaves it open.
        if (!loginEvent.isLogin) {
            finish();
        }
    }
}
