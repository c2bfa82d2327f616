/*
 * Runs a two-step password change for the current user's phone: step 0 sends and checks an SMS
 * validation code, and step 1 takes the new password twice and resets it. Code requests go through
 * AccountService, and a CountdownManager gates resends while its tick listener repaints the resend
 * label. Each network call reports back through an RxJava Observer built for that request. The
 * observer dismisses the progress dialog and then either shows a toast or advances the UI. The
 * validation id lives in a static field, so it outlasts this instance until a successful change
 * clears it; after that change the user is logged out and sent to LoginActivity.
 */
package com.calvivik.m.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.account.json.AccountResponse;
import com.calvivik.m.account.json.ValidateCodeCheckResponse;
import com.calvivik.m.account.json.ValidateCodeSendResponse;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.event.LoginEvent;
import com.sunglink.jdzyj.R;

import app.util.CountdownManager;
import app.util.ValidateUtils;
import app.ApiClient;
import app.ui.base.BaseToolbarActivity;
import app.account.service.AccountService;
import app.log.NetworkUtils;
import app.attach.ToastMessages;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

import org.greenrobot.eventbus.ThreadMode;

public class ChangePasswordActivity extends BaseToolbarActivity {

    /**
     * These fields are filled by the generated ViewBinder during ButterKnife.bind in onCreate and
     * are null before that call.
     */
    @BindView(R.id.view_count_down) public View view_count_down;

    @BindView(R.id.view_step0) public View view_step0;
    @BindView(R.id.view_step1) public View view_step1;

    @BindView(R.id.button_step0) public Button button_step0;
    @BindView(R.id.button_step1) public Button button_step1;

    @BindView(R.id.text_view_vcode_hint) public TextView text_view_vcode_hint;
    @BindView(R.id.text_view_title_hint) public TextView text_view_title_hint;

    @BindView(R.id.edit_text_vc) public EditText edit_text_vc;
    @BindView(R.id.edit_text_0) public EditText edit_text_0;
    @BindView(R.id.edit_text_1) public EditText edit_text_1;

    @BindView(R.id.delete_0) public ImageView delete_0;
    @BindView(R.id.delete_1) public ImageView delete_1;

    /**
     * Obtained through CountdownManager.getInstance rather than built here; onPostCreate reads its
     * running state to decide whether a code must be sent.
     */
    private CountdownManager countDownManager;
    private CountdownManager.TickListener countDownListener;
    private ProgressDialog progressDialog;

    /**
     * Set to true once a code request goes out, and passed along on every tick to the hint
     * refresh.
     */
    private boolean sendingCode = false;
    /**
     * Id returned by a successful send, which step 0 submits together with the typed code. It is
     * static, so it outlasts this activity instance, and step 0 refuses to check a code while it
     * is null or empty.
     */
    private static String validateId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind so that the views exist to be found.
        // setupViews then depends on the bound fields.
        setContentView(R.layout.activity_change_password);
        countDownManager = CountdownManager.getInstance();
        ButterKnife.bind(this);
        initProgressDialog();
        setupViews();
        // Registers for LoginEvent; this is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // If a countdown from an earlier send is still running, no new code is requested and only
        // the label is reset. Otherwise, opening the screen sends a code right away.
        if (countDownManager.isRunning()) {
            resetVCodeHint();
        } else {
            sendVCode();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Detaches the tick listener so the countdown stops calling into the views of this
        // destroyed activity.
        countDownManager.setTickListener(null);
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.view_count_down)
    public void onGetVCodeClicked() {
        if (!NetworkUtils.isAnyNetworkConnected(this)) {
            ToastMessages.showToast(getString(R.string.network_fail));
            return;
        }
        // A resend is allowed only when the countdown is not running; otherwise a wait toast is
        // shown and nothing is sent.
        if (countDownManager.isRunning()) {
            ToastMessages.showToast("请稍后再发送验证码");
        } else {
            sendVCode();
        }
    }

    @OnClick(R.id.delete_0)
    public void onDelete0Clicked() {
        edit_text_0.setText("");
    }

    @OnClick(R.id.delete_1)
    public void onDelete1Clicked() {
        edit_text_1.setText("");
    }

    @OnClick(R.id.button_step0)
    public void onStep0ButtonClicked() {
        if (!NetworkUtils.isAnyNetworkConnected(this)) {
            ToastMessages.showToast(getString(R.string.network_fail));
            return;
        }
        // An empty id means no successful send has stored one, or a finished reset cleared it, so
        // there is nothing to check the typed code against.
        if (TextUtils.isEmpty(validateId)) {
            ToastMessages.showToast("验证码无效，请重新获取");
        } else {
            // The typed code is trimmed before sending; the observer switches to step 1 only when
            // the server reports success.
            AccountService.getInstance().checkValidateCode(AppContext.getCurrentUser().getPhone(), validateId, edit_text_vc.getText().toString().trim(),
                    createValidateCodeCheckObserver());
        }
    }

    @OnClick(R.id.button_step1)
    public void onChangePasswordClicked() {
        // The checks run in order: both trimmed passwords must match, then the first must pass
        // ValidateUtils.isValidPassword, then a network must be connected. For example, abc123 and
        // abc124 stop at the first check and never reach the format test.
        if (!edit_text_0.getText().toString().trim().equals(edit_text_1.getText().toString().trim())) {
            ToastMessages.showLongToast(getString(R.string.password_equal_fail));

        } else if (!ValidateUtils.isValidPassword(edit_text_0.getText().toString().trim())) {
            ToastMessages.showLongToast(getString(R.string.password_format_fail));

        } else if (!NetworkUtils.isAnyNetworkConnected(this)) {
            ToastMessages.showToast(getString(R.string.network_fail));

        } else {
            // The dialog and the locked password fields stay in place until the observer's onNext
            // or onError restores them.
            showProgress("正在更改密码...");
            setStep1Enabled(false);
            AccountService.getInstance().resetPassword(AppContext.getCurrentUser().getPhone(), edit_text_0.getText().toString().trim(), createChangePasswordObserver());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        if (event == null) {
            return;
        }

        // A logout event closes this screen. navigateToLogin posts just such an event, so this
        // activity also finishes itself when it redirects to login.
        if (!event.isLogin) {
            finish();
        }
    }

    public void setupViews() {
        setTitle("修改密码");

        // The screen starts on step 0; the step 1 panel becomes visible only after a successful
        // code check.
        view_step0.setVisibility(View.VISIBLE);
        view_step1.setVisibility(View.GONE);

        countDownListener = new CountdownManager.TickListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 4999 ms remaining shows as 4.
                int seconds = (int) (millisUntilFinished / 1000);
                ChangePasswordActivity.refreshVCodeHint(ChangePasswordActivity.this, ChangePasswordActivity.isSendingCode(ChangePasswordActivity.this), String.valueOf(seconds));
            }

            @Override
            public void onFinish() {
                // An empty seconds string makes updateVCodeHint show the plain resend label in the
                // enabled color.
                ChangePasswordActivity.refreshVCodeHint(ChangePasswordActivity.this, ChangePasswordActivity.isSendingCode(ChangePasswordActivity.this), "");
            }
        };

        countDownManager.setTickListener(countDownListener);

        edit_text_vc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ChangePasswordActivity.this.onVCodeChanged(s.toString());
            }
        });

        // Sets the initial enabled state, because the watcher fires only on later edits. An empty
        // code field leaves step 0 disabled.
        updateStep0Button(edit_text_vc.getText().toString().trim(), validateId);

        edit_text_0.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each password watcher toggles its field's delete icon, and
                // updateDelete0Visibility also refreshes the step 1 button background.
                ChangePasswordActivity.this.updateDelete0Visibility(s.toString());
            }
        });

        edit_text_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ChangePasswordActivity.this.updateDelete1Visibility(s.toString());
            }
        });

        // Applies the step 1 background for the initial field contents.
        updateStep1Button();
    }

    private void updateStep0Button(String vcode, String validateId) {
        // The watcher passes untrimmed text while the initial call from setupViews trims it. A
        // field holding only spaces therefore enables the button once it has been edited.
        if (TextUtils.isEmpty(vcode)) {
            button_step0.setEnabled(false);
        } else {
            button_step0.setEnabled(true);
        }
    }

    private void updateStep1Button() {
        // Only the background drawable changes: _b when either trimmed field is empty, _a when
        // both hold text. The button stays clickable either way, and onChangePasswordClicked
        // performs the real checks.
        if (TextUtils.isEmpty(edit_text_0.getText().toString().trim()) || TextUtils.isEmpty(edit_text_1.getText().toString().trim())) {
            button_step1.setBackgroundResource(R.drawable.selector_button_green_account_b);
        } else {
            button_step1.setBackgroundResource(R.drawable.selector_button_green_account_a);
        }
    }

    private void updateDelete0Visibility(String text) {
        if (TextUtils.isEmpty(text)) {
            delete_0.setVisibility(View.GONE);
        } else {
            delete_0.setVisibility(View.VISIBLE);
        }

        updateStep1Button();
    }

    private void updateDelete1Visibility(String text) {
        if (TextUtils.isEmpty(text)) {
            delete_1.setVisibility(View.GONE);
        } else {
            delete_1.setVisibility(View.VISIBLE);
        }

        updateStep1Button();
    }

    private void onVCodeChanged(String vcode) {
        updateStep0Button(vcode, validateId);
    }

    private void initProgressDialog() {
        // Indeterminate, because the dialog is only shown and dismissed around a request and never
        // updated with progress.
        progressDialog = new ProgressDialog(this, R.style.LightDialog);
        progressDialog.setIndeterminate(true);
    }

    private void sendVCode() {
        // Without a phone number no code can be addressed, so neither the countdown nor the
        // request is started.
        if (TextUtils.isEmpty(AppContext.getCurrentUser().getPhone())) {
            ToastMessages.showLongToast("请先绑定手机");
        } else {
            showProgress("正在获取验证码...");
            // The countdown starts before the request returns, so even a failed send blocks
            // resends until the countdown finishes.
            countDownManager.start();
            sendingCode = true;
            AccountService.getInstance().sendValidateCode(AppContext.getCurrentUser().getPhone(), createSendCodeObserver(), this);
        }
    }

    private void showProgress(String msg) {
        // Does nothing if the dialog is already showing, so a second call does not replace the
        // visible message.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private Observer createValidateCodeCheckObserver() {
        return new Observer<BaseDataResult<ValidateCodeCheckResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataResult<ValidateCodeCheckResponse> result) {
                dismissProgress();

                // A null result or missing data counts as a failure; showCodeValidateError then
                // receives that null or data-less result.
                if (result == null || result.getData() == null) {
                    ToastMessages.showCodeValidateError(result);

                } else if (result.getData() != null) {
                    ValidateCodeCheckResponse response = result.getData();
                    if (response.isSuccess) {
                        view_step0.setVisibility(View.GONE);
                        view_step1.setVisibility(View.VISIBLE);

                    } else {
                        ToastMessages.showCodeValidateError(result);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                // Null is passed because a transport error produces no result object.
                ToastMessages.showCodeValidateError(null);
                dismissProgress();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    private Observer createSendCodeObserver() {
        return new Observer<BaseDataResult<ValidateCodeSendResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataResult<ValidateCodeSendResponse> result) {
                dismissProgress();

                if (result == null || result.getData() == null) {
                    ToastMessages.showSendCodeError(result);

                } else if (result.getData() != null) {
                    ValidateCodeSendResponse response = result.getData();
                    if (response.isSuccess) {
                        // Stores the id that later step 0 checks send along with the typed code.
                        setValidateId(response.getValidateId());
                        // The header names the phone the code went to, read again from the current
                        // user.
                        ChangePasswordActivity.this.setTitlePhoneHint(AppContext.getCurrentUser().getPhone());

                    } else {
                        ToastMessages.showSendCodeError(result);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                // Transport errors go to NetworkUtils.showError instead of the send-code error
                // toast used for server failures.
                NetworkUtils.showError(ChangePasswordActivity.this, t);
                ChangePasswordActivity.this.dismissProgress();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    private void setTitlePhoneHint(String phone) {
        String hint = "已向手机号 " + phone + " 发送短信验证码";
        // For an 11-digit phone, both spans cover indices 6 to 17, with the end exclusive, which
        // is exactly the number.
        SpannableString spannableString = new SpannableString(hint);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.2f);

        // The phone number starts right after the 6-character prefix
        spannableString.setSpan(colorSpan, 6, 6 + phone.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(relativeSizeSpan, 6, 6 + phone.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        this.text_view_title_hint.setText(spannableString);
    }

    private static String setValidateId(String id) {
        validateId = id;
        return id;
    }

    private void updateVCodeHint(boolean isSendingCode, String seconds) {
        // An empty seconds value means the countdown has finished, so the label reads plain and
        // uses the enabled color. Otherwise the seconds are appended in parentheses with the
        // disabled color; 42, for example, gives the label followed by (42).
        if (TextUtils.isEmpty(seconds)) {
            text_view_vcode_hint.setText("重新发送");
            text_view_vcode_hint.setTextColor(getResources().getColor(R.color.btn_green_normal));
        } else {
            text_view_vcode_hint.setText("重新发送(" + seconds + ")");
            text_view_vcode_hint.setTextColor(getResources().getColor(R.color.btn_green_disable));
        }
    }

    /**
     * Disabling swaps in the _b background and locks both password fields so they cannot change
     * while the request is running. The button's own enabled state is left alone.
     */
    private void setStep1Enabled(boolean enabled) {
        if (enabled) {
            button_step1.setBackgroundResource(R.drawable.selector_button_green_account_a);
        } else {
            button_step1.setBackgroundResource(R.drawable.selector_button_green_account_b);
        }

        edit_text_0.setEnabled(enabled);
        edit_text_1.setEnabled(enabled);
    }

    /**
     * Used when a countdown is already running: it shows the plain label in the disabled color
     * until the next tick replaces it with seconds.
     */
    private void resetVCodeHint() {
        text_view_vcode_hint.setText("重新发送");
        text_view_vcode_hint.setTextColor(getResources().getColor(R.color.btn_green_disable));
    }

    /**
     * Static pass-through to updateVCodeHint, called by the tick listener with the activity passed
     * explicitly.
     */
    private static void refreshVCodeHint(ChangePasswordActivity activity, boolean sendingCode, String seconds) {
        activity.updateVCodeHint(sendingCode, seconds);
    }

    private static void onVCodeTextChanged(ChangePasswordActivity activity, String text) {
        activity.onVCodeChanged(text);
    }

    private static void onPassword0TextChanged(ChangePasswordActivity activity, String text) {
        activity.updateDelete0Visibility(text);
    }

    private static void onPassword1TextChanged(ChangePasswordActivity activity, String text) {
        activity.updateDelete1Visibility(text);
    }

    private static void dismissProgressOf(ChangePasswordActivity activity) {
        activity.dismissProgress();
    }

    private static void showTitlePhoneHint(ChangePasswordActivity activity, String phone) {
        activity.setTitlePhoneHint(phone);
    }

    /**
     * Lets the static-style calls from the tick listener read the instance flag.
     */
    private static boolean isSendingCode(ChangePasswordActivity activity) {
        return activity.sendingCode;
    }

    private static void enableStep1(ChangePasswordActivity activity, boolean enabled) {
        activity.setStep1Enabled(enabled);
    }

    private static void goToLogin(ChangePasswordActivity activity) {
        activity.navigateToLogin();
    }

    private Observer createChangePasswordObserver() {
        return new Observer<BaseDataResult<AccountResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataResult<AccountResponse> result) {
                // The dialog is dismissed and the step 1 inputs restored before the result is
                // examined, so every outcome of onNext leaves the form usable again.
                dismissProgressOf(ChangePasswordActivity.this);
                enableStep1(ChangePasswordActivity.this, true);

                if (result == null || result.getData() == null) {
                    ToastMessages.showToast(getString(R.string.change_password_error));

                } else if (result.getData() != null) {
                    AccountResponse response = result.getData();
                    if (response.isSuccess) {
                        ToastMessages.showLongToast("修改密码成功");
                        // On success a server logout is requested on the io scheduler, with its
                        // result delivered on the main thread. Both the success and the error
                        // callbacks go to login, so the redirect happens whatever the logout call
                        // returns.
                        ApiClient.getApi().userLoginOut().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(r -> onLogoutNext(r), e -> onLogoutError(e));
                    } else {
                        ToastMessages.showToast("修改密码失败");
                    }
                }
            }

            private void onLogoutNext(Response result) {
                ChangePasswordActivity.goToLogin(ChangePasswordActivity.this);
            }

            private void onLogoutError(Throwable throwable) {
                ChangePasswordActivity.goToLogin(ChangePasswordActivity.this);
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                ToastMessages.showToast(getString(R.string.change_password_error));
                // Mirrors onNext's cleanup so that a failed request also unlocks the form.
                dismissProgressOf(ChangePasswordActivity.this);
                enableStep1(ChangePasswordActivity.this, true);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    private void navigateToLogin() {
        // Read before AppContext.logout runs, so the login screen receives the phone as its
        // username extra.
        String phone = AppContext.getCurrentUser().getPhone();
        AppContext.logout(ChangePasswordActivity.this);
        // This event also reaches this activity's own LoginEvent subscriber, which finishes it.
        EventBus.getDefault().post(new LoginEvent(false));
        Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
        // NEW_TASK combined with CLEAR_TASK clears the existing task, so Back does not return to
        // this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setAction("ACTION_FROM_RESETPWD");
        intent.putExtra("username", phone);
        ChangePasswordActivity.this.startActivity(intent);
        // Clears the static id, so a later instance must send a new code before step 0 accepts a
        // check.
        validateId = "";
    }

}
