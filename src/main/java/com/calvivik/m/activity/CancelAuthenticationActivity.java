/*
 * Lets a logged-in user cancel their authentication after confirming an SMS code sent to the phone
 * on record. On start it requests a code unless the shared CountdownManager is still running, and
 * the countdown's tick listener keeps the resend hint up to date. Submitting sends the typed code
 * with the stored validateId to checkValidateCode; on success it chains into cancelAuth, and a
 * successful result logs out, posts LoginEvent(false) and opens LoginActivity in a fresh task.
 * validateId is static, so it outlives each instance until a successful cancel clears it.
 */
package com.calvivik.m.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.account.json.AccountResponse;
import com.calvivik.m.account.json.ValidateCodeCheckRequest;
import com.calvivik.m.account.json.ValidateCodeCheckResponse;
import com.calvivik.m.account.json.ValidateCodeSendResponse;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.event.LoginEvent;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.sunglink.jdzyj.R;

import app.util.CountdownManager;
import app.ApiClient;
import app.account.service.AccountService;
import app.ui.base.BaseToolbarActivity;
import app.log.LogUtils;
import app.log.NetworkUtils;
import app.log.ToastUtils;
import app.attach.ToastMessages;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员取消认证activity
 */
public class CancelAuthenticationActivity extends BaseToolbarActivity {
    @BindView(R.id.view_count_down)
    public View view_count_down;

    @BindView(R.id.view_step0)
    public View view_step0;

    @BindView(R.id.button_step0)
    public Button button_step0;

    @BindView(R.id.text_view_vcode_hint)
    public TextView text_view_vcode_hint;

    @BindView(R.id.text_view_title_hint)
    public TextView text_view_title_hint;

    @BindView(R.id.edit_text_vc)
    public EditText edit_text_vc;

    /**
     * 保存验证码Id
     */
    public static String validateId;
    /**
     * Taken from CountdownManager.getInstance(), so its running state and tick listener are shared
     * beyond this screen; onDestroy clears the listener so a finished screen stops receiving
     * ticks.
     */
    public CountdownManager vCodeCountDown;
    public CountdownManager.TickListener countDownCallback;
    /**
     * Set true once a code request starts and handed to updateCountDownHint on each tick.
     */
    public boolean sendingVCode = false;
    public EBTProgressDialog progressDialog;
    /**
     * Holds the check-then-cancel chain so onDestroy can dispose it and no result is delivered to
     * a destroyed screen.
     */
    private Disposable cancelAuthDisposable;

    @OnClick(R.id.button_step0)
    public void onStep0ButtonClicked() {
        if (!NetworkUtils.isAnyNetworkConnected(this))
        {
            ToastMessages.showToast(getString(R.string.network_fail));
            return;
        }

        // An empty validateId means no code was sent successfully yet, or it was cleared after a
        // completed cancel.
        if (TextUtils.isEmpty(validateId)) {
            ToastMessages.showToast("验证码无效，请重新获取");
            return;
        }

        ValidateCodeCheckRequest request = new ValidateCodeCheckRequest(AppContext.getUserInfo().getPhone(), validateId, edit_text_vc.getText().toString().trim());

        // Network work runs on the io scheduler and results arrive on the main thread; the filter
        // drops the "failed" marker, so onCancelAuthResult only ever receives the cancelAuth
        // response.
        EBTAPI api = ApiClient.getApi();

        // 先校验验证码，for 取消认证
        cancelAuthDisposable = api.checkValidateCode(request)
                .flatMap((result) -> cancelAuthAfterCheck(api, result))
                .filter((response) -> !response.equals("failed"))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onCancelAuthResult, this::onCancelAuthError);
    }

    /**
     * @description 校验验证码
     * @param api
     * @param result
     * @return 返回 observable
     **/
    private ObservableSource<?> cancelAuthAfterCheck(EBTAPI api, BaseDataResult result) {
        // Runs inside flatMap, upstream of observeOn, so it executes on the io thread; the cast
        // assumes the check response carries a ValidateCodeCheckResponse.
        ValidateCodeCheckResponse data = (ValidateCodeCheckResponse) result.getData();
        // 校验ok
        if (data.isSuccess) {
            // 取消认证
            return api.cancelAuth();
        } else { // 校验未通过
            // 切回主线程弹出提示
            runOnUiThread(() -> showVCodeCheckFailed());
            // 返回failed标记，由后续filter过滤，停止请求
            return Observable.just("failed");
        }
    }

    /**
     * 校验验证码失败提示
     */
    private void showVCodeCheckFailed() {
        ToastUtils.showToast(this, "验证码校验失败");
    }

    /**
     * @description 取消认证后，注销账户，清除数据
     * @param commandResponse
     **/
    private void onCancelAuthResult(Object commandResponse) {
        dismissProgress();
        // The cast holds because only the cancelAuth result gets past the filter; a null result,
        // null data or isSuccess false all end in the failure toast.
        BaseDataResult<AccountResponse> result = (BaseDataResult<AccountResponse>) commandResponse;
        if (result == null || result.getData() == null || !result.getData().isSuccess()) {
            ToastUtils.showToast(this, "取消认证失败");
            return;
        } else {
            ToastUtils.showToast(this, "取消认证成功");
            navigateToLoginAfterCancel();
        }
    }

    /**
     * 取消认证后，登出
     */
    public final void navigateToLoginAfterCancel() {
        // Phone is read before logout so it can be handed to the login screen as the username
        // extra.
        String phone = AppContext.getUserInfo().getPhone();
        // 注销登录
        AppContext.logout(this);
        // This activity is itself subscribed to LoginEvent, so this post also makes
        // onEventMainThread call finish.
        EventBus.getDefault().post(new LoginEvent(false));
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes the existing task, leaving the login screen as the only
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setAction("ACTION_FROM_RESETPWD");
        intent.putExtra("username", phone);
        startActivity(intent);
        // 清空验证码Id
        validateId = "";
    }

    private void onCancelAuthError(Throwable e) {
        // Any error in the check or cancel request lands here, so the progress dialog is dismissed
        // on failure as well as success.
        LogUtils.logError(e.getMessage());
        dismissProgress();
        NetworkUtils.showError(this, e);
    }

    @OnClick(R.id.view_count_down)
    public void onGetVCodeClicked() {
        if (!NetworkUtils.isAnyNetworkConnected(this))
        {
            ToastMessages.showToast(getString(R.string.network_fail));
            return;
        }
        // A resend is refused while the shared countdown runs, including one started by an earlier
        // instance of this screen.
        if (vCodeCountDown.isRunning()) {
            ToastMessages.showToast("请稍后再发送验证码");
            return;
        }
        requestValidateCode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and vCodeCountDown before setupViews,
        // which attaches the tick listener to it.
        setContentView(R.layout.activity_cancel_authentication);
        vCodeCountDown = CountdownManager.getInstance();
        ButterKnife.bind(this);
        initProgressDialog();
        setupViews();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Opening the screen mid-countdown only shows the disabled hint; otherwise a code is
        // requested automatically.
        if (vCodeCountDown.isRunning()) {
            showCountDownDisabledHint();
            return;
        }
        requestValidateCode();
    }

    /**
     * 初始化progressDialog
     */
    public final void initProgressDialog() {
        progressDialog = new EBTProgressDialog(this);
    }

    /**
     * 展示progressDialog
     *
     * @param text
     */
    public final void showProgress(String text) {
        // Does nothing while the dialog is already showing, so a second call neither stacks
        // dialogs nor replaces the message.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage(text);
            progressDialog.show();
        }
    }

    /**
     * 隐藏progress
     */
    public final void dismissProgress() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 验证码发送observer
     *
     * @return 返回 observer
     **/
    public final Observer createSendCodeObserver() {
        // A null result, null data and isSuccess false all go to showSendCodeError; only success
        // stores validateId, which the submit path requires.
        return new Observer<BaseDataResult<ValidateCodeSendResponse>>() {
            @Override
            public void onNext(BaseDataResult<ValidateCodeSendResponse> result) {
                dismissProgress();
                if (result == null || result.getData() == null) {
                    ToastMessages.showSendCodeError(result);
                } else {
                    if (result.getData() != null) {
                        ValidateCodeSendResponse data = result.getData();
                        if (data.isSuccess) {
                            // 存储验证码id
                            validateId = data.getValidateId();
                            showSmsSentHint(AppContext.getUserInfo().getPhone());
                        } else {
                            ToastMessages.showSendCodeError(result);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                NetworkUtils.showError(CancelAuthenticationActivity.this, e);
                dismissProgress();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        };
    }

    /**
     * 获取验证码
     */
    public final void requestValidateCode() {
        // With no phone bound it returns before showing progress or starting the countdown.
        if (TextUtils.isEmpty(AppContext.getUserInfo().getPhone())) {
            ToastMessages.showLongToast("请先绑定手机");
            return;
        }

        showProgress("正在获取验证码...");
        // The countdown starts when the request is sent, not when it succeeds, so a failed send
        // still blocks resending until it ends.
        vCodeCountDown.start();
        sendingVCode = true;
        // 开始获取验证码
        AccountService.getInstance().sendValidateCode(AppContext.getUserInfo().getPhone(), createSendCodeObserver(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (cancelAuthDisposable != null) {
            cancelAuthDisposable.dispose();
            cancelAuthDisposable = null;
        }
        // Clearing the listener on the shared CountdownManager stops later ticks from touching
        // this activity's views.
        vCodeCountDown.setTickListener(null);
        EventBus.getDefault().unregister(this);
    }

    public void setupViews() {
        setTitle("取消认证");
        countDownCallback = new CountdownManager.TickListener() {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 59500 ms gives 59 seconds, shown as "重新发送(59)".
                int seconds = (int) (millisUntilFinished / 1000);
                updateCountDownHint(sendingVCode, String.valueOf(seconds));
            }

            @Override
            public void onFinish() {
                // The empty string selects the finished state in updateCountDownHint.
                updateCountDownHint(sendingVCode, "");
            }
        };
        vCodeCountDown.setTickListener(countDownCallback);
        edit_text_vc.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                onVCodeTextChanged(editable.toString());
            }
        });

        // Sets the initial state, so the button stays disabled until a code is typed.
        setStep0ButtonEnabled(edit_text_vc.getText().toString().trim(), validateId);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        if (event == null) {
            return;
        }

        // Only logout events (isLogin false) close the screen; login events are ignored.
        if (event.isLogin) { // 是否是登录
        } else {
            finish();
        }
    }

    public final void showSmsSentHint(String phoneNumber) {
        // The phone span starts after the 6-character prefix "已向手机号 "; for an 11-digit phone it
        // covers indexes 6 to 17, drawn in grey at 1.2 times size.
        String hintTxt = "已向手机号 " + phoneNumber + " 发送短信验证码";
        SpannableString spanableInfo = new SpannableString(hintTxt);
        Object[] phoneSpanArrays = {
                new ForegroundColorSpan(Color.parseColor("#666666")),
                new RelativeSizeSpan(1.2f),};

        for (Object span : phoneSpanArrays) {
            // 手机号紧跟在前缀"已向手机号 "之后
            int startIndex = "已向手机号 ".length();
            spanableInfo.setSpan(span, startIndex, startIndex+phoneNumber.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        text_view_title_hint.setText(spanableInfo);
    }

    /**
     * Enabled exactly when code is non-empty. TextUtils.isEmpty treats null as empty.
     */
    public final void setStep0ButtonEnabled(String code, String currentValidateId) {
        if (TextUtils.isEmpty(code)) {
            button_step0.setEnabled(false);
        } else {
            button_step0.setEnabled(true);
        }
    }

    public final void onVCodeTextChanged(String text) {
        // Re-evaluated after every edit, so clearing the field disables the button again.
        setStep0ButtonEnabled(text, validateId);
    }

    public final void updateCountDownHint(boolean sendingVCode, String text) {
        // Empty text means the countdown ended: plain label in the normal colour; otherwise the
        // seconds go in brackets with the disabled colour, e.g. "42" gives "重新发送(42)".
        if(TextUtils.isEmpty(text)) {
            text_view_vcode_hint.setText("重新发送");
            text_view_vcode_hint.setTextColor(getResources().getColor(R.color.btn_green_normal));
        } else {
            text_view_vcode_hint.setText("重新发送(" + text + ")");
            text_view_vcode_hint.setTextColor(getResources().getColor(R.color.btn_green_disable));
        }
    }

    public final void showCountDownDisabledHint() {
        // Same label as the finished state but in the disabled colour, shown when the screen opens
        // mid-countdown until the first tick replaces it.
        text_view_vcode_hint.setText("重新发送");
        text_view_vcode_hint.setTextColor(getResources().getColor(R.color.btn_green_disable));
    }
}
