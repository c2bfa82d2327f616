/*
 * Runs the login screen, with a phone plus verification code form and a username plus password
 * form that share one layout and are switched by a radio group. Button taps go through onClick,
 * which checks the privacy checkbox and local input rules before handing the login to
 * LoginPresenter; the presenter reports back through the ValidateCodeView callbacks implemented
 * here. A code request starts a 60-second countdown on the get-code button and stores its start
 * time in preferences, so a recreated screen resumes the remaining seconds. Third-party logins
 * reach the presenter through platformListener, and onActivityResult passes auth results back to
 * the QQ or Weibo helpers. A keyboard watcher slides the content up by the logo height while the
 * soft keyboard is open.
 */
package com.calvivik.m.activity;

import app.ApiClient;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.IdRes;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.account.json.ValidateCodeSendResponse;
import com.calvivik.m.account.ui.ActForgetPwdGetAccount;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.PlatformActionListener;
import com.calvivik.m.homepage.ActionItemView;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.sunglink.jdzyj.R;
import com.tendcloud.tenddata.TCAgent;

import app.share.qq.QqLoginManager;
import app.share.wechat.WechatLoginManager;
import app.weibo.login.WeiboLoginManager;
import app.log.ToastUtils;
import app.dynamics.LoginPresenter;
import app.dynamics.ValidateCodeView;
import app.ui.base.BaseToolbarActivity;
import app.ui.web.WebLauncher;
import app.util.EventTracker;
import app.util.KeyboardWatcher;
import app.util.PreferenceHelper;
import app.util.ValidateUtils;
import app.mobile.core.util.ViewEffectUtils;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 登录页面，通过传入的参数确定显示状态
 */
public class LoginActivity extends BaseToolbarActivity implements
        RadioGroup.OnCheckedChangeListener, ValidateCodeView, KeyboardWatcher.KeyboardCallback {

    @BindView(R.id.container)
    public LinearLayout content;

    @BindView(R.id.rd_login_phone)
    public RadioButton mRdLoginPhone;
    @BindView(R.id.rd_login_pwd)
    public RadioButton mRdLoginPwd;
    @BindView(R.id.rd_group)
    public RadioGroup mRdGroup;

    @BindView(R.id.login_phone_container)
    public View mPhoneContainer;
    @BindView(R.id.login_pwd_container)
    public View mPwdContainer;

    @BindView(R.id.login_username)
    public EditText loginUsername;
    @BindView(R.id.login_password)
    public EditText loginPassword;

    @BindView(R.id.action_forget_pwd)
    public Button mActionForgetPwd;

    @BindView(R.id.login_button)
    public Button loginButton;
    @BindView(R.id.action_wechat)
    public ActionItemView actionWechat;
    @BindView(R.id.action_weibo)
    public ActionItemView actionWeibo;
    @BindView(R.id.action_qq)
    public ActionItemView actionQq;

    @BindView(R.id.login_phone)
    public EditText mLoginPhone;
    @BindView(R.id.action_getcode)
    public Button mActionGetcode;
    @BindView(R.id.login_code)
    public EditText mLoginCode;
    @BindView(R.id.login_button_phone)
    public Button mLoginButtonPhone;
    @BindView(R.id.howtobind1)
    public View howtobind1;

    @BindView(R.id.howtobind2)
    public View howtobind2;

    @BindView(R.id.cb_show_pwd)
    public CheckBox mCbShowPwd;

    @BindView(R.id.txt_message)
    public TextView messageView;

    @BindView(R.id.check_view)
    public CheckBox checkBox;

    /**
     * Created only after the first layout pass, so it stays null until the Runnable posted in
     * onCreate has run.
     */
    public KeyboardWatcher layoutHelper;
    /**
     * Height of the logo area in pixels, loaded from a dimension resource; it is the distance the
     * content slides up when the keyboard opens.
     */
    public float logoContainerHeight;
    public Context context = null;
    public EBTProgressDialog progressDialog;
    public LoginPresenter loginPresenter;

    public com.sina.weibo.sdk.auth.sso.SsoHandler shareLoginHelper;
    /**
     * Last reply from sendValidateCode, via showValidateCodeSent; phone login needs it to be
     * successful and to match the typed phone number.
     */
    public ValidateCodeSendResponse validateCodeResponse;
    /**
     * Last keyboard state seen, so repeated callbacks with the same state don't restart the slide
     * animation.
     */
    public boolean keyboardVisible = false;
    /**
     * Kept in a field because onActivityResult must hand the auth result to the same instance that
     * started the QQ login.
     */
    public QqLoginManager qqLoginHelper;

    /**
     * Timer that resumes a countdown left over from an earlier screen instance; see
     * resumeCountDown.
     */
    public CodeCountDownTimer codeTimer;
    /**
     * Timer for a fresh code request; created once and restarted on later requests.
     */
    public CodeCountDownTimer resendTimer;

    /**
     * Counts down on the get-code button, keeping it disabled while ticking and restoring its
     * label and enabled state at the end.
     */
    public class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mActionGetcode.setEnabled(true);
            mActionGetcode.setText(R.string.login_getcode_label);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mActionGetcode.setEnabled(false);
            // Whole seconds are truncated, e.g. 59,999 ms left shows "59S".
            mActionGetcode.setText((millisUntilFinished / 1000) + "S");
        }
    }

    /**
     * Turns a finished third-party auth into a presenter login call, shows the error text as a
     * toast on failure, and ignores a cancel.
     */
    public PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void onComplete(String platform, HashMap<String, Object> userInfo) {
            // Appending "" turns a missing key into the text "null" instead of throwing, so the
            // presenter always gets non-null strings.
            String userId = userInfo.get("unionid") + "";
            String nickName = userInfo.get("nickname") + "";
            String headImgUrl = userInfo.get("headimgurl") + "";

            loginPresenter.loginWithThirdParty(userId, platform, nickName, headImgUrl);
        }

        @Override
        public void onError(String platform, String errorMsg) {
            Toast.makeText(LoginActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(String platform) {

        }
    };

    /**
     * Single click handler for all eight bound buttons, dispatched on view id; every login path
     * except the forgot-password and how-to-bind links is blocked until the privacy checkbox is
     * ticked.
     */
    @OnClick({R.id.login_button_phone, R.id.action_wechat, R.id.action_weibo, R.id.action_qq,
            R.id.action_forget_pwd, R.id.login_button, R.id.howtobind1, R.id.howtobind2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_wechat:
                if (!checkBox.isChecked()) {
                    showError(getStr(R.string.privacy_unchecked_tips));
                    return;
                }
                new WechatLoginManager(this).login(platformListener);
                EventTracker.onEvent("login_wechat");
                break;

            case R.id.action_weibo: // weibo login
                if (!checkBox.isChecked()) {
                    showError(getStr(R.string.privacy_unchecked_tips));
                    return;
                }
                new WeiboLoginManager(this).login(platformListener);
                EventTracker.onEvent("login_weibo");
                break;

            case R.id.action_qq: // qq login
                if (!checkBox.isChecked()) {
                    showError(getStr(R.string.privacy_unchecked_tips));
                    return;
                }
                qqLoginHelper = new QqLoginManager(this);
                qqLoginHelper.login(platformListener);
                EventTracker.onEvent("login_qq");
                break;

            case R.id.action_forget_pwd: // 忘记密码
                gotoActivity(ActForgetPwdGetAccount.class);
                EventTracker.onEvent("forget_pwd");
                break;

            case R.id.howtobind1:
                gotoActivity(HowToBindActivity.class);
                break;

            case R.id.howtobind2:
                gotoActivity(HowToBindActivity.class);
                break;

            case R.id.login_button: // 通过用户名 登录
                if (!checkBox.isChecked()) {
                    showError(getStr(R.string.privacy_unchecked_tips));
                    return;
                }
                // Both values are trimmed, and their validation is left to the presenter; the
                // button is only enabled when both are non-empty.
                String accountName = loginUsername.getText().toString().trim();
                String pwd = loginPassword.getText().toString().trim();
                loginPresenter.loginWithPassword(accountName, pwd);
                TCAgent.onEvent(this, "click_login");

                break;

            case R.id.login_button_phone: // 通过手机号 登录
                if (!checkBox.isChecked()) {
                    showError(getStr(R.string.privacy_unchecked_tips));
                    return;
                }
                String phone = mLoginPhone.getText().toString().trim();
                String code = mLoginCode.getText().toString().trim();

                // The checks run in order, with the first failure ending the click: empty code,
                // then no successful code request yet, then a phone number differing from the one
                // the code was sent to.
                if (TextUtils.isEmpty(code)) {
                    showError(getResources().getString(R.string.enter_verification_code));
                    return;
                }

                if (validateCodeResponse == null || !validateCodeResponse.isSuccess) {
                    showError(getResources().getString(R.string.get_verification_code_first));
                    return;
                }

                // Compares with the number stored in the reply, so editing the phone field after
                // requesting a code blocks login until a new code is requested.
                if (!phone.equals(validateCodeResponse.phone)) {
                    showError(getResources().getString(R.string.enter_origin_phone_number));
                    return;
                }

                // Sends the validate id and phone taken from the reply together with the typed
                // code, not the current field text.
                loginPresenter.fetchCompaniesByValidateCode(validateCodeResponse.getValidateId(),
                        validateCodeResponse.phone, code);

                break;

            default:
                break;
        }
    }

    /**
     * Binding must come before initViews because initViews reads and configures the bound fields;
     * the presenter is built after initViews, so no view logic there may use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        context = this;
        initViews();
        loginPresenter = new LoginPresenter(this, this);

        initProgressDialog();

        // 布局完成后再监听软键盘的显示状态
        content.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout because toolbar.getHeight() is only measured then; earlier it
                // would read 0.
                layoutHelper = new KeyboardWatcher(content, toolbar.getHeight());
                layoutHelper.setCallback(LoginActivity.this);
            }
        });
        loadLogoHeight();

        // Restarts the countdown if the last code request was under a minute ago, even across a
        // recreated activity.
        resumeCountDown();

    }

    /**
     * Cancelling both timers stops onTick and onFinish from touching the button after the activity
     * is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (codeTimer != null) {
            codeTimer.cancel();
        }

        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }

    /**
     * getDimension converts the resource to pixels, matching the units translationY expects.
     */
    public final void loadLogoHeight() {
        logoContainerHeight = getResources().getDimension(R.dimen.login_logo_container);
    }

    /**
     * setIntent makes getIntent return the new intent, so initViews reapplies the mode and
     * credentials it carries.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initViews();
    }

    /**
     * Chooses the starting login mode from the intent action, wires the input listeners and the
     * show-password toggle, throttles the get-code button and builds the privacy text.
     */
    public final void initViews() {
        mRdGroup.setOnCheckedChangeListener(this);
        Intent intent = getIntent();
        String action = intent.getAction();
        // Only the reset-password and create-account actions open the password form with restored
        // credentials; any other action, including none, opens the phone form.
        if ("ACTION_FROM_RESETPWD".equals(action) || "ACTION_FROM_CREATE".equals(action)) {
            restoreCredentials(intent);
            mRdLoginPwd.setChecked(true);
            switchLoginMode(1);
        } else {
            mRdLoginPhone.setChecked(true);
            switchLoginMode(0);
        }
        addInputWatchers();

        // Forced unchecked each time, so the toggle below starts from a hidden password.
        mCbShowPwd.setChecked(false);
        mCbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Toggles on the field's current input type rather than on isChecked.
                if (loginPassword.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    loginPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    loginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type moves the cursor, so it is placed back at the end of the
                // text.
                String passwordStr = loginPassword.getText().toString().trim();
                if (!TextUtils.isEmpty(passwordStr)) {
                    loginPassword.setSelection(passwordStr.length());
                }
            }
        });
        // throttleFirst passes the first tap and drops others for one second; taps at 0, 300 and
        // 1,200 ms yield requests at 0 and 1,200 ms.
        com.jakewharton.rxbinding2.view.RxView.clicks(mActionGetcode)
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe((Object value) -> {
                    onGetCodeClicked(value);
                });

        setupPrivacyText();
    }

    /**
     * 获取验证码
     */
    private void onGetCodeClicked(Object value) {
        requestValidateCode();
    }

    /**
     * Checks the phone format locally, then starts the countdown before the network request, so
     * the button locks even while the request is pending.
     */
    public final void requestValidateCode() {
        String phone = mLoginPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || !ValidateUtils.isValidPhone(phone)) {
            showError(getResources().getString(R.string.enter_correct_phone_number));
            return;
        }
        //start send validate code
        startCountDown();
        loginPresenter.sendValidateCode(phone);
    }


    public final void restoreCredentials(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Requires extras on the intent; each key is restored only if present, so a missing
        // password leaves the field as it was.
        if (bundle.containsKey("username")) {
            loginUsername.setText(bundle.getString("username"));
        }
        if (bundle.containsKey("password")) {
            loginPassword.setText(bundle.getString("password"));
        }
    }


    /**
     * Sets button states once for the current text, since the shared watcher only reacts to later
     * edits.
     */
    public final void addInputWatchers() {
        updateButtonStates();
        InputWatcher watcher = new InputWatcher();
        mLoginPhone.addTextChangedListener(watcher);
        mLoginCode.addTextChangedListener(watcher);

        loginUsername.addTextChangedListener(watcher);
        loginPassword.addTextChangedListener(watcher);
    }

    /**
     * Enables each login button only when both of its fields are non-empty after trimming; e.g. a
     * password of only spaces keeps the password button disabled.
     */
    public final void updateButtonStates() {
        String phone = mLoginPhone.getText().toString().trim();
        String code = mLoginCode.getText().toString().trim();
        String username = loginUsername.getText().toString().trim();
        String password = loginPassword.getText().toString().trim();

        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            mLoginButtonPhone.setEnabled(false);
        } else {
            mLoginButtonPhone.setEnabled(true);
        }

        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
        }
    }

    /**
     * One instance watches all four fields and re-checks both buttons on any change.
     */
    public class InputWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateButtonStates();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        // Defaults to the phone form for an id other than the two radio buttons, e.g. -1 when the
        // group is cleared.
        int method = 0;
        switch (checkedId) {
            case R.id.rd_login_phone:
                method = 0;
                break;
            case R.id.rd_login_pwd:
                method = 1;
                break;
        }
        switchLoginMode(method);
    }

    // 0：手机号验证码登录，1：用户名密码登录
    public final void switchLoginMode(int method) {
        // Values other than 0 and 1 leave the visibility unchanged.
        switch (method) {
            case 0:
                mPhoneContainer.setVisibility(View.VISIBLE);
                mPwdContainer.setVisibility(View.GONE);
                break;
            case 1:
                mPhoneContainer.setVisibility(View.GONE);
                mPwdContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void initProgressDialog() {
        progressDialog = new EBTProgressDialog(this);
        // The dialog cannot be dismissed by the user and only closes through showProgress(false).
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    //validatecode
    @Override
    public void showValidateCodeSent(ValidateCodeSendResponse response) {
        // Stores the reply whether it succeeded or failed; the phone login click checks isSuccess
        // itself.
        this.validateCodeResponse = response;
    }

    @Override
    public void showProgress(boolean visibility) {
        if (visibility) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }

    }

    /**
     * Each error, whatever its cause, also runs the emphasis effect on the privacy checkbox.
     */
    @Override
    public void showError(String err) {
        ToastUtils.showToast(this, err);
        ViewEffectUtils.emphasize(checkBox);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with these two request codes are handed to the QQ helper and stop here; any
        // other result goes to the Weibo single sign-on handler.
        if (requestCode == 11101
                || requestCode == 10102) {
            if (qqLoginHelper != null) {
                qqLoginHelper.onActivityResult(requestCode, resultCode, data);
            }
            return;
        }

        // Looked up from WeiboLoginManager on each result; a null handler means the result is
        // dropped.
        shareLoginHelper = WeiboLoginManager.getSsoHandler();
        if (shareLoginHelper != null) {
            shareLoginHelper.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean isOpen, int keyboardHeight) {
        // Returns on a repeat of the current state, so the animation only runs on a real open or
        // close.
        if (keyboardVisible == isOpen) {
            return;
        }
        keyboardVisible = isOpen;
        ObjectAnimator anim;
        if (isOpen) {
            // Slides the content from 0 up to minus the logo height in 400 ms and shows the title;
            // closing reverses the slide and clears the title.
            anim = ObjectAnimator.ofFloat(content, "translationY", 0,
                    -logoContainerHeight);
            setTitle(R.string.login_title);
        } else {
            anim = ObjectAnimator.ofFloat(content, "translationY",
                    -logoContainerHeight, 0);
            setTitle("");
        }
        anim.setDuration(400);
        anim.start();
    }


    /**
     * Continues a countdown from the stored start time of the last code request.
     */
    public final void resumeCountDown() {
        // 上次获取验证码不足60秒时，继续倒计时
        long lastResendTime = PreferenceHelper.getInstance(this).getLong(
                "login_validatecode_time");
        long elapsed = System.currentTimeMillis() - lastResendTime;
        // Only a gap strictly between 0 and 60,000 ms resumes; a zero or negative gap, e.g. after
        // the clock moved back, starts nothing.
        if ((elapsed < 60000) && elapsed > 0) {
            // E.g. a request 15,000 ms ago gives a 45,000 ms timer, so the button shows "44S" at
            // the first tick.
            codeTimer = new CodeCountDownTimer(60000 - elapsed, 1000);
            codeTimer.start();
        }
    }

    /**
     * Builds the privacy notice with two link phrases that open web pages, styled in a fixed color
     * without underline.
     */
    public final void setupPrivacyText() {
        // A fixed phrase in the tips text is swapped for the app name before the link phrases are
        // located.
        String fullStr = getResources().getString(R.string.privacy_login_tips).replace("经代展业家", getString(R.string.app_name));
        String serviceProtectionStr = getResources().getString(R.string.service_protecol);
        String privacyProtectionStr = getResources().getString(R.string.privacy_protecol);

        // Both link phrases must occur in the final text; indexOf gives -1 for a missing one, and
        // the spans below use these indices directly.
        int indexOfService = fullStr.indexOf(serviceProtectionStr);
        int indexOfPrivacy = fullStr.indexOf(privacyProtectionStr);
        SpannableString spannableString = new SpannableString(fullStr);
        // Sets the whole text to 12 dip; the later size spans repeat the same size over the two
        // link ranges.
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, fullStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff283777")), indexOfService,
                indexOfService + serviceProtectionStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff283777")), indexOfPrivacy,
                indexOfPrivacy + privacyProtectionStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), indexOfService, indexOfService + serviceProtectionStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), indexOfPrivacy, indexOfPrivacy + privacyProtectionStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebLauncher.startWebPage(context, false, getString(R.string.service_protecol),
                        ApiClient.url("https://m.policyhub.example/statistics/serviceAgreement"), false, false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Clears the underline that ClickableSpan draws by default, leaving only the color
                // to mark the links.
                ds.setUnderlineText(false);
            }
        }, indexOfService, indexOfService + serviceProtectionStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebLauncher.startWebPage(context, false, getString(R.string.privacy_protecol),
                        ApiClient.url("https://m.policyhub.example/statistics/privacyGuidelines"), false, false);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, indexOfPrivacy, indexOfPrivacy + privacyProtectionStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpans.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(spannableString);
    }

    /**
     * Shows the progress dialog, restarts the 60-second timer from full and records the start time
     * so resumeCountDown can pick it up later.
     */
    public final void startCountDown() {
        showProgress(true);
        // The timer is reused; a running one is cancelled first so start() restarts it at 60
        // seconds instead of leaving two countdowns running.
        if (resendTimer == null) {
            resendTimer = new CodeCountDownTimer(60 * 1000, 1000);
        } else {
            resendTimer.cancel();
        }
        resendTimer.start();
        // 记录每次按验证码的时间，以便超过60秒提供重发按钮
        PreferenceHelper.getInstance(this).putLong(
                "login_validatecode_time",
                System.currentTimeMillis());
    }
}
