/*
 * Robolectric tests that drive the account screens end to end against an HTTP server whose data
 * they read and change through server.state. They cover code and password login, company choice
 * and authentication, password reset, WeChat, QQ and Weibo login with phone binding, and logout.
 * Each test builds LoginActivity, fills in fields and clicks, then follows the activities the app
 * starts. It checks both the screens and what the server recorded: sessions, memberships, SMS
 * codes and push tokens. Replies arrive asynchronously, so steps that depend on them poll with
 * waitFor or waitToast before asserting.
 */
package com.calvivik.m;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;

import com.calvivik.m.account.ui.ActForgetPwdChooseContact;
import com.calvivik.m.account.ui.ActForgetPwdGetAccount;
import com.calvivik.m.account.ui.ActResetPwd;
import com.calvivik.m.activity.AuthenticationActivity;
import com.calvivik.m.activity.BindPhoneActivity;
import com.calvivik.m.activity.HowToBindActivity;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.activity.SettingActivity;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.customer.db.CustomerDBManager;
import com.calvivik.m.fragment.WebBaseFragment;
import com.calvivik.m.users.ActAccountCompanys;
import com.calvivik.m.users.CompanySearchListview;
import com.calvivik.m.users.SearchCompanyActivity;
import com.sunglink.jdzyj.R;
import com.sunglink.jdzyj.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.download.UserStore;
import app.log.PreferenceUtils;
import cn.jpush.android.api.JPushInterface;
import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AccountTestSupport {

    /**
     * Phone of account 12 on the server: logging in with it gives user 12, and requestCode and
     * server.state.lastCode are keyed by it.
     */
    private static final String PHONE = "13800000012";

    /** The SMS code the stand-in sent logs in; two companies → the chooser, a row → MainActivity;
     *  the push token and the customers of the stand-in reach the device. */
    @Test
    public void codeLoginChoosesCompany() {
        // Account 12 gets exactly one customer, so the sync check at the end waits for a single
        // row with this name.
        State.Account agent = server.state.account(12);
        addCustomer(agent, "王五", 1);
        // setup() takes the activity through create, start and resume, so its views are ready for
        // input.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        requestCode(login, PHONE);
        // lastCode reads the code the server issued for this phone, so the test types the real
        // one.
        login.mLoginCode.setText(server.state.lastCode(PHONE));
        // With the privacy box unticked the login is refused, as
        // loginNeedsPrivacyBoxAndCodeForThatPhone checks.
        login.checkBox.setChecked(true);
        login.mLoginButtonPhone.performClick();

        ActAccountCompanys chooser = open(ActAccountCompanys.class);
        // Account 12 belongs to two companies here; with membership 5 removed, as in the next
        // test, the chooser is skipped.
        assertEquals(2, chooser.companysContainer.getChildCount());
        assertTrue(texts(chooser.companysContainer).toString(), texts(chooser.companysContainer).contains("华夏人寿保险股份有限公司"));
        // The add-company entry shows after code login but is GONE after password login and after
        // a password reset.
        assertEquals(View.VISIBLE, chooser.containerAdd.getVisibility());
        tap(chooser.companysContainer, "华夏人寿保险股份有限公司");
        Intent main = started(MainActivity.class);
        // CLEAR_TASK clears any existing task before MainActivity starts, so the login and chooser
        // screens are not left behind it.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(12, AppContext.getUserInfo().getUserId());
        assertTrue(AppContext.getUserInfo().isRegisterCompany());
        // Tapping the row switched the server session to company 3.
        assertEquals(server.state.session(AppContext.getUserInfo().getAccessToken()).companyId, 3);
        assertEquals(PHONE, PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "last_login_account"));
        // The user must also be persisted, not only held in AppContext.
        assertEquals(12, UserStore.loadUserInfo().getUserId());
        // The registration reached the stand-in, its token became the JPush alias
        waitFor(() -> server.state.pushTokens.containsKey(12) && server.state.pushTokens.get(12).get("pushToken").getAsString().equals(JPushInterface.getAlias()));
        assertEquals("JPush", server.state.pushTokens.get(12).get("pushPlatform").getAsString());
        // The customer list was copied into customer_simple
        waitFor(() -> CustomerDBManager.getInstance().getSimpleCustomers(login).size() == 1);
        assertEquals("王五", CustomerDBManager.getInstance().getSimpleCustomers(login).get(0).name);
    }

    /** An account with one authenticated company goes straight to MainActivity; a wrong code is refused. */
    @Test
    public void codeLoginOneCompanyAndWrongCode() {
        // With membership 5 gone only one company remains, so login goes straight to MainActivity
        // at the end of this test.
        server.state.account(12).memberships.remove(5);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        requestCode(login, PHONE);
        login.checkBox.setChecked(true);
        String code = server.state.lastCode(PHONE);
        // Picks a code that surely differs from the issued one: if the server sent 000000 the test
        // types 111111, and otherwise 000000.
        login.mLoginCode.setText(code.equals("000000") ? "111111" : "000000");
        login.mLoginButtonPhone.performClick();
        waitToast("验证码错误或已过期");
        // A refused code must leave the user logged out.
        assertFalse(AppContext.getUserInfo().isLogined());

        // The issued code must still work after one wrong try.
        login.mLoginCode.setText(code);
        login.mLoginButtonPhone.performClick();
        started(MainActivity.class);
        assertTrue(AppContext.getUserInfo().isLogined());
    }

    /** The privacy box must be ticked; the get-code button waits 60 s; the code must be for the number typed. */
    @Test
    public void loginNeedsPrivacyBoxAndCodeForThatPhone() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Password mode shows the password fields; the privacy box is still unticked at this
        // point.
        login.mRdLoginPwd.setChecked(true);
        assertEquals(View.VISIBLE, login.mPwdContainer.getVisibility());
        login.loginUsername.setText("zhangwei");
        login.loginPassword.setText("Passw0rd1");
        login.loginButton.performClick();
        waitToast(login.getString(R.string.privacy_unchecked_tips));
        // No session may exist, so the refused login never created one on the server.
        assertTrue(server.state.sessions.isEmpty());

        login.mRdLoginPhone.setChecked(true);
        login.checkBox.setChecked(true);
        requestCode(login, PHONE);
        // 60 s before another code can be asked for
        assertFalse(login.mActionGetcode.isEnabled());
        assertTrue(login.mActionGetcode.getText().toString().endsWith("S"));
        // The code was issued for PHONE, so submitting it under a different number must be refused
        // with the original-number toast.
        login.mLoginPhone.setText("13900000020");
        login.mLoginCode.setText(server.state.lastCode(PHONE));
        login.mLoginButtonPhone.performClick();
        waitToast(login.getString(R.string.enter_origin_phone_number));
    }

    /** Account and password → the company chooser (type 3, no 添加企业) → MainActivity; a wrong password is refused. */
    @Test
    public void passwordLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.mRdLoginPwd.setChecked(true);
        login.checkBox.setChecked(true);
        login.loginUsername.setText("zhangwei");
        // A wrong password is tried first, then the right one in the same activity.
        login.loginPassword.setText("wrong-pass");
        login.loginButton.performClick();
        waitToast("用户名或密码错误");

        login.loginPassword.setText("Passw0rd1");
        login.loginButton.performClick();
        ActAccountCompanys chooser = open(ActAccountCompanys.class);
        // Unlike code login, password login hides the add-company entry.
        assertEquals(View.GONE, chooser.containerAdd.getVisibility());
        tap(chooser.companysContainer, "华夏人寿保险股份有限公司");
        started(MainActivity.class);
        assertEquals("zhangwei", AppContext.getUserInfo().getUserName());
        assertEquals(3, server.state.session(AppContext.getUserInfo().getAccessToken()).companyId);
    }

    /** 添加企业 → AuthenticationActivity → 去认证 search → a company → its authentication page; once the page
     *  has authenticated the agent, back leads to MainActivity. */
    @Test
    public void authenticateWithAnotherCompany() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        requestCode(login, PHONE);
        login.mLoginCode.setText(server.state.lastCode(PHONE));
        login.checkBox.setChecked(true);
        login.mLoginButtonPhone.performClick();
        ActAccountCompanys chooser = open(ActAccountCompanys.class);
        // The add-company entry leads to AuthenticationActivity, whose button opens the company
        // search.
        chooser.containerAdd.performClick();
        AuthenticationActivity auth = open(AuthenticationActivity.class);
        auth.actionAuthentication.performClick();
        SearchCompanyActivity search = open(SearchCompanyActivity.class);
        CompanySearchListview results = search.companySearchListview;
        search.searchView.setText("人寿");
        // The hidden progress bar marks the end of the search request.
        waitFor(() -> results.mProgressBar.getVisibility() == View.GONE);
        // 华夏 and 泰康 are the agent's already: nothing left for 人寿
        assertEquals(0, results.mPresenter.items.size());
        search.searchView.setText("平安");
        // Waits both for the search to finish and for the presenter to hold exactly one match.
        waitFor(() -> results.mProgressBar.getVisibility() == View.GONE && results.mPresenter.items.size() == 1);
        RecyclerView list = results.mRecyclerView;
        // RecyclerView creates its row views only during layout, so the list is measured and laid
        // out before a row is tapped.
        layout(list);
        tap(list, "平安财产保险股份有限公司");
        Intent page = started(WebBaseActivity.class);
        String link = page.getStringExtra("web_type_link");
        // The page link carries comId 8, fromApp=2 and the agent's phone, placed on the server's
        // base URL.
        assertEquals(server.baseUrl() + "/static/authForMobile/auth.html?comId=8&fromApp=2&phone=" + PHONE, link);
        // Choosing the company has already set the session to company 8, before the page does
        // anything.
        assertEquals(8, server.state.session(AppContext.getUserInfo().getAccessToken()).companyId);
        WebBaseActivity web = Robolectric.buildActivity(WebBaseActivity.class, page).setup().get();
        // the page's part: the agent fills in the form and submits it
        assertEquals(200, post(server.baseUrl() + "/static/authForMobile/auth",
                "comId=8&phone=" + PHONE + "&agentName=" + URLEncoder.encode("张伟", "UTF-8") + "&erpEmployeeNo=PA0012&idcard=1&certificateCode=2"));
        // Back from the page leads to MainActivity once the server has marked membership 8
        // validated (status 1).
        web.onBackPressed();
        started(MainActivity.class);
        assertEquals(1, server.state.account(12).memberships.get(8).validateStatus);
    }

    /** The help links open the how-to-bind page (知道了 closes it); the agreement links open the web container. */
    @Test
    public void helpAndAgreementPages() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // howtobind1 opens the how-to-bind page, and its confirm button finishes it.
        login.howtobind1.performClick();
        HowToBindActivity help = open(HowToBindActivity.class);
        assertTrue(texts(root(help)).toString(), texts(root(help)).contains("经代公司专属平台工号绑定"));
        help.findViewById(R.id.txt_kown).performClick();
        assertTrue(help.isFinishing());

        Spannable text = (Spannable) login.messageView.getText();
        // The agreement text holds exactly two links: the first opens the service agreement, the
        // second the privacy guidelines under the privacy title.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(login.messageView);
        Intent service = started(WebBaseActivity.class);
        assertEquals(server.baseUrl() + "/statistics/serviceAgreement", service.getStringExtra("web_type_link"));
        links[1].onClick(login.messageView);
        // The privacy page is built as an activity so the URL its web view loaded can be checked.
        WebBaseActivity privacy = open(WebBaseActivity.class);
        assertEquals(server.baseUrl() + "/statistics/privacyGuidelines", privacy.getIntent().getStringExtra("web_type_link"));
        assertEquals(login.getString(R.string.privacy_protecol), privacy.getIntent().getStringExtra("web_type_title"));
        // Advances the main looper clock by one second so delayed posts have run before the
        // fragment is looked up.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WebBaseFragment page = (WebBaseFragment) privacy.getSupportFragmentManager().findFragmentById(R.id.content);
        // The fragment's web view must have loaded the link passed in the intent.
        assertEquals(server.baseUrl() + "/statistics/privacyGuidelines", Shadows.shadowOf(page.webView).getLastLoadedUrl());
    }

    /** 忘记密码 → account → (SOAP) the bound phone → SMS code (a wrong one is refused) → company → new password;
     *  the login screen comes pre-filled and the new password logs in. */
    @Test
    public void resetForgottenPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.mActionForgetPwd.performClick();
        ActForgetPwdGetAccount account = open(ActForgetPwdGetAccount.class);
        ((EditText) account.findViewById(R.id.et_account)).setText("zhangwei");
        account.findViewById(R.id.btn_next).performClick();
        ActForgetPwdChooseContact contact = open(ActForgetPwdChooseContact.class);
        // The contact screen must show the bound phone, which is checked by a run of its digits.
        assertTrue(texts(root(contact)).toString(), texts(root(contact)).toString().contains("0012"));
        contact.findViewById(R.id.btn_getcode).performClick();
        // Waits until the server has a code for this phone and its stored validateId matches the
        // one the contact screen keeps in a static field.
        waitFor(() -> server.state.lastCode(PHONE) != null && lastValidateId(PHONE).equals(ActForgetPwdChooseContact.validateId));
        ((EditText) contact.findViewById(R.id.et_code)).setText(server.state.lastCode(PHONE).equals("000000") ? "111111" : "000000");
        contact.findViewById(R.id.btn_next).performClick();
        // A wrong code, chosen the same way as at login, is refused.
        waitToast("验证码校验失败");
        ((EditText) contact.findViewById(R.id.et_code)).setText(server.state.lastCode(PHONE));
        contact.findViewById(R.id.btn_next).performClick();
        ActAccountCompanys chooser = open(ActAccountCompanys.class);
        // The reset path also hides the add-company entry.
        assertEquals(View.GONE, chooser.containerAdd.getVisibility());
        tap(chooser.companysContainer, "华夏人寿保险股份有限公司");
        ActResetPwd reset = open(ActResetPwd.class);
        reset.et_newPwd.setText("NewPassw0rd2");
        reset.et_confirmNewPwd.setText("NewPassw0rd2");
        reset.btn_next.performClick();
        // Saving returns to LoginActivity, and the server now holds the new password.
        Intent back = started(LoginActivity.class);
        assertEquals("NewPassw0rd2", server.state.account(12).password);

        // The login screen rebuilt from that intent opens in password mode with the new password
        // filled in, and logging in with it reaches the company chooser.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
        assertEquals(View.VISIBLE, again.mPwdContainer.getVisibility());
        assertEquals("NewPassw0rd2", again.loginPassword.getText().toString());
        again.checkBox.setChecked(true);
        again.loginButton.performClick();
        open(ActAccountCompanys.class);
    }

    /** WeChat login — the OpenSDK answers WXEntryActivity with a code, the profile comes from the stand-in,
     *  and the WeChat account bound to agent 12 logs straight in. */
    @Test
    public void wechatLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.checkBox.setChecked(true);
        login.actionWechat.performClick();
        // The test creates WXEntryActivity and hands it a response with errCode 0, the SDK's
        // success code, plus a code the server maps to the WeChat account bound to user 12.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wxcode-zhangwei";
        entry.onResp(resp);
        started(MainActivity.class);
        assertEquals(12, AppContext.getUserInfo().getUserId());
        // The session records which third party the user logged in with.
        assertEquals("Wechat", server.state.session(AppContext.getUserInfo().getAccessToken()).bindType);
    }

    /** QQ login of a new account must bind a phone (two steps with an SMS code), then logs in again and,
     *  without a company, lands on the authentication screen. */
    @Test
    public void qqLoginBindsPhone() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.checkBox.setChecked(true);
        login.actionQq.performClick();
        JSONObject token = new JSONObject();
        token.put("access_token", "qqtoken");
        token.put("expires_in", "7776000");
        token.put("openid", "QQOPENID1");
        // Completes the QQ login with this token, then waits until the app asks for the user
        // profile before answering it.
        Tencent.completeLogin(token);
        waitFor(Tencent::hasPendingUserInfo);
        JSONObject user = new JSONObject();
        user.put("nickname", "QQ用户");
        user.put("gender", "男");
        user.put("figureurl_qq_2", server.baseUrl() + "/files/static/portrait/qq.jpg");
        Tencent.completeUserInfo(user);

        // A QQ account the server does not know must bind a phone first, and the bind screen is
        // told the login type.
        BindPhoneActivity bind = open(BindPhoneActivity.class);
        assertEquals("QQ", bind.getIntent().getStringExtra("THIRD_PARTY_TYPE"));
        String phone = "13700000077";
        // The first step takes the phone; the screen then confirms the SMS was sent, and the
        // second step takes that code.
        enter(bind, phone);
        waitFor(() -> texts(root(bind)).contains("已向手机号 " + phone + " 发送短信验证码"));
        enter(bind, server.state.lastCode(phone));
        // The new account has no company, so binding ends on AuthenticationActivity with the bound
        // phone passed along.
        Intent auth = started(AuthenticationActivity.class);
        assertEquals(phone, auth.getStringExtra("phone"));
        // The server created the account under the QQ open id with the bound phone, and the app is
        // logged in as that account.
        State.Account created = server.state.findByThirdParty("QQ", "QQOPENID1");
        assertEquals(phone, created.phone);
        assertEquals(created.userId, AppContext.getUserInfo().getUserId());
    }

    /** Weibo login reads the profile from the stand-in; giving up the mandatory phone bind logs out. */
    @Test
    public void weiboLoginGivingUpBindLogsOut() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.checkBox.setChecked(true);
        login.actionWeibo.performClick();
        Bundle values = new Bundle();
        values.putString("uid", "5123456789");
        values.putString("access_token", "wbtoken");
        values.putString("expires_in", "3600");
        // Completes the Weibo authorization with uid, token and expiry; the profile name then
        // comes from the server.
        SsoHandler.completeAuthorize(values);
        BindPhoneActivity bind = open(BindPhoneActivity.class);
        assertEquals("小李飞刀", bind.getIntent().getStringExtra("THIRD_PARTY_USER_NAME"));
        // The bind screen carries a session token the server knows, so the third-party login
        // already holds a session before binding.
        String token = bind.getIntent().getStringExtra("THIRD_PARTY_TOKEN");
        assertNotNull(server.state.session(token));
        // Back shows a confirmation dialog; idling lets its fragment transaction commit before it
        // is looked up by tag.
        bind.onBackPressed();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View dialog = bind.getSupportFragmentManager().findFragmentByTag("BindPhoneActivity").getView();
        assertTrue(texts(dialog).toString().contains("手机号绑定为必须步骤"));
        // Giving up returns to LoginActivity, finishes the bind screen and leaves the user logged
        // out.
        tap(dialog, "放弃");
        started(LoginActivity.class);
        assertTrue(bind.isFinishing());
        assertFalse(AppContext.getUserInfo().isLogined());
    }

    /** After logout the next agent (lina, not authenticated) logs in without the previous agent's verification / ID card data. */
    @Test
    public void logoutClearsVerificationInfoForNextAgent() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.mRdLoginPwd.setChecked(true);
        login.checkBox.setChecked(true);
        login.loginUsername.setText("zhangwei");
        login.loginPassword.setText("Passw0rd1");
        login.loginButton.performClick();
        tap(open(ActAccountCompanys.class).companysContainer, "华夏人寿保险股份有限公司");
        started(MainActivity.class);
        // The first agent's stored validation info includes an ID card number.
        assertEquals("110101199001011234", UserStore.loadUserInfo().getValidateInfo().getIdcard());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.loginout_container).performClick();
        // Idling shows the logout confirmation dialog before its confirm button is tapped.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        tap(settings.confirmDialog.getView(), "退出");
        LoginActivity again = open(LoginActivity.class);
        again.mRdLoginPwd.setChecked(true);
        again.checkBox.setChecked(true);
        again.loginUsername.setText("lina");
        again.loginPassword.setText("Lina2020");
        // The second account has no authenticated company, so its login ends on
        // AuthenticationActivity.
        again.loginButton.performClick();
        started(AuthenticationActivity.class);
        assertEquals(20, UserStore.loadUserInfo().getUserId());
        // Its stored user has no validation info, so nothing from the first agent carried over.
        assertNull(UserStore.loadUserInfo().getValidateInfo());
    }

    private String lastValidateId(String phone) {
        // Reads validateId from entry 0 of the server's SMS outbox for the phone; an empty outbox
        // throws here.
        return (String) server.state.smsOutbox(phone).get(0).get("validateId");
    }

    /**
     * Types the phone, asks for a code, waits until the activity holds the response and checks
     * that the response is for that same phone.
     */
    private static void requestCode(LoginActivity login, String phone) {
        login.mLoginPhone.setText(phone);
        login.mActionGetcode.performClick();
        waitFor(() -> login.validateCodeResponse != null);
        assertEquals(phone, login.validateCodeResponse.phone);
    }

    /** One step of BindPhoneActivity: types into its field and submits. */
    private static void enter(BindPhoneActivity bind, String text) {
        EditText input = bind.findViewById(R.id.edit_text);
        input.setText(text);
        View button = bind.findViewById(R.id.button);
        // The button must be enabled for the typed text, so input the screen rejects fails the
        // test here rather than leading to a click that does nothing.
        assertTrue(button.isEnabled());
        button.performClick();
    }

    private static void layout(View view) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Exact 1080 by 1920 specs give the view a fixed size whatever the test device's screen
        // is.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Posts a form-encoded body to the URL and returns the HTTP status, standing in for the web
     * page's submit without running the page's script.
     */
    private static int post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body stream is closed before getResponseCode, which completes the request and waits
        // for the reply.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        c.disconnect();
        return code;
    }
}
