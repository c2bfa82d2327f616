/*
 * Walks the user through binding or changing a phone number in two steps: first the phone number,
 * then an SMS code typed into the same edit text. In the phone step, the submit button asks the
 * account service whether the number is taken; if it is free, the screen switches to the code step
 * and requests a code. In the code step, the code is checked and, on success, the phone is bound.
 * The mode and source extras from the intent choose the titles, the back behavior and what follows
 * a successful bind: a third-party re-login, posting a bind event, or a logout. Network results
 * arrive in Observer callbacks that dismiss the shared progress dialog, and the validateId
 * returned by a successful send gates the submit button in the code step.
 */
package com.calvivik.m.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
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

import com.calvivik.m.AppContext;
import com.calvivik.m.account.json.AccountResponse;
import com.calvivik.m.account.json.ValidateCodeCheckResponse;
import com.calvivik.m.account.json.ValidateCodeSendResponse;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.commons.widgets.view.EBTDialog;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.middle.EBTGetAdviceInfo;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.data.rxModel.apibean.ThirtyLoginParam;
import com.calvivik.m.event.EventBindPhone;
import com.calvivik.m.event.LoginEvent;
import com.calvivik.m.users.SearchCompanyActivity;
import com.sunglink.jdzyj.R;

import app.util.CountdownManager;
import app.util.ValidateUtils;
import app.ApiClient;
import app.account.service.AccountService;
import app.ui.base.BaseToolbarActivity;
import app.log.LogUtils;
import app.log.NetworkUtils;
import app.attach.ToastMessages;
import app.dynamics.LoginPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen state is held in step, which says what the single input holds, and mode, which is read
 * once in init; step changes only through enterCodeStep and backToPhoneStep.
 */
public class BindPhoneActivity extends BaseToolbarActivity {

    /**
     * Intent extra key for the mode; a missing extra falls back to MODE_BIND.
     */
    private static final String MODE = "MODE";

    /**
     * Intent extra key holding the canonical class name of the launching screen, compared with the
     * SettingActivity, LoginPresenter and SearchCompanyActivity names to choose back and post-bind
     * behavior.
     */
    private static final String FROM = "FROM";

    /**
     * Values for step: ENTER_PHONE means the edit text holds the phone number, ENTER_CODE means it
     * holds the SMS code.
     */
    private static final int ENTER_PHONE = 0;
    private static final int ENTER_CODE = 1;


    /**
     * Values for mode; any other value leaves the title and phone-step title hint unset, and makes
     * back do nothing in the phone step.
     */
    private static final int MODE_BIND = 0;
    private static final int MODE_CHANGE = 1;


    private int step = ENTER_PHONE;
    private int mode = MODE_BIND;

    private TextView titleHint;
    private TextView contentHint;
    private TextView vcodeHint;
    private EditText inputEdit;
    private Button submitButton;
    private View countDownView;

    private ProgressDialog progressDialog;
    private ProgressDialog logoutDialog;

    private EBTDialog giveUpDialog;

    private String fromSource;

    /**
     * Captured from the trimmed input when "next" is pressed; used by send, verify, bind and the
     * success messages, and written back into the input by backToPhoneStep.
     */
    private String phone;

    /**
     * Id returned by a successful code send and passed to checkValidateCode; submit in the code
     * step stays disabled while it is empty.
     */
    private String validateId;

    /**
     * Obtained from CountdownManager.getInstance() in init; its tick listener is cleared in
     * onDestroy so ticks stop updating this activity's views.
     */
    private CountdownManager countDown;

    private CountdownManager.TickListener countDownListener;
    //是否已发送过验证码
    private boolean codeSent = false;

    /**
     * Registration here pairs with the unregister in onDestroy and is what lets onEventMainThread
     * receive LoginEvent posts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // countDown is only assigned in init, so it can still be null here.
        if (countDown != null) {
            countDown.setTickListener(null);
        }
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    @Override
    public void init() {
        countDown = CountdownManager.getInstance();

        // An unknown mode value falls into the default branches of every mode switch.
        mode = getIntent().getIntExtra(MODE, MODE_BIND);
        fromSource = getIntent().getStringExtra(FROM);

        vcodeHint = findViewById(R.id.text_view_vcode_hint);
        titleHint = findViewById(R.id.text_view_title_hint);
        contentHint = findViewById(R.id.text_view_content_hint);
        inputEdit = findViewById(R.id.edit_text);
        submitButton = findViewById(R.id.button);
        countDownView = findViewById(R.id.view_count_down);


        // Tapping the resend view while the countdown runs only shows a toast, so no second code
        // can be requested before the countdown ends.
        countDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDown.isRunning()) {
                    ToastMessages.ignoreMessage("请稍后再发送验证码");
                } else {
                    sendValidateCode();
                }
            }
        });

        // Every edit re-evaluates whether submit is enabled for the current step.
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (step) {
                    case ENTER_PHONE:
                        // phone must be captured here because checkBound and the later calls read
                        // the field, not the input.
                        phone = inputEdit.getText().toString().trim();
                        checkBound();
                        break;
                    case ENTER_CODE:
                        // Verifies against the phone captured in the phone step, not the current
                        // input.
                        verifyCode();
                    default:
                        break;
                }
            }
        });

        // Converts the remaining milliseconds to whole seconds by integer division, e.g. 59900 ms
        // gives 59; onFinish passes an empty string so the label returns to its resting text.
        countDownListener = new CountdownManager.TickListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000);
                updateCountDown(String.valueOf(seconds));
            }

            @Override
            public void onFinish() {
                updateCountDown("");

            }
        };
        countDown.setTickListener(countDownListener);

        // Dialogs must exist before any showProgress or logout call, which would otherwise hit
        // null dialogs.
        initProgressDialogs();

        // Initial UI for ENTER_PHONE: title by mode, phone hints, and a submit button disabled
        // until the input is a valid phone.
        updateTitle();

        updateHints();

        updateSubmitButton();

    }

    /**
     * 发送验证
     */
    private void sendValidateCode() {
        // Each request method checks connectivity first and returns with a toast, leaving state
        // unchanged, when offline.
        if (!(NetworkUtils.isAnyNetworkConnected(this))) {
            ToastMessages.showToast(getString(R.string.network_fail));
            return;
        }
        // phone is empty until the phone step has been submitted, so a send before that is
        // refused.
        if (TextUtils.isEmpty(phone)) {
            ToastMessages.showLongToast("请输入手机号码");
            return;
        }
        showProgress("正在获取验证码...");
        // The countdown starts and codeSent is set before the reply is known, and neither is
        // undone in the send callbacks, so a failed send still blocks resending until the
        // countdown ends.
        countDown.start();
        codeSent = true;
        // On success, the callback stores validateId and moves the screen into the code step.
        AccountService.getInstance().sendValidateCode(phone, sendCodeCallback(), this);
    }

    /**
     * In the code step, back returns to the phone step instead of leaving. In bind mode, back
     * leaves directly only when launched from settings; otherwise a give-up dialog offers logout.
     * In change mode, back simply leaves.
     */
    @Override
    public void onBackPressed() {
        switch (step) {
            case ENTER_PHONE:
                switch (mode) {
                    case MODE_BIND:
                        if (SettingActivity.class.getCanonicalName().equals(fromSource)) {
                            super.onBackPressed();
                        } else {
                            showGiveUpDialog();
                        }
                        break;
                    case MODE_CHANGE:
                        super.onBackPressed();
                        break;
                    default:
                        break;
                }
                break;
            case ENTER_CODE:
                backToPhoneStep();
                break;
        }
    }

    private void verifyCode() {
        if (!(NetworkUtils.isAnyNetworkConnected(this))) {
            ToastMessages.showToast(getString(R.string.network_fail));
            return;
        }
        // Sends the phone, the validateId from the send reply and the trimmed code; the callback
        // dismisses the progress dialog and binds on success.
        AccountService.getInstance().checkValidateCode(phone, validateId,inputEdit.getText().toString().trim(), verifyCodeCallback());
    }

    /**
     * step is set before setText so the TextWatcher fired by clearing the input already evaluates
     * the button for ENTER_CODE; clearing also removes the phone number from the input, and
     * updateCountDown("") makes the resend view visible.
     */
    private void enterCodeStep() {
        step = ENTER_CODE;
        inputEdit.setText("");
        updateHints();
        updateSubmitButton();
        updateCountDown("");
    }

    /**
     * Restoring phone into the input lets the user edit the number. updateHints overwrites the
     * sent-code title with the mode title, and updateCountDown("") hides the resend view.
     */
    private void backToPhoneStep() {
        step = ENTER_PHONE;
        inputEdit.setText(phone);
        updateHints();
        updateSubmitButton();
        updateCountDown("");
    }

    /**
     * The label and enabled state depend on step. In the phone step only
     * ValidateUtils.isValidPhone matters; in the code step both a valid code and a non-empty
     * validateId are required.
     */
    private void updateSubmitButton() {
        String input = inputEdit.getText().toString().trim();
        switch (step) {
            case ENTER_PHONE:
                submitButton.setText("下一步");
                if (ValidateUtils.isValidPhone(input)) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
                break;
            case ENTER_CODE:
                submitButton.setText("提交");
                if (ValidateUtils.isValidCode(input) && !TextUtils.isEmpty(validateId)) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The code step leaves titleHint untouched, so the text set by setSentHintText stays visible
     * there.
     */
    private void updateHints() {
        switch (step) {
            case ENTER_PHONE:
                contentHint.setText("手机号码");
                inputEdit.setHint("请输入手机号码");
                switch (mode) {
                    case MODE_BIND:
                        titleHint.setText("为了您的账户安全，请绑定手机号");
                        break;
                    case MODE_CHANGE:
                        titleHint.setText("请输入想要更换后的手机号");
                        break;
                    default:
                        break;
                }
                break;
            case ENTER_CODE:
                contentHint.setText("验证码");
                inputEdit.setHint("请输入验证码");

                break;
            default:
                break;
        }
    }

    private void updateTitle() {
        switch (mode) {
            case MODE_BIND:
                setTitle(R.string.bind_phone_title);
                break;
            case MODE_CHANGE:
                setTitle(R.string.change_phone_title);
                break;
            default:
                break;
        }
    }

    private void setSentHintText(String phone) {

        // The prefix before the phone is six characters, including its trailing space, so the
        // spans start at index 6 and cover exactly the phone; an 11-digit number gets spans over
        // 6..17.
        SpannableString hintText = new SpannableString("已向手机号 " + phone + " 发送短信验证码");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
        RelativeSizeSpan big = new RelativeSizeSpan(1.2f);
        // INCLUSIVE_EXCLUSIVE lets text inserted at the span start take the style, while text at
        // the end does not.
        hintText.setSpan(colorSpan, 6, 6 + phone.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        hintText.setSpan(big, 6, 6 + phone.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        titleHint.setText(hintText);

    }

    /**
     * 更新倒计时文字
     */
    private void updateCountDown(String seconds) {

        switch (step) {
            case ENTER_PHONE:
                countDownView.setVisibility(View.GONE);
                break;
            case ENTER_CODE:
                countDownView.setVisibility(View.VISIBLE);
                // While running, the label always uses the disabled color, showing "(n)" when
                // seconds are given. Once stopped, an empty argument restores the normal color
                // with the resend or first-send label chosen by codeSent, e.g. onFinish leads
                // here.
                if (countDown.isRunning()) {
                    if (TextUtils.isEmpty(seconds)) {
                        vcodeHint.setText(codeSent ? "重新发送" : "获取验证码");
                    } else {
                        vcodeHint.setText("重新发送(" + seconds + ")");
                    }
                    vcodeHint.setTextColor(getResources().getColor(R.color.btn_green_disable));
                } else {
                    if (TextUtils.isEmpty(seconds)) {
                        vcodeHint.setText(codeSent ? "重新发送" : "获取验证码");
                        vcodeHint.setTextColor(getResources().getColor(R.color.btn_green_normal));
                    } else {
                        vcodeHint.setText("重新发送(" + seconds + ")");
                        vcodeHint.setTextColor(getResources().getColor(R.color.btn_green_disable));
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 检查手机号是否被绑定
     */
    private void checkBound() {
        if (!(NetworkUtils.isAnyNetworkConnected(this))) {
            ToastMessages.showToast(getString(R.string.network_fail));
            return;
        }
        showProgress(getString(R.string.check_if_bound));

        // The user id sent is the logged-in access token, or the THIRD_PARTY_TOKEN extra when that
        // token is empty, as in a third-party login that has no session yet.
        UserInfo userInfo = AppContext.getUserInfo();
        String userId = userInfo.getAccessToken();
        if (TextUtils.isEmpty(userInfo.getAccessToken())) {
            userId = getIntent().getStringExtra("THIRD_PARTY_TOKEN");
        }

        // The company id comes only from the intent and is null when the extra is absent.
        String companyId = getIntent().getStringExtra("THIRD_PARTY_COMPANY_ID");
        AccountService.getInstance().checkPhoneNumberIfBound(phone,companyId,userId, checkBoundCallback());
    }

    /**
     * 绑定或者修改手机号
     */
    private void bindPhone() {
        if (!(NetworkUtils.isAnyNetworkConnected(this))) {
            ToastMessages.showToast(getString(R.string.network_fail));
            return;
        }
        // Only the progress message depends on mode; both modes call the same bindPhoneNumber
        // endpoint with the same token fallback as checkBound.
        switch (mode) {
            case MODE_BIND:
                showProgress("正在绑定的手机号...");
                break;
            case MODE_CHANGE:
                showProgress("正在更改绑定的手机号...");
                break;
            default:
                break;
        }
        UserInfo userInfo = AppContext.getUserInfo();
        String userId = userInfo.getAccessToken();
        if (TextUtils.isEmpty(userInfo.getAccessToken())) {
            userId = getIntent().getStringExtra("THIRD_PARTY_TOKEN");
        }

        String companyId = getIntent().getStringExtra("THIRD_PARTY_COMPANY_ID");
        AccountService.getInstance().bindPhoneNumber(phone,companyId, userId, bindPhoneCallback());
    }

    /**
     * In this reply, isSuccess true means the number is already bound elsewhere, so the user stays
     * in the phone step. False moves to the code step and sends a code only if no countdown is
     * running, so pressing next again during the countdown does not request another code.
     */
    private Observer checkBoundCallback() {
        return new Observer<BaseDataResult<AccountResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataResult<AccountResponse> response) {
                dismissProgress();
                // A null response or data is reported through showBoundCheckError, with the
                // response passed along as is.
                if (response == null || response.getData() == null) {
                    ToastMessages.showBoundCheckError(response);
                    return;
                }
                if (response.getData() != null) {
                    if (response.getData().isSuccess) {
                        ToastMessages.showLongToast("此手机号已经被占用");
                    } else {
                        enterCodeStep();
                        if (!countDown.isRunning()) {
                            sendValidateCode();
                        }
                    }
                }
            }


            @Override
            public void onError(Throwable throwable) {
                // Network failures reach here instead of onNext and report with a null response.
                throwable.printStackTrace();
                ToastMessages.showBoundCheckError(null);
                dismissProgress();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * On success, validateId is stored before enterCodeStep so the submit check sees it, and
     * setSentHintText runs first because the code step's updateHints leaves titleHint alone. A
     * failed reply leaves step and validateId as they were.
     */
    private Observer sendCodeCallback() {
        return new Observer<BaseDataResult<ValidateCodeSendResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataResult<ValidateCodeSendResponse> response) {
                dismissProgress();
                if (response == null || response.getData() == null) {
                    ToastMessages.showSendCodeError(response);
                    return;
                }
                if (response.getData() != null) {
                    ValidateCodeSendResponse result = response.getData();
                    if (result.isSuccess) {
                        validateId = result.getValidateId();
                        setSentHintText(phone);
                        enterCodeStep();
                    } else {
                        ToastMessages.showSendCodeError(response);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                ToastMessages.showSendCodeError(null);
                dismissProgress();

            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Only a successful check leads to bindPhone, which shows its own progress; any failure shows
     * an error toast and keeps the user in the code step.
     */
    private Observer verifyCodeCallback() {
        return new Observer<BaseDataResult<ValidateCodeCheckResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataResult<ValidateCodeCheckResponse> response) {
                dismissProgress();
                if (response == null || response.getData() == null) {
                    ToastMessages.showCodeValidateError(response);
                    return;
                }
                if (response.getData() != null) {
                    ValidateCodeCheckResponse result = response.getData();
                    if (result.isSuccess) {
                        bindPhone();
                    } else {
                        ToastMessages.showCodeValidateError(response);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                ToastMessages.showCodeValidateError(null);
                dismissProgress();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * After a successful bind, the next action depends on mode and, in bind mode, on the launching
     * screen. Change mode and unknown sources log out. A failed bind only dismisses progress and
     * shows a toast.
     */
    private Observer bindPhoneCallback() {
        return new Observer<BaseDataResult<AccountResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseDataResult<AccountResponse> response) {
                if (response == null || response.getData() == null) {
                    ToastMessages.showToast(getString(R.string.change_bind_phone_failed));
                    dismissProgress();
                    return;
                }
                if (response.getData() != null) {

                    if (response.getData().isSuccess) {
                        switch (mode) {
                            case MODE_BIND:

                                //绑定成功，调用该帐户的登录下，然后再进入主页面

                                dismissProgress();
                                // The progress dialog is dismissed and shown again with a new
                                // message, staying up through the re-login until
                                // onThirtyLoginResult or onThirtyLoginError dismisses it.
                                if (LoginPresenter.class.getCanonicalName().equals(fromSource)) {
                                    ToastMessages.showLongToast("新的手机号码 " + phone + " 绑定成功");
                                    LogUtils.logError("新的手机号码 " + phone + " 绑定成功");
                                    showProgress("正在重新登录");
                                    loginWithThirdParty();
                                } else if(SearchCompanyActivity.class.getCanonicalName().equals(fromSource)){
                                    ToastMessages.showLongToast("新的手机号码 " + phone + " 绑定成功");
                                    LogUtils.logError("新的手机号码 " + phone + " 绑定成功");
                                    showProgress("正在重新登录");

                                    // From the company search screen, progress stays shown and the
                                    // bind is announced as an EventBindPhone carrying the company
                                    // id; this activity does not finish itself on this branch,
                                    // leaving the next step to subscribers.
                                    String companyId = getIntent().getStringExtra("THIRD_PARTY_COMPANY_ID");
                                    //绑定成功事件
                                    EventBus.getDefault().post(new EventBindPhone(companyId));
                                }else{
                                    LogUtils.logError("新的手机号码 " + phone + " 绑定成功，请重新登陆");
                                    ToastMessages.showLongToast("新的手机号码 " + phone + " 绑定成功，请重新登陆");
                                    logout();
                                }
                                break;
                            case MODE_CHANGE:
                                dismissProgress();
                                ToastMessages.showLongToast("新的手机号码 " + phone + " 绑定成功，请重新登陆");
                                logout();
                                break;
                            default:
                                dismissProgress();
                                break;
                        }
                    } else {
                        dismissProgress();
                        ToastMessages.showLongToast(getString(R.string.change_bind_phone_failed));
                    }
                } else {
                    dismissProgress();
                }
            }


            @Override
            public void onError(Throwable throwable) {
                // Bind failures show the same change-failed message as a null reply.
                throwable.printStackTrace();
                ToastMessages.showToast(getString(R.string.change_bind_phone_failed));
                dismissProgress();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * 第三方登录接口
     */
    private void loginWithThirdParty() {
        final String openId = getIntent().getStringExtra("THIRD_PARTY_ID");
        final String registerType = getIntent().getStringExtra("THIRD_PARTY_TYPE");
        final String userName = getIntent().getStringExtra("THIRD_PARTY_USER_NAME");
        final String imageUrl = getIntent().getStringExtra("THIRD_PARTY_IMAGE_URL");
        final String companyId = getIntent().getStringExtra("THIRD_PARTY_COMPANY_ID");

        final EBTAPI ebtapi = ApiClient.getApi();
        final Observable observable = Observable.just(Arrays.asList(openId, registerType, userName, imageUrl,companyId));
        observable.flatMap(strs -> requestThirtyLogin(ebtapi, (List)strs)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(result -> onThirtyLoginResult((BaseDataResult<UserInfo>) result), error -> onThirtyLoginError((Throwable) error));
    }

    /**
     * Index mapping: 0 openId, 1 registerType, 2 userName, 3 imageUrl, 4 companyId.
     */
    private ObservableSource<BaseDataResult<UserInfo>> requestThirtyLogin(EBTAPI ebtapi, List strs) {
        ThirtyLoginParam param = buildThirtyLoginParam((String)strs.get(0), (String)strs.get(1), (String)strs.get(2), (String)strs.get(3), (String) strs.get(4));
        return ebtapi.getThirtyLogin(param);
    }

    /**
     * 登录信息构造
     */
    private ThirtyLoginParam buildThirtyLoginParam(String openId, String registerType, String userName, String imageUrl, String companyId) {
        ThirtyLoginParam param = new ThirtyLoginParam();
        param.UserName = openId;
        param.ReqestDevice = ("Phone-" + EBTGetAdviceInfo.getMetadata(AppContext.getInstance(), "TD_CHANNEL_ID"));
        param.APKVersion = EBTGetAdviceInfo.getAppVersionName();
        param.CardName = userName;
        param.BindType = registerType;
        param.PortraitAddress = imageUrl;
        param.CreateBy = ("Phone-" + EBTGetAdviceInfo.getMetadata(AppContext.getInstance(), "TD_CHANNEL_ID"));
        param.model = Build.MODEL;
        param.Mac = (EBTGetAdviceInfo.getMacAddress());
        param.DeviceSN = (EBTGetAdviceInfo.getDeviceId());
        param.companyId = companyId;

        return param;
    }

    /**
     * A missing user in the reply logs out and returns to login; otherwise the returned user opens
     * the post-login screen and this activity closes.
     */
    private void onThirtyLoginResult(BaseDataResult<UserInfo> result) {

        dismissProgress();
        if (result==null ||result.getData() == null){
            logout();
            ToastMessages.showToast("重新登录失败，请重新登录");
        }else {
            LoginPresenter.openAfterLogin(this, result.getData());
            finish();
        }

    }

    /**
     * Any request error is treated like a failed re-login, and the throwable's message is appended
     * to the toast.
     */
    private void onThirtyLoginError(Throwable e) {

        dismissProgress();
        logout();
        ToastMessages.showToast("重新登录失败，请重新登录"+e.getMessage());

    }

    /**
     * One dialog serves every request, so a new call replaces the message of any dialog already
     * shown.
     */
    public void showProgress(String message) {
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    private void dismissProgress() {
        progressDialog.dismiss();
    }

    /**
     * progressDialog is reused for all requests with varying messages; logoutDialog has a fixed
     * message and is only shown during logout.
     */
    void initProgressDialogs() {
        progressDialog = new ProgressDialog(this, R.style.LightDialog);
        progressDialog.setIndeterminate(true);

        logoutDialog = new ProgressDialog(this, R.style.LightDialog);
        logoutDialog.setIndeterminate(true);
        logoutDialog.setMessage(getResources().getString(R.string.login_outing));
    }


    /**
     * A new dialog is built on each back press; "give up" logs out, and "cancel" only dismisses,
     * keeping the user in the phone step.
     */
    private void showGiveUpDialog() {
        String content = "手机号绑定为必须步骤，放弃绑定将无法使用" + getResources().getString(R.string.app_name) + "，确定放弃？";
        giveUpDialog = new EBTDialog();
        giveUpDialog.setMessage(content);

        giveUpDialog.setSecondaryButton("放弃", (view) -> onGiveUpConfirmed(view));
        giveUpDialog.setFallbackButton("取消", (view) -> onKeepBinding(view));

        giveUpDialog.show(getSupportFragmentManager(), this.getClass().getSimpleName());
    }

    private void onGiveUpConfirmed(View view) {
        logout();
    }

    private void onKeepBinding(View view) {
        giveUpDialog.dismiss();
    }


    /**
     * Success and error both lead to clearSessionAndLogin, so local session clearing happens even
     * when the server call fails.
     */
    private void logout() {
        logoutDialog.show();
        ApiClient.getApi().userLoginOut().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
            (r) -> this.onLogoutSuccess(r), (e) -> this.onLogoutError(e));
    }

    private void onLogoutSuccess(Response r) {
        clearSessionAndLogin();
    }

    private void onLogoutError(Throwable e) {
        clearSessionAndLogin();
    }

    /**
     * Posting LoginEvent(false) also reaches this activity's own subscriber, which finishes it;
     * goToLogin then starts login in a fresh task.
     */
    private void clearSessionAndLogin() {
        logoutDialog.dismiss();
        AppContext.logout(this);
        EventBus.getDefault().post(new LoginEvent(false));
        goToLogin();
    }

    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes the existing activities so login becomes the only
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Any logged-out event finishes this screen, including the one this activity posts itself; a
     * logged-in event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent loginEvent) {

        if (loginEvent == null) {
            return;
        }
        if (!loginEvent.isLogin) {
            finish();
        }
    }
}
