/*
 * Runs the login screens' network flows and reports progress and errors through ValidateCodeView.
 * In the SMS path, the sent code is checked before the companies are read; in the password path,
 * the companies are read directly. The company list then decides the next step: one company logs
 * in at once, several open ActAccountCompanys, and none opens AuthenticationActivity. Third-party
 * login sends its request directly and may divert to phone binding or authentication. Every
 * successful login ends in openAfterLogin, which stores the user, starts a new task and finishes
 * the activity.
 */
package app.dynamics;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.calvivik.m.AppContext;
import com.calvivik.m.account.json.ValidateCodeCheckRequest;
import com.calvivik.m.account.json.ValidateCodeCheckResponse;
import com.calvivik.m.account.json.ValidateCodeSendRequest;
import com.calvivik.m.account.json.ValidateCodeSendResponse;
import com.calvivik.m.activity.AuthenticationActivity;
import com.calvivik.m.activity.BindPhoneActivity;
import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.bean.AccountCompanyInfo;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.middle.EBTGetAdviceInfo;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.data.rxModel.apibean.GetAccountCompanyParam;
import com.calvivik.m.data.rxModel.apibean.LoginParam;
import com.calvivik.m.data.rxModel.apibean.ParamsThirdPart;
import com.calvivik.m.data.rxModel.apibean.QuickLoginParam;
import com.calvivik.m.data.rxModel.apibean.ThirtyLoginParam;
import com.calvivik.m.users.ActAccountCompanys;
import com.calvivik.m.users.SearchCompanyActivity;
import com.sunglink.jdzyj.R;

import app.ApiClient;
import app.attach.ToastMessages;
import app.log.LogUtils;
import app.log.NetworkUtils;
import app.log.RxUtils2;
import app.util.EventTracker;
import app.util.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Login of LoginActivity and ActAccountCompanys: SMS code (send, check, companies, fastLogin),
 * account + password (companies, user/login) and third-party accounts (user/thirdPartLogin).
 * One company logs in directly; several open the company chooser (ActAccountCompanys with
 * loginType 1 code / 2 third party / 3 password); none opens the authentication screen.
 */
public class LoginPresenter {

    /**
     * These values come from SearchCompanyActivity.LoginType, so the loginType put into bundles is
     * the same value the other screens use.
     */
    public static final int LOGIN_TYPE_VALIDATE_CODE = SearchCompanyActivity.LoginType.TYPE_QUICK_LOGIN;
    public static final int LOGIN_TYPE_THIRD_PART = SearchCompanyActivity.LoginType.TYPE_THIRTY_PART_LOGIN;
    public static final int LOGIN_TYPE_PASSWORD = SearchCompanyActivity.LoginType.TYPE_PASSWORD_LOGIN;

    public Activity activity;
    public ValidateCodeView view;
    public EBTAPI api;

    public LoginPresenter(Activity activity, ValidateCodeView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * The API is fetched from ApiClient on first use and cached in the field after that.
     */
    public final EBTAPI getApi() {
        if (api == null) {
            api = ApiClient.getApi();
        }
        return api;
    }

    // ------------------------------------------------------------------ validate code

    /**
     * Sends an SMS code to phone; the view gets the response (validateId, phone) when it was sent.
     */
    public void sendValidateCode(final String phone) {
        // Progress shown here is hidden again in onValidateCodeSent or in onRequestError.
        view.showProgress(true);
        // Every request here is wrapped the same way: first RxUtils2.applySchedulers, then the
        // view's life transformer.
        getApi().sendValidateCode(new ValidateCodeSendRequest(phone))
                .compose(RxUtils2.<BaseDataResult<ValidateCodeSendResponse>>applySchedulers())
                .compose(view.<BaseDataResult<ValidateCodeSendResponse>>getLifeTransformer())
                .subscribe(result -> onValidateCodeSent(phone, result), this::onRequestError);
    }

    private void onValidateCodeSent(String phone, BaseDataResult<ValidateCodeSendResponse> result) {
        view.showProgress(false);
        ValidateCodeSendResponse response = result == null ? null : result.getData();
        if (response != null && response.isSuccess) {
            // If the response has no phone, the number the code was sent to is filled in, so the
            // view always gets one.
            if (TextUtils.isEmpty(response.phone)) {
                response.phone = phone;
            }
            view.showValidateCodeSent(response);
            ToastMessages.showToast(ToastMessages.getSendCodeSuccessMessage());
        } else {
            view.showError(ToastMessages.getSendCodeError(result));
        }
    }

    /**
     * Checks the SMS code, then reads the companies of that phone's account.
     */
    public void fetchCompaniesByValidateCode(final String validateId, final String phone, final String code) {
        view.showProgress(true);
        // The param is built before the check, so the same id, phone and code go on to
        // fetchCompanies and later to quickLogin.
        final GetAccountCompanyParam param = new GetAccountCompanyParam();
        param.validateId = validateId;
        param.userName = phone;
        param.validateCode = code;
        getApi().checkValidateCode(new ValidateCodeCheckRequest(phone, validateId, code))
                .compose(RxUtils2.<BaseDataResult<ValidateCodeCheckResponse>>applySchedulers())
                .compose(view.<BaseDataResult<ValidateCodeCheckResponse>>getLifeTransformer())
                .subscribe(result -> onCodeChecked(param, result), this::onRequestError);
    }

    private void onCodeChecked(GetAccountCompanyParam param, BaseDataResult<ValidateCodeCheckResponse> result) {
        // Progress is hidden only on failure. On success it stays on while the companies are
        // loaded.
        if (result == null || result.getData() == null || !result.getData().isSuccess) {
            view.showProgress(false);
            view.showError(errorMessage(result, activity.getString(R.string.code_validate_failed)));
            return;
        }
        fetchCompanies(LOGIN_TYPE_VALIDATE_CODE, param, null);
    }

    // ------------------------------------------------------------------ password

    public void loginWithPassword(String userName, String password) {
        // The password path has no check step; it goes straight to the company lookup with the
        // credentials.
        view.showProgress(true);
        GetAccountCompanyParam param = new GetAccountCompanyParam();
        param.userName = userName;
        param.password = password;
        fetchCompanies(LOGIN_TYPE_PASSWORD, param, null);
    }

    // ------------------------------------------------------------------ companies

    private void fetchCompanies(final int loginType, final GetAccountCompanyParam param, final ParamsThirdPart thirdPart) {
        // This does not show progress itself; each caller has already turned it on.
        getApi().getAccountcompanys(param)
                .compose(RxUtils2.<BaseDataResult<List<AccountCompanyInfo>>>applySchedulers())
                .compose(view.<BaseDataResult<List<AccountCompanyInfo>>>getLifeTransformer())
                .subscribe(result -> onCompanies(loginType, param, thirdPart, result), this::onRequestError);
    }

    private void onCompanies(int loginType, GetAccountCompanyParam param, ParamsThirdPart thirdPart,
                             BaseDataResult<List<AccountCompanyInfo>> result) {
        // A null result or null list ends as a failure, with a "login"/"fail" tracking event.
        if (result == null || result.getData() == null) {
            view.showProgress(false);
            view.showError(errorMessage(result, "登录失败"));
            EventTracker.onEventWithLabel("login", "fail");
            return;
        }
        // Copied into an ArrayList, which is Serializable, so it can be put into the bundle below.
        ArrayList<AccountCompanyInfo> companies = new ArrayList<>(result.getData());
        // With exactly one company, progress stays on, because loginWithCompany starts another
        // request.
        if (companies.size() == 1) {
            // 只有一个企业，直接登录
            loginWithCompany(loginType, param, thirdPart, companies.get(0));
            return;
        }
        // From here there are zero or two or more companies, and both cases leave this screen with
        // the login params.
        view.showProgress(false);
        Bundle bundle = new Bundle();
        bundle.putInt("loginType", loginType);
        bundle.putSerializable("loginParams", param);
        if (thirdPart != null) {
            bundle.putSerializable("paramsThirdPart", thirdPart);
        }
        Intent intent = new Intent();
        // An empty list goes to authentication with the phone and the empty list under
        // "realCompanys". Two or more companies go to the chooser under "companyInfos".
        if (companies.isEmpty()) {
            // 还没有企业，去认证
            bundle.putString("phone", param.userName);
            bundle.putSerializable("realCompanys", companies);
            intent.setClass(activity, AuthenticationActivity.class);
        } else {
            bundle.putSerializable("companyInfos", companies);
            intent.setClass(activity, ActAccountCompanys.class);
        }
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private void loginWithCompany(int loginType, GetAccountCompanyParam param, ParamsThirdPart thirdPart, AccountCompanyInfo company) {
        // loginType picks the request that reuses the earlier credentials; any other value sends
        // no request.
        switch (loginType) {
            case LOGIN_TYPE_VALIDATE_CODE:
                loginByValidateCode(param.validateId, param.userName, param.validateCode, company);
                break;
            case LOGIN_TYPE_THIRD_PART:
                // The third-party login takes the company id as a String, so the int is turned
                // into one, e.g. 42 becomes "42".
                loginByThirdPart(thirdPart.thirtyId, thirdPart.thiryType, thirdPart.userName, thirdPart.imageUrl,
                        company.getCompanyId() + "");
                break;
            case LOGIN_TYPE_PASSWORD:
                loginByPassword(param.userName, param.password, company);
                break;
        }
    }

    // ------------------------------------------------------------------ login with a company

    /**
     * user/fastLogin with a checked SMS code.
     */
    public void loginByValidateCode(String validateId, final String phone, String validateCode, AccountCompanyInfo company) {
        view.showProgress(true);
        QuickLoginParam param = new QuickLoginParam();
        param.phone = phone;
        param.validateCode = validateCode;
        param.validateId = validateId;
        // A null company sends companyId 0.
        param.companyId = companyIdOf(company);
        // After the code login, onLoginResult gets an empty password, so the stored UserInfo has
        // no password.
        getApi().quickLogin(param)
                .compose(RxUtils2.<BaseDataResult<UserInfo>>applySchedulers())
                .compose(view.<BaseDataResult<UserInfo>>getLifeTransformer())
                .subscribe(result -> onLoginResult(phone, "", result), this::onLoginError);
    }

    /**
     * user/login with account and password.
     */
    public void loginByPassword(final String userName, final String password, AccountCompanyInfo company) {
        view.showProgress(true);
        LoginParam param = new LoginParam();
        param.userName = userName;
        param.password = password;
        param.companyId = companyIdOf(company);
        // The channel metadata is prefixed with "Phone-"; a channel value "abc" gives "Phone-abc".
        param.requestDevice = "Phone-" + EBTGetAdviceInfo.getMetadata(AppContext.getInstance(), "TD_CHANNEL_ID");
        getApi().getLoginToken(param)
                .compose(RxUtils2.<BaseDataResult<UserInfo>>applySchedulers())
                .compose(view.<BaseDataResult<UserInfo>>getLifeTransformer())
                .subscribe(result -> onLoginResult(userName, password, result), this::onLoginError);
    }

    private void onLoginResult(String userName, String password, BaseDataResult<UserInfo> result) {
        view.showProgress(false);
        // A missing user counts as a failed login and is tracked as "login"/"fail".
        if (result == null || result.getData() == null) {
            view.showError(errorMessage(result, "登录失败"));
            EventTracker.onEventWithLabel("login", "fail");
            return;
        }
        UserInfo userInfo = result.getData();
        // The name and password that were used overwrite those in the server's UserInfo before
        // openAfterLogin stores it.
        userInfo.setUserName(userName);
        userInfo.setPassword(password);
        openAfterLogin(activity, userInfo);
    }

    // ------------------------------------------------------------------ third party

    /**
     * Logs in with the account of a third-party platform (no company chosen yet).
     */
    public void loginWithThirdParty(String thirdPartyId, String thirdPartyType, String userName, String imageUrl) {
        // An empty companyId means no company has been chosen yet, which leads onThirdPartLogin to
        // its authentication branch.
        loginByThirdPart(thirdPartyId, thirdPartyType, userName, imageUrl, "");
    }

    /**
     * user/thirdPartLogin; an account without a phone must bind one first (BindPhoneActivity, which
     * logs in again and calls openAfterLogin).
     */
    public void loginByThirdPart(final String thirdPartyId, final String thirdPartyType, final String userName,
                                 final String imageUrl, final String companyId) {
        view.showProgress(true);
        getApi().getThirtyLogin(buildThirtyLoginParam(thirdPartyId, thirdPartyType, userName, imageUrl, companyId))
                .compose(RxUtils2.<BaseDataResult<UserInfo>>applySchedulers())
                .compose(view.<BaseDataResult<UserInfo>>getLifeTransformer())
                .subscribe(result -> onThirdPartLogin(thirdPartyId, thirdPartyType, userName, imageUrl, companyId, result),
                        this::onLoginError);
    }

    private void onThirdPartLogin(String thirdPartyId, String thirdPartyType, String userName, String imageUrl, String companyId,
                                  BaseDataResult<UserInfo> result) {
        view.showProgress(false);
        if (result == null || result.getData() == null) {
            view.showError(errorMessage(result, "登录失败"));
            EventTracker.onEventWithLabel("login", "fail");
            return;
        }
        UserInfo userInfo = result.getData();
        userInfo.setUserName(userName);
        userInfo.setPassword("");
        // With no phone, BindPhoneActivity gets every third-party value, the access token and the
        // companyId, so it can repeat the login after binding.
        if (TextUtils.isEmpty(userInfo.getPhone())) {
            // 没有手机号，先绑定
            Intent intent = new Intent(activity, BindPhoneActivity.class);
            intent.putExtra("MODE", 0);
            intent.putExtra("FROM", LoginPresenter.class.getCanonicalName());
            intent.putExtra("THIRD_PARTY_ID", thirdPartyId);
            intent.putExtra("THIRD_PARTY_TYPE", thirdPartyType);
            intent.putExtra("THIRD_PARTY_USER_NAME", userName);
            intent.putExtra("THIRD_PARTY_IMAGE_URL", imageUrl);
            intent.putExtra("THIRD_PARTY_TOKEN", userInfo.getAccessToken());
            intent.putExtra("THIRD_PARTY_COMPANY_ID", companyId);
            activity.startActivity(intent);
            return;
        }
        // A chosen company, or a user already registered to a company, logs in normally.
        if (!TextUtils.isEmpty(companyId) || userInfo.isRegisterCompany()) {
            openAfterLogin(activity, userInfo);
            return;
        }
        // 没有选择企业：去认证（搜索企业后带企业重新登录）
        ParamsThirdPart thirdPart = new ParamsThirdPart();
        thirdPart.thirtyId = thirdPartyId;
        thirdPart.thiryType = thirdPartyType;
        thirdPart.userName = userName;
        thirdPart.imageUrl = imageUrl;
        GetAccountCompanyParam param = new GetAccountCompanyParam();
        param.userName = userInfo.getPhone();
        Bundle bundle = new Bundle();
        bundle.putInt("loginType", LOGIN_TYPE_THIRD_PART);
        bundle.putString("phone", userInfo.getPhone());
        bundle.putSerializable("loginParams", param);
        bundle.putSerializable("paramsThirdPart", thirdPart);
        bundle.putSerializable("realCompanys", new ArrayList<AccountCompanyInfo>());
        Intent intent = new Intent(activity, AuthenticationActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * The openId goes into UserName. ReqestDevice and CreateBy get the same "Phone-" plus channel
     * string, and the device model, MAC and device id are added.
     */
    public static ThirtyLoginParam buildThirtyLoginParam(String openId, String bindType, String cardName, String portrait, String companyId) {
        ThirtyLoginParam param = new ThirtyLoginParam();
        param.UserName = openId;
        param.ReqestDevice = "Phone-" + EBTGetAdviceInfo.getMetadata(AppContext.getInstance(), "TD_CHANNEL_ID");
        param.APKVersion = EBTGetAdviceInfo.getAppVersionName();
        param.CardName = cardName;
        param.BindType = bindType;
        param.PortraitAddress = portrait;
        param.CreateBy = "Phone-" + EBTGetAdviceInfo.getMetadata(AppContext.getInstance(), "TD_CHANNEL_ID");
        param.model = Build.MODEL;
        param.Mac = EBTGetAdviceInfo.getMacAddress();
        param.DeviceSN = EBTGetAdviceInfo.getDeviceId();
        param.companyId = companyId;
        return param;
    }

    // ------------------------------------------------------------------ after login

    /**
     * Saves the logged-in user (push token, customer sync, statistics) and opens the main screen;
     * a user whose company is not yet authenticated goes to the authentication screen.
     */
    public static void openAfterLogin(Activity activity, UserInfo userInfo) {
        // onLoginSuccess runs first. The branch below reads AppContext.getUserInfo(), not the
        // userInfo argument.
        SearchCompanyActivity.onLoginSuccess(activity, userInfo);
        LogUtils.logInfo("登录成功 " + userInfo.getUserName());
        Intent intent;
        if (AppContext.getUserInfo().isRegisterCompany()) {
            intent = new Intent(activity, MainActivity.class);
        } else {
            intent = new Intent(activity, AuthenticationActivity.class);
            intent.putExtra("phone", userInfo.getPhone());
        }
        // NEW_TASK with CLEAR_TASK replaces the whole task, so the login screens are not left
        // behind it; the current activity is then finished as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    // ------------------------------------------------------------------ helpers

    private static int companyIdOf(AccountCompanyInfo company) {
        // A null company maps to 0.
        return company == null ? 0 : company.getCompanyId();
    }

    private static String errorMessage(BaseDataResult<?> result, String fallback) {
        // The server's message is used only when it is non-empty; otherwise the caller's fallback,
        // such as "登录失败", is shown.
        if (result != null && result.getError() != null && !TextUtils.isEmpty(result.getError().message)) {
            return result.getError().message;
        }
        return fallback;
    }

    private void onLoginError(Throwable throwable) {
        // Failed login requests are tracked before the shared error handling runs.
        EventTracker.onEventWithLabel("login", "fail");
        onRequestError(throwable);
    }

    private void onRequestError(Throwable throwable) {
        view.showProgress(false);
        // A null message is logged as the text "null".
        LogUtils.logError(String.valueOf(throwable.getMessage()));
        NetworkUtils.showError(activity, throwable);
    }
}
