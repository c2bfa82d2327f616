/*
 * Screen where a user sets a new password for the account handed over by the previous screen.
 * onCreate binds the views, sets the title and button text, then reads userName and phone from the
 * intent extras and closes the screen if the user name is missing. Tapping the confirm button
 * validates both fields, shows a progress dialog and starts a background thread that calls
 * AccountWebService.resetPasswordByWeb with a handler. The handler closes the dialog and, on
 * success, opens the login screen in a fresh task with the phone number and new password as
 * extras.
 */
package com.calvivik.m.account.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.activity.LoginActivity;
import com.sunglink.jdzyj.R;

import app.account.service.AccountWebService;
import app.ui.common.BaseActivity;
import app.util.EventTracker;
import app.core.common.support.tools.KeyboardUtils;
import app.util.NumberUtils2;
import app.util.ValidateUtils;
import app.ui.handler.ContextMessageHandler;
import app.log.ToastUtils;

public class ActResetPwd extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.return_button)
    public ImageView bt_return;
    @BindView(R.id.center_textview)
    public TextView tv_title;
    @BindView(R.id.et_confirmNewPwd)
    public EditText et_confirmNewPwd;
    @BindView(R.id.et_newPwd)
    public EditText et_newPwd;//两次新密码
    @BindView(R.id.btn_next)
    public Button btn_next;
    /**
     * userName is what gets sent to the web service; phone is only passed on to the login screen
     * as its username extra.
     */
    public String userName;
    public String phone;
    /**
     * Shared by the click handler, the result handler and the dialog's cancel button; each submit
     * replaces it with a new dialog.
     */
    public ProgressDialog progressDialog;

    @OnClick(R.id.return_button)
    public void cancle(View view){
        finish();
    }
    /**
     * Hides the keyboard, then runs the checks in order, and the first one that fails shows its
     * toast and returns false. Example: "abc123" typed twice is non-empty and matching, so even if
     * ValidateUtils.isValidPassword accepts it, its 6 characters fail the 8 to 12 length check;
     * lengths of exactly 8 and 12 pass.
     */
    public final boolean validateInput() {
        KeyboardUtils.hideSoftInput(this);
        String confirmPassword = getStr(et_confirmNewPwd);
        String newPassword = getStr(et_newPwd);

        if (NumberUtils2.isEmpty(newPassword)) {
            toast(R.string.message_empty_new_password);
            return false;
        } else if (NumberUtils2.isEmpty(confirmPassword)) {
            toast(R.string.message_empty_confirm_password);
            return false;
        } else if (!newPassword.equals(confirmPassword)) {
            toast(R.string.message_password_different);
            return false;
        } else if (!ValidateUtils.isValidPassword(newPassword)) {
            toast(R.string.message_password_constraint);
            return false;
        }else if(newPassword.length() < 8 || newPassword.length() > 12){
            toast(R.string.message_password_length);
            return false;
        } else {
            return true;
        }

    }


    /**
     * Runs after setupViews. A missing bundle or an empty user name closes the screen; phone is
     * not checked and may be null.
     */
    public void loadExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            toast("未获取到绑定的示例应用账号。");
            finish();
            return;
        }
        userName = bundle.getString("com.calvivik.app.account.USER_NAME");
        phone = bundle.getString("com.calvivik.app.account.PHONE");//获取前一界面返回的号码

        if(NumberUtils2.isEmpty(userName)){
            toast("未获取到绑定的示例应用账号。");
            finish();
        }
    }

    public void setupViews() {
        tv_title.setText(getStr(R.string.reset_pwd));
        btn_next.setOnClickListener(this);
        btn_next.setText(getStr(R.string.confirm));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                EventTracker.onEvent("reset_pwd");
                if (validateInput()) {
                    // Built before the thread starts so the worker can hand it to the web service,
                    // which reports the outcome through msg.what.
                    Handler resetHandler = new ContextMessageHandler(AppContext
                            .getInstance()) {
                        @Override
                        public void handleMessage(Message msg) {
                            // The dialog is closed first, so it goes away for every message,
                            // including what values that match neither case below.
                            if (progressDialog != null) {
                                progressDialog.cancel();
                            }
                            super.handleMessage(msg);
                            // 1 = reset succeeded, -2 = reset failed
                            switch (msg.what) {
                                case 1:
                                    ToastUtils.showToast(ActResetPwd.this, "密码重置成功");
                                    Intent intent = new Intent(ActResetPwd.this, LoginActivity.class);
                                    // NEW_TASK together with CLEAR_TASK clears the current task,
                                    // so Back from the login screen does not return here.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.setAction("ACTION_FROM_RESETPWD");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("username", phone);
                                    // The password is read from the field when the result arrives,
                                    // not taken from the value that was sent.
                                    bundle.putString("password", getStr(et_newPwd));
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    break;
                                case -2:
                                    ToastUtils.showToast(ActResetPwd.this, "密码重置失败");
                                    break;
                            }
                        }
                    };
                    // A dialog left over from an earlier submit is cancelled before the new one
                    // replaces it.
                    if (progressDialog != null) {
                        progressDialog.cancel();
                        progressDialog = null;
                    }
                    progressDialog = new ProgressDialog(mContext);
                    progressDialog.setTitle("请稍等");
                    progressDialog.setMessage("正在重置密码...");
                    // Back cannot dismiss it; only the cancel button below hides it, and that does
                    // not stop the request, whose result still reaches the handler.
                    progressDialog.setCancelable(false);
                    progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                        }
                    });
                    progressDialog.show();
                    // The web call runs off the main thread, and its result comes back through
                    // resetHandler.
                    new Thread() {
                        @Override
                        public void run() {
                            // The company id comes from the launching intent and is null when that
                            // extra is absent.
                            String companyId = getIntent().getStringExtra("com.calvivik.app.account.companyId");
                            AccountWebService accountService = new AccountWebService();
                            accountService.resetPasswordByWeb(userName, getStr(et_newPwd), companyId, resetHandler);
                        }
                    }.start();
                }
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        ButterKnife.bind(this);
        // setupViews runs before loadExtras, so the views are configured even when loadExtras then
        // closes the screen.
        setupViews();
        loadExtras();
    }
}
