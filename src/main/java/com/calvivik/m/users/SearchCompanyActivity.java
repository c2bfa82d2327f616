/*
 * Lets a user find a company by name and then either opens the web authentication page for it or
 * completes a pending login against it. Each edit of the search box runs search, which passes the
 * trimmed keyword and the intent's realCompanys list to CompanySearchListview. A chosen row is
 * routed by the launch intent's loginParams and loginType extras to password, quick or third-party
 * login. Each login is an Rx request whose success handler records the user through onLoginSuccess
 * and then navigates. A third-party account without a phone goes to BindPhoneActivity; an
 * EventBindPhone received later on the main thread retries third-party login with the company it
 * carries.
 */
package com.calvivik.m.users;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.AppContext;
import com.calvivik.m.account.json.ValidateCodeSendResponse;
import com.calvivik.m.activity.BindPhoneActivity;
import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.customer.service.FetchNetCustomerService;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.middle.EBTGetAdviceInfo;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.data.rxModel.apibean.GetAccountCompanyParam;
import com.calvivik.m.data.rxModel.apibean.LoginParam;
import com.calvivik.m.data.rxModel.apibean.ParamsThirdPart;
import com.calvivik.m.data.rxModel.apibean.QuickLoginParam;
import com.calvivik.m.data.rxModel.apibean.ThirtyLoginParam;
import com.calvivik.m.event.EventBindPhone;
import com.calvivik.m.jpush.JPushUtil;
import com.calvivik.m.jpush.PushToken;
import com.calvivik.m.jpush.PushTokenResult;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.calvivik.m.users.bean.SearchCompanyInfo;
import com.calvivik.m.view.ClearEditText;
import com.sunglink.jdzyj.R;
import com.tendcloud.tenddata.TCAgent;

import app.ApiClient;
import app.ui.base.BaseToolbarActivity;
import app.log.LogUtils;
import app.log.NetworkUtils;
import app.log.PreferenceUtils;
import app.log.RxUtils2;
import app.log.ToastUtils;
import app.dynamics.ValidateCodeView;
import app.util.EventTracker;
import app.util.ValidateUtils;
import app.download.UserStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class SearchCompanyActivity extends BaseToolbarActivity implements ValidateCodeView {
    /**
     * This dialog is created in initProgressDialog, cannot be cancelled by the user and is toggled
     * by showProgress.
     */
    public EBTProgressDialog progressDialog;

    @BindView(R.id.list_view)
    public CompanySearchListview companySearchListview;
    @BindView(R.id.search_view)
    public ClearEditText searchView;

    /**
     * These values are compared with the intent's int loginType extra. A missing extra reads as 0,
     * which matches none of them, so clicking a row then does nothing.
     */
    public static class LoginType {
        public static final int TYPE_QUICK_LOGIN = 1;
        public static final int TYPE_THIRTY_PART_LOGIN = 2;
        public static final int TYPE_PASSWORD_LOGIN = 3;

    }

    @Override
    public void init() {
        super.init();
        initViews();
    }

    public void initViews() {
        initProgressDialog();
        setTitle("去认证");
        // Search runs on every text change, so each keystroke asks the presenter for a new result
        // set.
        searchView.setTextWatcherCallback(new ClearEditText.TextEditCallback() {
            @Override
            public void onTextEdited(EditText view, Editable editable) {
                search();
            }
        });
        companySearchListview.setOnListItemClickListener(new CompanySearchListview.ItemClickListener() {
            @Override
            public void onItemClick(SearchCompanyInfo companyInfo) {
                final Bundle bundle = getIntent().getExtras();
                final GetAccountCompanyParam getAccountCompanyParam = (GetAccountCompanyParam) bundle.getSerializable("loginParams");
                final int loginType = bundle.getInt("loginType");
                // Without loginParams no login is pending. The user goes straight to the auth page
                // with an empty phone, which startAuthWebActivity replaces with the intent's phone
                // extra.
                if (getAccountCompanyParam == null){
                    startAuthWebActivity(companyInfo.getId()+"","");
                }else{
                    switch (loginType) {
                        case LoginType.TYPE_QUICK_LOGIN:
                            quickLogin(getAccountCompanyParam.validateId, getAccountCompanyParam.userName, getAccountCompanyParam.validateCode, companyInfo.getId());
                            break;
                        case LoginType.TYPE_PASSWORD_LOGIN:
                            loginWithPassword(getAccountCompanyParam.userName, getAccountCompanyParam.password, companyInfo.getId());
                            break;
                        case LoginType.TYPE_THIRTY_PART_LOGIN:
                            // Third-party details come from a separate paramsThirdPart extra. The
                            // company id is passed as a String here, where the other two logins
                            // take an int.
                            final ParamsThirdPart paramsThirdPart = (ParamsThirdPart) bundle.getSerializable("paramsThirdPart");
                            thirdPartyLogin(paramsThirdPart.thirtyId, paramsThirdPart.thiryType, paramsThirdPart.userName, paramsThirdPart.imageUrl, companyInfo.getId() + "");
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_search);
        // Binding fills companySearchListview and searchView from the layout, so it must come
        // after setContentView.
        ButterKnife.bind(this);
        // Registration is paired with unregister in onDestroy and is needed for onEventMainThread
        // to receive EventBindPhone.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    public void initProgressDialog() {
        progressDialog = new EBTProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 账号密码登录
     */
    public void loginWithPassword(String account, String password, int propertyId) {
        LoginParam loginParam = new LoginParam();
        loginParam.password = password;
        loginParam.userName = account;
        loginParam.companyId = propertyId;
        // The device tag is "Phone-" plus the TD_CHANNEL_ID metadata value; for example, a channel
        // "abc" gives "Phone-abc".
        loginParam.requestDevice = "Phone-" + EBTGetAdviceInfo.getMetadata(AppContext.getInstance(), "TD_CHANNEL_ID");
        // The account and password are forwarded to the success handler so they can be stored on
        // the returned UserInfo. A failure records a login/fail event and shows the error.
        ApiClient.getApi().getLoginToken(loginParam)
                .compose(RxUtils2.applySchedulers())
                .subscribe(loginResult -> handlePasswordLoginResult(account, password, propertyId, loginResult),
                        throwable -> {
                            EventTracker.onEventWithLabel("login", "fail");
                            handleLoginError(throwable);
                        }
                );
    }

    /**
     * 快捷登录
     */
    public void quickLogin(String validateId, String phone, String validateCode, int propertyId) {
        final EBTAPI ebtapi = ApiClient.getApi();
        QuickLoginParam quickLoginParam = new QuickLoginParam();
        quickLoginParam.phone = phone;
        quickLoginParam.validateCode = validateCode;
        quickLoginParam.companyId = propertyId;
        quickLoginParam.validateId = validateId;
        // The phone number becomes the stored user name in handleQuickLoginResult.
        ebtapi.quickLogin(quickLoginParam)
                .compose(RxUtils2.applySchedulers())
                .subscribe(quickLoginResponse -> handleQuickLoginResult(phone, propertyId, quickLoginResponse),
                        throwable -> {
                            EventTracker.onEventWithLabel("login", "fail");
                            handleLoginError(throwable);
                        });


    }

    @SuppressWarnings("unchecked")
    public void thirdPartyLogin(final String thirtyId, final String thiryType, final String userName, final String imageUrl, String propertyId) {
        final EBTAPI ebtapi = ApiClient.getApi();
        // The five strings travel as one list item into flatMap, and createThirtyLoginRequest
        // reads them back by index. Keep this order: thirtyId, type, userName, imageUrl,
        // propertyId map to indices 0 to 4.
        final List<String> stringList = Arrays.asList(
                thirtyId,
                thiryType,
                userName,
                imageUrl,
                propertyId
        );
        io.reactivex.Observable.just(stringList)
                .flatMap(accountInfo -> createThirtyLoginRequest(ebtapi, (List<String>) accountInfo))
                .compose(RxUtils2.applySchedulers())
                .subscribe(userInfoBaseDataResult -> handleThirdPartyLoginResult(userName, thirtyId, thiryType, imageUrl, propertyId, (BaseDataResult<UserInfo>) userInfoBaseDataResult),
                        throwable -> handleLoginError((Throwable) throwable));
    }

    /**
     * The raw ObservableSource return type is why thirdPartyLogin needs the unchecked casts.
     */
    private io.reactivex.ObservableSource createThirtyLoginRequest(EBTAPI ebtapi, List<String> accountInfo) {
        return ebtapi.getThirtyLogin(
                //账户登录
                buildThirtyLoginParam(
                        accountInfo.get(0),
                        accountInfo.get(1),
                        accountInfo.get(2),
                        accountInfo.get(3),
                        accountInfo.get(4)
                )
        );
    }

    private void handlePasswordLoginResult(String account, String password, int propertyId, BaseDataResult<UserInfo> pwdResult) {
        // The returned data is used without a null check. The credentials are written onto it
        // before onLoginSuccess persists it.
        UserInfo userInfo = pwdResult.getData();
        userInfo.setUserName(account);
        userInfo.setPassword(password);
        onLoginSuccess(this, userInfo);
        startAuthWebActivity(propertyId + "","");

    }

    private void handleQuickLoginResult(String phone, int property, BaseDataResult<UserInfo> quickLoginResult) {
        UserInfo userInfo = quickLoginResult.getData();
        userInfo.setUserName(phone);
        // Quick login has no password, so an empty string is stored.
        userInfo.setPassword("");
        onLoginSuccess(this, userInfo);
        startAuthWebActivity(property+"","");
    }

    private void handleThirdPartyLoginResult(String userName, String thirtyId, String thiryType, String imageUrl, String propertyId, BaseDataResult<UserInfo> thirdPartResult) {
        final UserInfo responseData = thirdPartResult.getData();
        responseData.setUserName(userName);
        responseData.setPassword("");
        // There are three outcomes. With no phone, BindPhoneActivity gets every third-party value
        // plus the access token and company id. With a phone and a registered company,
        // MainActivity opens. Otherwise the auth page opens with the phone the server returned.
        if (TextUtils.isEmpty(responseData.getPhone())) {//判断是否有手机号，没有就去绑定
            Intent it = new Intent(this, BindPhoneActivity.class);
            it.putExtra("MODE", 0);
            it.putExtra("FROM", SearchCompanyActivity.class.getCanonicalName());
            it.putExtra("THIRD_PARTY_ID", thirtyId);
            it.putExtra("THIRD_PARTY_TYPE", thiryType);
            it.putExtra("THIRD_PARTY_USER_NAME", userName);
            it.putExtra("THIRD_PARTY_IMAGE_URL", imageUrl);
            it.putExtra("THIRD_PARTY_TOKEN", responseData.getAccessToken());
            it.putExtra("THIRD_PARTY_COMPANY_ID", propertyId);
            startActivity(it);
        } else {
            if (responseData.isRegisterCompany()) {//判断是否有公司，有则直接去主页
                LogUtils.logError("登录成功-已经认证公司");
                final Intent intent = new Intent(SearchCompanyActivity.this, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK makes MainActivity the only activity in a new
                // task, which removes this screen from the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {//分配公司
                startAuthWebActivity(propertyId,responseData.getPhone());
            }
        }
        // onLoginSuccess runs after navigation on every branch, so the user is recorded even when
        // sent on to bind a phone.
        onLoginSuccess(SearchCompanyActivity.this, responseData);
    }

    private void handleLoginError(Throwable t) {
        NetworkUtils.showError(SearchCompanyActivity.this, t);
    }

    /**
     * @param BindType  账号绑定来源（微信，QQ，微博）
     * @param CardName  用户名
     * @return ThirtyLoginParam
     */
    public final ThirtyLoginParam buildThirtyLoginParam(String UserName, String BindType, String CardName, String PortraitAddress, String propertyId) {
        ThirtyLoginParam thirtyLoginParam = new ThirtyLoginParam();
        thirtyLoginParam.UserName = UserName;
        thirtyLoginParam.ReqestDevice = "Phone-" + EBTGetAdviceInfo.getMetadata(AppContext.getInstance(), "TD_CHANNEL_ID");
        thirtyLoginParam.APKVersion = EBTGetAdviceInfo.getAppVersionName();
        thirtyLoginParam.CardName = CardName;
        thirtyLoginParam.BindType = BindType;
        thirtyLoginParam.PortraitAddress = PortraitAddress;
        thirtyLoginParam.CreateBy = "Phone-" + EBTGetAdviceInfo.getMetadata(AppContext.getInstance(), "TD_CHANNEL_ID");
        thirtyLoginParam.model = Build.MODEL;
        thirtyLoginParam.Mac = EBTGetAdviceInfo.getMacAddress();
        thirtyLoginParam.DeviceSN = EBTGetAdviceInfo.getDeviceId();
        thirtyLoginParam.companyId = propertyId;
        return thirtyLoginParam;
    }

    /**
     * The token request runs on an io thread and is handled on the main thread. A result with a
     * non-empty pushToken sets the push alias and tags; a missing response, data or token is
     * ignored, and errors are only logged.
     */
    public static void uploadPushToken(int agentId) {
        ApiClient.getApi().createPushToken(buildPushToken(agentId)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(pushTokenResponse -> {
                    if (pushTokenResponse != null && pushTokenResponse.getData() != null) {
                        PushTokenResult result = pushTokenResponse.getData();
                        if (!TextUtils.isEmpty(result.pushToken)) {
                            JPushUtil.setAlisAndTagsWhenLogin(AppContext.getInstance(), result.pushToken);
                        }
                    }
                }, throwable -> LogUtils.logError(throwable.getMessage()));
    }

    /**
     * The OS field joins "Android", "_" and the OS version; for example, version "9" gives
     * "Android_9". The device id is read from the "deviceId" preference.
     */
    public static PushToken buildPushToken(int agentId) {
        PushToken token = new PushToken();
        token.setPushPlatform("JPush");
        token.setApp_id("YOUR_APP_ID");
        token.setApp_os("Android" + "_" + EBTGetAdviceInfo.getOSVersion());
        token.setApp_version(EBTGetAdviceInfo.getVersionName());
        token.setApp_version_name(EBTGetAdviceInfo.getVersionName());
        token.setAgentId(agentId);
        token.setDeviceId(PreferenceUtils.getString(AppContext.getInstance(), "deviceId"));
        return token;
    }

    /**
     * The order is: a success event, remember the account under last_login_account, set the
     * in-memory user, persist it, upload the push token keyed by user id, fetch customer service
     * data, then send an analytics event carrying agentId and account.
     */
    public static void onLoginSuccess(Context context, UserInfo userInfo) {
        EventTracker.onEventWithLabel("login", "success");
        PreferenceUtils.putString(AppContext.getInstance(), "last_login_account", userInfo.getUserName());
        AppContext.setUserInfo(userInfo);
        UserStore.saveUserInfo(userInfo);
        SearchCompanyActivity.uploadPushToken(userInfo.getUserId());
        FetchNetCustomerService.fetch(context);
        Map<String, String> params = new HashMap<>();
        if (userInfo != null) {
            params.put("agentId", String.valueOf(userInfo.getUserId()));
            params.put("account", userInfo.getUserName());
        }
        TCAgent.onEvent(AppContext.getInstance(), "login_success", "", params);
    }

    public final void startAuthWebActivity(String propertyId, String phone) {
        Bundle bundle = getIntent().getExtras();
        String oPhone = bundle.getString("phone");
        // An empty or null phone argument falls back to the launch intent's phone extra. This
        // method therefore requires the intent to have extras.
        if (TextUtils.isEmpty(phone)){
           phone = oPhone;
        }
        final Intent intent = new Intent(SearchCompanyActivity.this, WebBaseActivity.class);
        final Bundle webBundle = new Bundle();
        webBundle.putString("web_type_title", "去认证");
        webBundle.putBoolean("web_type_hide_toolbar", false);
        // The link is built from the company id and phone and then passed through ApiClient.url
        // before WebBaseActivity receives it.
        webBundle.putString("web_type_link", ApiClient.url("http://auth.example/static/authForMobile/auth.html?comId=" + propertyId + "&fromApp=2&phone=" + phone));
        webBundle.putInt("web_type_fragment", 3);
        intent.putExtras(webBundle);
        startActivity(intent);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBindPhone event) {
        if (event == null) {
            return;
        }
        // Null events and events without a companyId are ignored. Otherwise paramsThirdPart must
        // be present in the launch intent.
        if (!TextUtils.isEmpty(event.companyId)) {
            final Bundle bundle = getIntent().getExtras();
            final ParamsThirdPart paramsThirdPart = (ParamsThirdPart) bundle.getSerializable("paramsThirdPart");
            thirdPartyLogin(paramsThirdPart.thirtyId, paramsThirdPart.thiryType, paramsThirdPart.userName, paramsThirdPart.imageUrl, event.companyId);
        }
    }


    public final void search(){
        String keyword = searchView.getText().toString().trim();
        // The keyword is trimmed first, so input of only spaces hides the list instead of
        // querying.
        if (ValidateUtils.isEmpty(keyword)) {
            companySearchListview.setVisibility(View.GONE);
            return;
        }
        // The company list from the intent is passed along with the keyword as it is, which is
        // null if the extra is absent.
        List realCompanys =(ArrayList)getIntent().getSerializableExtra("realCompanys");
        companySearchListview.update(keyword,realCompanys);
        companySearchListview.setVisibility(View.VISIBLE);
    }

    @Override
    public void showValidateCodeSent(ValidateCodeSendResponse response) {
        //do nothing
    }

    @Override
    public void showProgress(boolean show) {
        // This toggles the dialog made in initProgressDialog, so initViews must have run before
        // any call.
        if (show)
            progressDialog.show();
        else
            progressDialog.dismiss();
    }

    @Override
    public void showError(String error) {
        ToastUtils.showToast(SearchCompanyActivity.this, error);
    }
}
