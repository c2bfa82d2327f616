/*
 * Robolectric tests that drive the settings, profile, feedback and about screens against a local
 * stub server and check both the UI and the server-side account state. Each test first stores a
 * logged-in agent with storeLogin, which returns the server's account record so later assertions
 * can read the password, phone or membership status the app changed. Most flows start at
 * MainActivity, switch to the 我的 tab through openMine, then tap a row and take the next activity
 * with open. Waits and toasts are polled through the inherited waitFor and waitToast because the
 * network calls finish asynchronously.
 */
package com.calvivik.m;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.ToggleButton;

import com.calvivik.m.activity.BindPhoneActivity;
import com.calvivik.m.activity.CancelAuthConfirmActivity;
import com.calvivik.m.activity.CancelAuthenticationActivity;
import com.calvivik.m.activity.ChangePasswordActivity;
import com.calvivik.m.activity.FeedbackActivity;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.activity.MineInfoActivity;
import com.calvivik.m.activity.PhoneBindInstructionActivity;
import com.calvivik.m.activity.SettingActivity;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.version.ActVersionInfo;
import com.calvivik.m.fragment.MineFragment;
import com.google.gson.JsonObject;
import com.sunglink.jdzyj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import app.download.UserStore;
import cn.jpush.android.api.JPushInterface;
import stub.server.SettingsRoutes;
import stub.server.State;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Runs under Robolectric so real activities can be built and their main looper idled by hand; the
 * stub server instance and helpers such as started, tap and texts come from AccountTestSupport.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends AccountTestSupport {

    /**
     * The phone bound to the stored agent; asserted as shown text and used as the key for reading
     * SMS codes from the stub state.
     */
    private static final String PHONE = "13800000012";
    /**
     * One day in milliseconds, 86,400,000; the 24L keeps the arithmetic in long, so 300 * DAY
     * (25,920,000,000) cannot overflow int.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /** 设置 shows the bound phone (asked from the stand-in when not cached, then kept) and the bound QQ account. */
    @Test
    public void accountSecurityShowsBindings() {
        storeLogin("QQ");
        AppContext.getUserInfo().setPhone(null);
        UserStore.saveUserInfo(AppContext.getUserInfo());
        SettingActivity settings = openSettings();
        // The phone arrives asynchronously, so the test polls the label rather than reading it
        // once.
        waitFor(() -> PHONE.equals(settings.tv_phone_bind.getText().toString()));
        assertEquals(PHONE, UserStore.loadUserInfo().getPhone());
        assertEquals("已绑定", settings.tv_qq_bind.getText().toString());
        assertEquals(View.VISIBLE, settings.qq_container.getVisibility());
        assertEquals(View.GONE, settings.wechat_container.getVisibility());
        assertEquals(View.GONE, settings.sina_weibo_container.getVisibility());
    }

    /** Phone row → 更换手机号 → new number (a taken one is refused) → SMS code → bound, logged out to the login screen. */
    @Test
    public void changeBoundPhone() {
        State.Account agent = storeLogin(null);
        SettingActivity settings = openSettings();
        settings.phone_container.performClick();
        // The phone row leads to the instruction page, whose 更换手机号 action opens the bind screen.
        PhoneBindInstructionActivity instruction = open(PhoneBindInstructionActivity.class);
        assertEquals("绑定的手机号是: " + PHONE, instruction.tv_phone.getText().toString());
        tap(root(instruction), "更换手机号");
        BindPhoneActivity bind = open(BindPhoneActivity.class);
        // getIntExtra falls back to 0 when the extra is absent, so reading 1 proves the caller set
        // MODE explicitly.
        assertEquals(1, bind.getIntent().getIntExtra("MODE", 0));
        // This number is refused by the stub with the taken-number toast, so the flow must stay on
        // the phone step.
        enter(bind, "13900000020");
        waitToast("此手机号已经被占用");
        String phone = "13600000066";
        enter(bind, phone);
        // The prompt naming the new number shows the code step was reached; the same edit_text and
        // button are then reused for the code.
        waitFor(() -> texts(root(bind)).contains("已向手机号 " + phone + " 发送短信验证码"));
        // The code is read from what the stub recorded as sent, so the test never needs a fixed
        // value.
        enter(bind, server.state.lastCode(phone));
        started(LoginActivity.class);
        waitToast("绑定成功，请重新登陆");
        // After binding, the server-side account holds the new number and the local session is
        // cleared.
        assertEquals(phone, agent.phone);
        assertFalse(AppContext.getUserInfo().isLogined());
    }

    /** Change password with an SMS code to the bound phone; then logged out, the login screen pre-filled. */
    @Test
    public void changePassword() {
        State.Account agent = storeLogin(null);
        SettingActivity settings = openSettings();
        settings.change_password_container.performClick();
        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        // The code is sent on opening, so the test waits for the hint naming the phone before
        // reading the code.
        waitFor(() -> change.text_view_title_hint.getText().toString().contains("已向手机号 " + PHONE));
        change.edit_text_vc.setText(server.state.lastCode(PHONE));
        change.button_step0.performClick();
        waitFor(() -> change.view_step1.getVisibility() == View.VISIBLE);
        change.edit_text_0.setText("Changed0pw");
        change.edit_text_1.setText("Changed1pw");
        change.button_step1.performClick();
        // Two different new passwords must be refused with the mismatch string before the matching
        // pair is accepted.
        waitToast(change.getString(R.string.password_equal_fail));
        change.edit_text_1.setText("Changed0pw");
        change.button_step1.performClick();
        // The login intent carries the ACTION_FROM_RESETPWD action; building LoginActivity from it
        // checks that the username field is pre-filled with the phone.
        Intent login = started(LoginActivity.class);
        assertEquals("Changed0pw", agent.password);
        assertEquals("ACTION_FROM_RESETPWD", login.getAction());
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertEquals(PHONE, screen.loginUsername.getText().toString());
        assertFalse(AppContext.getUserInfo().isLogined());
    }

    /** 取消认证 shows the card, warns, refuses a wrong SMS code and with the right one cancels the authentication; then logged out. */
    @Test
    public void cancelAuthentication() {
        State.Account agent = storeLogin(null);
        SettingActivity settings = openSettings();
        // The card info is loaded asynchronously; the confirm page reads its name and employee
        // number, so it must be present first.
        waitFor(() -> AppContext.getUserInfo().getCardInfo() != null);
        settings.cancel_authentication_container.performClick();
        CancelAuthConfirmActivity confirm = open(CancelAuthConfirmActivity.class);
        List<String> shown = texts(root(confirm));
        assertTrue(shown.toString(), shown.contains("张伟") && shown.contains("HX0012") && shown.toString().contains("将退出登录"));
        confirm.findViewById(R.id.action_cancel).performClick();
        CancelAuthenticationActivity cancel = open(CancelAuthenticationActivity.class);
        // Waits until a code exists and the first SMS for the phone carries the activity's static
        // validateId, so the code checked belongs to this cancel flow.
        waitFor(() -> server.state.lastCode(PHONE) != null
                && server.state.smsOutbox(PHONE).get(0).get("validateId").equals(CancelAuthenticationActivity.validateId));
        // Picks a code that surely differs from the sent one: if the last code were "000000" it
        // types "111111", otherwise "000000".
        cancel.edit_text_vc.setText(server.state.lastCode(PHONE).equals("000000") ? "111111" : "000000");
        cancel.button_step0.performClick();
        waitToast("验证码校验失败");
        // A rejected code must leave the membership at index 3 with validateStatus 1; only the
        // right code drops it to 0.
        assertEquals(1, agent.memberships.get(3).validateStatus);
        cancel.edit_text_vc.setText(server.state.lastCode(PHONE));
        cancel.button_step0.performClick();
        Intent login = started(LoginActivity.class);
        waitToast("取消认证成功");
        assertEquals(PHONE, login.getStringExtra("username"));
        assertEquals(0, agent.memberships.get(3).validateStatus);
        assertFalse(AppContext.getUserInfo().isLogined());
    }

    /** 退出登录 asks first; 退出 clears the stored login and the push alias and returns to the login screen. */
    @Test
    public void logout() {
        storeLogin(null);
        // The alias is set before logout so the last assertion can show logout removed it.
        JPushInterface.setAlias(RuntimeEnvironment.getApplication(), "PT12_x", null);
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.loginout_container).performClick();
        // Idling the main looper lets the confirm dialog be shown before its view is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View dialog = settings.confirmDialog.getView();
        assertTrue(texts(dialog).contains("确定要退出登录吗？"));
        tap(dialog, "退出");
        Intent login = started(LoginActivity.class);
        // Bit test on the flags: the login screen must start a fresh task, clearing the settings
        // screens behind it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(UserStore.loadUserInfo() != null && UserStore.loadUserInfo().isLogined());
        assertFalse(AppContext.getUserInfo().isLogined());
        assertFalse("PT12_x".equals(JPushInterface.getAlias()));
    }

    /** The profile shows the card (the home tab fetches the ERP card), a licence
     *  ending within 30 days is "即将过期"; after the end it is "已过期". */
    @Test
    public void agentProfileLicenceValidity() {
        State.Account agent = storeLogin(null);
        JsonObject card = agent.memberships.get(3).erpCard;
        // An end date 10 days ahead falls inside the 30-day window, so the tip reads 即将过期.
        card.addProperty("valEndDate", System.currentTimeMillis() + 10 * DAY);
        MineInfoActivity info = openProfile();
        assertEquals("张伟", info.userName.getText().toString());
        assertEquals("北京分公司", info.userBranch.getText().toString());
        assertEquals("HX0012", info.userEmployee.getText().toString());
        assertEquals("(即将过期)", info.tvEndTips.getText().toString());

        // Changing the shared JsonObject updates what the stub returns next; 3 days past the end
        // gives 已过期.
        card.addProperty("valEndDate", System.currentTimeMillis() - 3 * DAY);
        info = openProfile();
        assertEquals("(已过期)", info.tvEndTips.getText().toString());
        // 300 days ahead is outside the window, so the tip view is hidden instead of given text.
        card.addProperty("valEndDate", System.currentTimeMillis() + 300 * DAY);
        info = openProfile();
        assertEquals(View.GONE, info.tvEndTips.getVisibility());
    }

    /** 意见反馈 loads the types from the stand-in; a bad phone number is refused; the sent feedback is kept. */
    @Test
    public void sendFeedback() {
        storeLogin(null);
        // Feedback is reached from the 我的 tab itself rather than from settings.
        MineFragment mine = openMine(startMain());
        mine.feedbackContainer.performClick();
        FeedbackActivity feedback = open(FeedbackActivity.class);
        TableLayout table = feedback.tableLayout;
        waitFor(() -> table.getVisibility() == View.VISIBLE);
        assertEquals(2, table.getChildCount());
        ToggleButton second = (ToggleButton) ((TableRow) table.getChildAt(0)).getChildAt(1);
        assertEquals("体验问题", second.getText().toString());
        second.performClick();
        feedback.etDescription.setText("客户列表偶尔不刷新");
        // A seven-digit number fails the phone format check and the form is not sent.
        feedback.etPhone.setText("1234567");
        feedback.actionSubmit.performClick();
        waitToast("手机格式不正确");
        feedback.etPhone.setText("13800000012");
        feedback.actionSubmit.performClick();
        waitFor(() -> feedback.successContainer.getVisibility() == View.VISIBLE);
        List<JsonObject> kept = SettingsRoutes.feedbacks(server.state);
        assertEquals(1, kept.size());
        assertEquals("客户列表偶尔不刷新", kept.get(0).get("description").getAsString());
        assertEquals(2, kept.get(0).getAsJsonArray("questionType").get(0).getAsInt());
        // The stored feedback carries the agent id 12, the same account openProfile reads through
        // account(12).
        assertEquals(12, kept.get(0).get("agentId").getAsInt());
    }

    /** When the types cannot be loaded the screen offers a retry, which loads them once the service answers. */
    @Test
    public void feedbackTypesRetry() throws Exception {
        storeLogin(null);
        MineFragment mine = openMine(startMain());
        // The port is saved before stopping the server so the restarted one listens at the same
        // address.
        int port = server.port();
        // With the server down the type request fails, which must show the retry view and hide the
        // table.
        server.stop();
        mine.feedbackContainer.performClick();
        FeedbackActivity feedback = open(FeedbackActivity.class);
        waitFor(() -> feedback.loadTypeFail.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, feedback.tableLayout.getVisibility());
        server = new StubServer(port);
        server.start();
        // Tapping the retry view requests the types again; it succeeds now and swaps the retry
        // view for the table.
        feedback.loadTypeFail.performClick();
        waitFor(() -> feedback.tableLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, feedback.loadTypeFail.getVisibility());
    }

    /** A stored login whose company authentication was withdrawn on the server is sent back to login. */
    @Test
    public void withdrawnAuthenticationSendsBackToLogin() {
        State.Account agent = storeLogin(null);
        // The membership is withdrawn on the server after login was stored, so only the check at
        // startup can notice it.
        agent.memberships.get(3).validateStatus = 0;
        startMain();
        started(LoginActivity.class);
        assertFalse(AppContext.getUserInfo().isLogined());
        assertFalse(UserStore.loadUserInfo() != null && UserStore.loadUserInfo().isLogined());
    }

    /** About page: 版本 → ActVersionInfo, whose agreement links open the stand-in's pages in the web container. */
    @Test
    public void aboutPageAgreements() throws Exception {
        storeLogin(null);
        MineFragment mine = openMine(startMain());
        mine.mUpdateContainer.performClick();
        ActVersionInfo about = open(ActVersionInfo.class);
        about.tvAllow.performClick();
        Intent service = started(WebBaseActivity.class);
        assertEquals(server.baseUrl() + "/statistics/serviceAgreement", service.getStringExtra("web_type_link"));
        // Lets pending main-thread work finish before the second link is tapped, so each click
        // yields its own started intent.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        about.tvPrivate.performClick();
        assertEquals(server.baseUrl() + "/statistics/privacyGuidelines", started(WebBaseActivity.class).getStringExtra("web_type_link"));
    }

    /**
     * Reaches SettingActivity the same way a user does: main screen, 我的 tab, then the settings
     * row.
     */
    private SettingActivity openSettings() {
        MineFragment mine = openMine(startMain());
        mine.setContainer.performClick();
        return open(SettingActivity.class);
    }

    /** Home tab first (it refreshes the user and the ERP card), then 我的 → the card area. */
    private MineInfoActivity openProfile() {
        MainActivity main = startMain();
        // Waits until the cached card end date equals the one the stub now serves, so a reopened
        // profile shows the date just changed rather than the previous one.
        waitFor(() -> AppContext.getUserInfo().getCardInfo() != null
                && AppContext.getUserInfo().getCardInfo().getValEndDate() == server.state.account(12).memberships.get(3).erpCard.get("valEndDate").getAsLong());
        MineFragment mine = openMine(main);
        mine.getView().findViewById(R.id.card_area).performClick();
        return open(MineInfoActivity.class);
    }

    private static MineFragment openMine(MainActivity main) {
        // Tab index 4 is 我的; idling the looper runs the fragment switch before currentFragment is
        // read and cast.
        main.bottomBar.tabViews.get(4).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return (MineFragment) main.currentFragment;
    }

    private static void enter(BindPhoneActivity bind, String text) {
        // The bind screen uses one input and one button for every step, the new phone first and
        // then the SMS code.
        EditText input = bind.findViewById(R.id.edit_text);
        input.setText(text);
        bind.findViewById(R.id.button).performClick();
    }
}
