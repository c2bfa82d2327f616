/*
 * Handles the second step of password recovery: it shows a masked phone number, sends and checks
 * an SMS verification code, then finds the accounts tied to that phone. sendCode starts the
 * countdown and asks AccountService to send a code. Its callback stores the returned validateId in
 * a static field, and verifyCode needs that field before it posts the phone, validateId and typed
 * code. A successful check leads to fetchAccountCompanies, which opens the reset-password screen
 * for a single account or the account list otherwise. The countdown listener rewrites the get-code
 * button on each tick, and onDestroy detaches it and dismisses the progress dialog.
 */
package com.calvivik.m.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.account.json.ValidateCodeCheckRequest;
import com.calvivik.m.account.json.ValidateCodeCheckResponse;
import com.calvivik.m.account.json.ValidateCodeSendResponse;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.bean.AccountCompanyInfo;
import com.calvivik.m.data.rxModel.apibean.GetAccountCompanyParam;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.calvivik.m.users.ActAccountCompanys;
import com.sunglink.jdzyj.R;

import app.util.CountdownManager;
import app.core.common.support.tools.KeyboardUtils;
import app.util.NumberUtils2;
import app.log.NetworkUtils;
import app.log.RxUtils2;
import app.log.ToastUtils;
import app.attach.ToastMessages;
import app.ApiClient;
import app.account.service.AccountService;
import app.ui.common.BaseActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过验证码找回密码 校验验证码
 */

public class ActForgetPwdChooseContact extends BaseActivity
        implements View.OnClickListener {
    @BindView(R.id.return_button)
    public ImageView bt_return;
    @BindView(R.id.center_textview)
    public TextView tv_title;
    @BindView(R.id.tv_alert_phone)
    public TextView tv_alert_phone;
    @BindView(R.id.btn_next)
    public Button btn_next;
    @BindView(R.id.btn_getcode)
    public Button btn_getcode;
    @BindView(R.id.et_code)
    public EditText et_code;
    @BindView(R.id.ll_contact)
    public LinearLayout ll_contact;

    public CountdownManager countDownTimer;
    public CountdownManager.TickListener countDownListener;

    public EBTProgressDialog progressDialog;
    public String userName;
    public String phone;
    /**
     * This field is static, so the id from the last successful send outlives this activity
     * instance. verifyCode refuses to continue while it is null or empty.
     */
    public static String validateId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd_check_code);
        // The timer must exist before initViews, because initViews registers countDownListener on
        // it.
        countDownTimer = CountdownManager.getInstance();
        // Views must be bound before initViews and readIntentExtras, because both write to bound
        // fields.
        ButterKnife.bind(this);
        initViews();
        readIntentExtras();
        // The dialog is created last, and until then showProgress does nothing because it returns
        // while progressDialog is null.
        createProgressDialog();
    }

    public final void createProgressDialog() {
        progressDialog = new EBTProgressDialog(this);
    }

    public void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // These keys match the ones ActForgetPwdGetAccount puts in its bundle. "phone" must be
        // present, since length() is called on it directly.
        userName = bundle.getString("com.calvivik.app.account.USER_NAME");
        phone = bundle.getString("phone");
        // For an 11-digit number the characters at positions 3 to 6 are starred: "13912345678"
        // gives the substring "1234" and shows "139****5678". Any other length is shown unmasked.
        if (phone.length() == 11) {
            String subPhone = phone.substring(3, 7);
            tv_alert_phone.setText(getString(R.string.send_verification_code,
                    phone.replace(subPhone, "****")));
        } else {
            tv_alert_phone.setText(getString(R.string.send_verification_code,
                    phone));

        }

    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // If the countdown is already running when creation finishes, the get-code button is made
        // clickable again with the "regain" text.
        if (countDownTimer.isRunning()) {
            resetGetCodeButton();
        }
    }

    public final void resetGetCodeButton() {
        btn_getcode.setClickable(true);
        btn_getcode.setText(getStr(R.string.regain));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This clears the listener registered in initViews, so ticks no longer target this
        // activity's buttons.
        if (null != countDownTimer) {
            countDownTimer.setTickListener(null);
        }
        if (null != progressDialog) {
            // Dismissing before nulling keeps the dialog's window from outliving the activity.
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void initViews() {
        tv_title.setText(getStr(R.string.find_pwd));

        btn_next.setOnClickListener(this);

        countDownListener = new CountdownManager.TickListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: 45300 ms left gives 45, shown as "重新发送(45)" with the
                // button disabled.
                int second = (int) (millisUntilFinished / 1000);
                updateGetCodeButton(String.valueOf(second));
            }

            @Override
            public void onFinish() {
                // An empty count is the value that makes updateGetCodeButton re-enable the button
                // with plain "重新发送".
                updateGetCodeButton("");
            }
        };
        countDownTimer.setTickListener(countDownListener);
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This checks the trimmed text, so spaces alone do not enable Next. verifyCode trims
                // the code before sending it.
                setNextEnabled(s.toString().trim());
            }
        });
        // Sets Next's initial state from whatever text the field already holds, since the watcher
        // fires only on later edits.
        setNextEnabled(et_code.getText().toString().trim());

    }

    @Override
    public void onClick(View v) {
        // btn_next reaches this method through the listener set in initViews, while the return
        // button is handled by cancle.
        if (v.getId() == R.id.btn_cancel) {
            finish();
        } else if (v.getId() == R.id.btn_next) {
            verifyCode();
        }
    }

    /**
     * 校验验证码
     */
    public final void verifyCode() {
        final String code = et_code.getText().toString().trim();
        // Both early exits return before the progress dialog is shown, so no dialog is left open.
        if (!NetworkUtils.isAnyNetworkConnected(this)) {
            ToastMessages.showToast(getString(R.string.network_fail));
            return;
        }

        if (TextUtils.isEmpty(validateId)) {
            ToastMessages.showToast("验证码无效，请重新获取");
            return;
        }

        showProgress("正在校验验证码");
        // The request object is passed on to the result handler, so the same phone, validateId and
        // code feed the account lookup.
        final ValidateCodeCheckRequest requestParams = new ValidateCodeCheckRequest(phone, validateId, code);

        ApiClient.getApi().checkValidateCode(requestParams)
                .compose(RxUtils2.applySchedulersWithLifecycle(this))
                .subscribe(result -> onCheckCodeResult(requestParams, result),
                        error -> onCheckCodeError(error));
    }

    private void onCheckCodeResult(ValidateCodeCheckRequest requestParams, BaseDataResult<ValidateCodeCheckResponse> result) {
        dismissProgress();

        // The dialog is already dismissed at this point. isSuccess then chooses between the
        // account lookup and a failure toast.
        ValidateCodeCheckResponse response = result.getData();
        if (response.isSuccess) {
            //验证码验证正确，获取账套列表
            fetchAccountCompanies(requestParams.validateId, requestParams.phone, requestParams.validateCode);
        } else {
            ToastUtils.showToast(ActForgetPwdChooseContact.this, "验证码校验失败");
        }
    }

    private void onCheckCodeError(Throwable error) {
        dismissProgress();
        NetworkUtils.showError(ActForgetPwdChooseContact.this, error);
    }

    /**
     * Builds the lookup parameters from the checked code, and the same parameter object later goes
     * to the account list screen as "loginParams". No progress dialog is shown for this request.
     */
    public void fetchAccountCompanies(String validteId, String userName, String validateCode) {
        final GetAccountCompanyParam requestParams = new GetAccountCompanyParam();
        requestParams.validateId = validteId;
        requestParams.userName = userName;
        requestParams.validateCode = validateCode;

        ApiClient.getApi().getAccountcompanys(requestParams)
                .compose(RxUtils2.applySchedulers())
                .subscribe(result -> onAccountCompaniesResult(requestParams, result),
                        error -> onAccountCompaniesError(error));


    }

    private void onAccountCompaniesResult(GetAccountCompanyParam requestParams, BaseDataResult<List<AccountCompanyInfo>> result) {
        // A null result ends the flow with no message to the user.
        if (result == null) {
            return;
        }
        List<AccountCompanyInfo> data = result.getData();
        // The data is copied into an ArrayList because Bundle.putSerializable needs a Serializable
        // value, and a List reference does not promise one.
        ArrayList<AccountCompanyInfo> accountcompanys = new ArrayList<>();
        accountcompanys.addAll(data);

        // Exactly one account skips the chooser and goes to the reset-password screen. Zero or
        // several accounts both go to ActAccountCompanys.
        if (data.size() == 1) {
            //只有一个帐套，直接进入重设密码页面
            gotoResetPassword(accountcompanys.get(0));
        } else {
            //多个帐套的，进入账套列表页面进行选择
            Intent intent = new Intent();

            Bundle bundle = new Bundle();
            bundle.putInt("loginType", 4);
            bundle.putSerializable("companyInfos", accountcompanys);
            bundle.putSerializable("loginParams", requestParams);
            bundle.putString("phoneNo", phone);
            intent.putExtras(bundle);
            intent.setClass(mContext, ActAccountCompanys.class);
            mContext.startActivity(intent);
        }
    }

    private void onAccountCompaniesError(Throwable error) {
        NetworkUtils.showError(mContext, error);
    }

    @OnClick(R.id.btn_getcode)
    public void sendCode(View view) {
        // The countdown starts when the request is made, not when the reply arrives. validateId
        // changes only in the send callback.
        if (!NumberUtils2.isEmpty(phone)) {
            showProgress("正在获取验证码...");
            countDownTimer.start();
            AccountService.getInstance().sendValidateCode(phone, createSendCodeCallback(), this);
        } else {
            toast("未获取到绑定手机号。");
        }
    }

    public final void showProgress(String message) {
        // Returns when the dialog is missing or already showing, so a second call does not replace
        // the message on screen.
        if (null == progressDialog || progressDialog.isShowing()) {
            return;
        }

        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public final void dismissProgress() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @OnClick(R.id.return_button)
    public void cancle(View v) {
        finish();
    }

    public final void showCodeSentToast() {
        if (!NumberUtils2.isEmpty(phone)) {
            // Uses the same masking rule as readIntentExtras, so the example number gives
            // "验证码已经发送到您139****5678的手机上".
            StringBuffer buffer = new StringBuffer("验证码已经发送到您");
            if (phone.length() == 11) {
                String subPhone = phone.substring(3, 7);
                buffer.append(phone.replace(subPhone, "****"));
            } else {
                buffer.append(phone);
            }
            buffer.append("的手机上").toString();
            toast(buffer.toString());
        }
    }

    public final void setNextEnabled(String text) {
        // Null or zero-length text disables Next. Callers pass trimmed text, so input that is only
        // spaces also counts as empty.
        if (TextUtils.isEmpty(text)) {
            btn_next.setEnabled(false);
        } else {
            btn_next.setEnabled(true);
        }
    }

    public final void updateGetCodeButton(String count) {
        // An empty count means the countdown has finished: the button turns back to the normal
        // green and accepts clicks.
        if (TextUtils.isEmpty(count)) {
            btn_getcode.setText("重新发送");
            btn_getcode.setTextColor(getResources().getColor(R.color.btn_green_normal));
            btn_getcode.setEnabled(true);
        } else {
            btn_getcode.setText("重新发送(" + count + ")");
            btn_getcode.setTextColor(getResources().getColor(R.color.btn_green_disable));
            btn_getcode.setEnabled(false);
        }
    }

    /**
     * 跳转到重设密码页面
     *
     * @param accountcompany 账套信息
     */
    public final void gotoResetPassword(AccountCompanyInfo accountcompany) {
        KeyboardUtils.hideKeyboard(this);

        Bundle bundle = new Bundle();
        // USER_ID is sent as an empty string. Concatenating with "" turns whatever getCompanyId
        // returns into its string form.
        bundle.putString("com.calvivik.app.account.USER_ID", "");
        bundle.putString("com.calvivik.app.account.USER_NAME", userName);
        bundle.putString("com.calvivik.app.account.PHONE", phone);
        bundle.putString("com.calvivik.app.account.companyId", accountcompany.getCompanyId() + "");
        gotoActivity(ActResetPwd.class, bundle);
    }

    /**
     * Each call returns a new observer. onSubscribe ignores the Disposable, so this code never
     * cancels the send.
     */
    public final Observer<BaseDataResult<ValidateCodeSendResponse>> createSendCodeCallback() {


        return new Observer<BaseDataResult<ValidateCodeSendResponse>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataResult<ValidateCodeSendResponse> result) {
                dismissProgress();

                // A null result or null data falls through to showSendCodeError. Only a response
                // with isSuccess set stores a new validateId and shows the sent toast.
                if (null != result && null != result.getData()) {
                    ValidateCodeSendResponse response = result.getData();
                    if (null != response) {
                        if (response.isSuccess) {
                            validateId = response.getValidateId();
                            showCodeSentToast();
                        } else {
                            ToastMessages.showSendCodeError(result);
                        }
                    }
                } else {
                    ToastMessages.showSendCodeError(result);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                NetworkUtils.showError(ActForgetPwdChooseContact.this, e);
                // The dialog is closed after the error is reported, so it stays visible while
                // showError runs.
                dismissProgress();
            }

            @Override
            public void onComplete() {

            }
        };
    }
}
