/*
 * Handles the first step of password recovery: the user enters an account, prefilled from the
 * USER_NAME extra when present, and Next looks up that account's contact. verifyAccount shows a
 * progress dialog and calls AccountWebService on a new thread, which reports back through the
 * handler. For message what 1 with a usable phone number, the handler opens
 * ActForgetPwdChooseContact with the account and phone. The account field carries the entered text
 * from gotoChooseContact to the handler.
 */
package com.calvivik.m.account.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.sunglink.jdzyj.R;

import app.util.NumberUtils2;
import app.core.common.support.tools.KeyboardUtils;
import app.ui.common.BaseActivity;
import app.ui.handler.ContextMessageHandler;
import app.account.service.AccountWebService;

/**
 * 忘记密码 输入账号
 */

public class ActForgetPwdGetAccount extends BaseActivity
        implements View.OnClickListener {
    /**
     * Starts empty. gotoChooseContact sets it, and the handler reads it when building the next
     * screen's bundle.
     */
    public String account = "";

    @BindView(R.id.btn_next)
    public Button btn_next;
    @BindView(R.id.et_account)
    public EditText et_account;
    @BindView(R.id.center_textview)
    public TextView title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd_account_confirm);
        ButterKnife.bind(this);
        initTitle();
        readIntentExtras();
    }

    public void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String name = bundle.getString("com.calvivik.app.account.USER_NAME");
            // A missing bundle or an empty name leaves the field as the layout defines it.
            if (!NumberUtils2.isEmpty(name)) {
                et_account.setText(name);
            }
        }
    }

    public void initTitle() {
        title.setText("账号确认");
    }

    @OnClick(R.id.return_button)
    public void btnCancel(View view) {
        finish();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lib_base_header_bar_left) {
            finish();
        }
    }

    @OnClick(R.id.btn_next)
    public void gotoChooseContact(View view) {
        account = getStr(et_account);
        // An empty account shows a toast and stays on this screen without sending any request.
        if (NumberUtils2.isEmpty(account)) {
            toast("请输入账号。");
        } else {
            KeyboardUtils.hideKeyboard(ActForgetPwdGetAccount.this);
            verifyAccount(account);
        }
    }

    public final Handler handler = new ContextMessageHandler(AppContext.getInstance()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message closes the dialog first, whichever case follows.
            dismissProgressDialog();
            // what 1 carries a String array whose first element is the phone number. Any other
            // what value is reported as a missing account.
            switch (msg.what) {
                case 1:
                    String[] phoneAndEmail = (String[]) msg.obj;
                    String phoneNo = phoneAndEmail[0];
                    // The literal text "null" counts the same as an empty number, so both are
                    // reported as an unknown account.
                    if (NumberUtils2.isEmpty(phoneNo) || "null".equals(phoneNo)) {
                        toast("账号不存在");
                    } else {
                        Bundle bundle = new Bundle();
                        // These keys match the ones ActForgetPwdChooseContact reads in
                        // readIntentExtras.
                        bundle.putString("com.calvivik.app.account.USER_NAME", account);
                        bundle.putString("phone", phoneNo);
                        gotoActivity(ActForgetPwdChooseContact.class, bundle);
                    }
                    break;
                default:
                    toast("账号不存在");
            }
        }
    };

    /**
     * 验证账号
     *
     * @param account 帐号
     */
    public final void verifyAccount(final String account) {
        showProgressDialog("请稍后", "正在验证账号...");
        // The lookup runs off the main thread, and its result comes back only as messages to
        // handler.
        new Thread() {
            @Override
            public void run() {
                AccountWebService service = new AccountWebService();
                service.fetchUserContact(account, handler);
            }
        }.start();
    }
}
