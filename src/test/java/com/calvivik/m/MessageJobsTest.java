/*
 * Tests for the message centres and push handling, run under Robolectric against a local test
 * server whose state `MessageRoutes` reads and edits. Most tests log in through `home()`, which
 * also sets the shared `account`. The tests then drive the screens by clicks or by `push()`
 * broadcasts to the app's receiver, and check the results in the views, in the started intents and
 * in the server's message objects. `message()` and `draft()` read data for `account`, so they only
 * work after `home()` or `storeLogin` has run. Asynchronous loads are awaited with `waitFor`,
 * while the broadcasts and clicks complete on the idled main looper.
 */
package com.calvivik.m;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calvivik.m.activity.IndexActivity;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.homepage.DynamicFragmentV2;
import com.calvivik.m.jpush.JPushUtil;
import com.calvivik.m.pellatia.view.MsgCenterActivityV2;
import com.calvivik.m.proposal_v2.ui.ActProposalList;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import com.calvivik.m.activity.WebBaseActivity;
import cn.jpush.android.api.JPushInterface;
import stub.server.MessageRoutes;
import stub.server.ProductRoutes;
import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Message centre and push jobs (and the dormant old centre): the home message button, JPush broadcasts to MyReceiver. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends AccountTestSupport {

    /**
     * Set by `home()` or by a direct `storeLogin` call. `message()` and `draft()` use it to find
     * this test's data on the server.
     */
    private State.Account account;

    /**
     * Runs before every test. Listeners kept in `JPushUtil`'s static list would otherwise still
     * react to this test's pushes, and earlier notifications would shift the indexes that
     * `getLocalNotifications()` is read by.
     */
    @Before
    public void forgetListeners() {
        // listeners of the screens of earlier tests (never detached) stay in the static list
        JPushUtil.clearJPushReceivedListeners();
        JPushInterface.clearAllNotifications(RuntimeEnvironment.getApplication());
    }

    /**
     * Idling the main looper lets work queued during startup run before a test inspects the home
     * tab.
     */
    private MainActivity home() {
        account = storeLogin(null);
        MainActivity main = startMain();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Looks up the home tab by its fragment tag. The cast fails if that tag holds another fragment
     * type.
     */
    private static DynamicFragmentV2 homeTab(MainActivity main) {
        return (DynamicFragmentV2) main.getSupportFragmentManager().findFragmentByTag("dynamic");
    }

    /**
     * Clicks the home message button, picks up the centre that was started, and waits until a
     * known title proves the list has loaded from the server.
     */
    private MsgCenterActivityV2 openCentre() {
        MainActivity main = home();
        homeTab(main).binding.messageCenterView.performClick();
        MsgCenterActivityV2 centre = open(MsgCenterActivityV2.class);
        waitFor(() -> titles(centre).contains("系统升级通知"));
        return centre;
    }

    /**
     * Linear search by title, where the first match wins. A missing title fails the test and names
     * the title. The status is read afresh on each call, so `waitFor` conditions polling it see
     * later server changes.
     */
    private JsonObject message(String title) {
        for (JsonObject m : MessageRoutes.messages(server.state, account)) {
            if (title.equals(m.get("title").getAsString())) return m;
        }
        throw new AssertionError("no message " + title);
    }

    /** The centre has 全部 and one tab per kept type; opening an unread 计划书提醒 shows its page (轨迹查看) and marks it read. */
    @Test
    public void readMessageCentre() {
        MsgCenterActivityV2 centre = openCentre();
        // Four tabs: `全部` plus one per kept type. The type under test sits at index 2.
        assertEquals(4, centre.tabs.getTabCount());
        assertEquals("全部", centre.tabs.getTabAt(0).getText().toString());
        assertEquals("计划书提醒", centre.tabs.getTabAt(2).getText().toString());
        assertEquals(java.util.Arrays.asList("新课程上线", "计划书提醒", "系统升级通知"), titles(centre));
        // Status 1 is unread here, and opening a message turns it to 0.
        assertEquals(1, message("计划书提醒").get("status").getAsInt());

        tap(root(centre), "客户张三查看了您的计划书");
        Intent web = started(WebBaseActivity.class);
        // The page link is the server base URL plus `/pages/msg/` and the message id.
        assertEquals(server.baseUrl() + "/pages/msg/" + message("计划书提醒").get("id").getAsInt(), web.getStringExtra("web_type_link"));
        assertEquals("轨迹查看", web.getStringExtra(WebBaseActivity.WEB_TYPE_TITLE));
        // Marking read is a server call made after the page opens, so the test polls instead of
        // asserting once.
        waitFor(() -> message("计划书提醒").get("status").getAsInt() == 0);
        // Only the opened message changes; the others stay unread.
        assertEquals(1, message("系统升级通知").get("status").getAsInt());
    }

    /** A tab lists only its type. */
    @Test
    public void messageTabFilters() {
        MsgCenterActivityV2 centre = openCentre();
        // Index 3 is the fourth tab. `titles()` reads the first pager child because every page
        // follows the chosen tab.
        centre.viewpager.setCurrentItem(3);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> java.util.Arrays.asList("新课程上线").equals(titles(centre)));
    }

    /** 全部已读 → 确定 marks every message read: "2条消息更改为已读状态"; a second time 0. */
    @Test
    public void markAllRead() {
        MsgCenterActivityV2 centre = openCentre();
        // The button opens a confirmation dialog, and the action only runs after `确定` is tapped in
        // it.
        centre.btnAllread.performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The toast carries the number of messages the server changed. Run again, it reports 0
        // because none are left unread.
        waitToast("2条消息更改为已读状态");
        for (JsonObject m : MessageRoutes.messages(server.state, account)) {
            assertEquals(0, m.get("status").getAsInt());
        }
        centre.btnAllread.performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitToast("0条消息更改为已读状态");
    }

    /** A pushed custom message shows the home new-message dot; the message centre hides it again. */
    @Test
    public void pushShowsHomeDot() {
        MainActivity main = home();
        View dot = homeTab(main).binding.newMessageView;
        // Before any push the dot is hidden.
        assertEquals(View.GONE, dot.getVisibility());
        // The message is added on the server first, so the centre opened later can list it.
        MessageRoutes.add(server.state, account, 1, "保单回访提醒", "请尽快完成回访", 1);
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"agentId\":\"12\",\"topic\":\"Message\"}", null);
        // Checked at once without polling, because `push()` idles the looper before returning.
        assertEquals(View.VISIBLE, dot.getVisibility());
        homeTab(main).binding.messageCenterView.performClick();
        // The dot hides as soon as the button is clicked, before the centre has loaded anything.
        assertEquals(View.GONE, dot.getVisibility());
        MsgCenterActivityV2 centre = open(MsgCenterActivityV2.class);
        waitFor(() -> titles(centre).contains("保单回访提醒"));
    }

    /** The push of a viewed proposal (BusinessOpportunity / ProposalView) reloads the proposal list. */
    @Test
    public void pushRefreshesProposalList() throws Exception {
        home();
        JsonObject p = draft("张三");
        // Set on the returned proposal object; the list is then expected to show status 3.
        p.addProperty("status", 3); // sent to the client (the proposal jobs prove making and sending)
        ActProposalList list = Robolectric.buildActivity(ActProposalList.class).setup().get();
        waitFor(() -> statuses(list).equals(java.util.Arrays.asList(3)));
        get("/pages/proposal/" + p.get("pickNum").getAsString() + "/view"); // the client opens it
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList(3), statuses(list));
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"agentId\":\"12\",\"topic\":\"BusinessOpportunity\",\"action\":\"ProposalView\"}", null);
        // Advances the main looper's clock so the delayed reload runs.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); // the list reloads half a second later
        waitFor(() -> statuses(list).equals(java.util.Arrays.asList(4)));
    }

    /** Opening a message notification shows its page and marks it read; an authentication notice (status 1) opens the home screen. */
    @Test
    public void openPushNotification() {
        home();
        // The numeric arguments are passed as the helper takes them; the returned object is the
        // one polled at the end of the test.
        JsonObject m = MessageRoutes.add(server.state, account, 1, "产品上新", "新品上线", 2);
        // Copied so that adding the absolute URL to the extra leaves the message's own `url` field
        // untouched.
        JsonObject extra = m.deepCopy();
        extra.addProperty("url", server.baseUrl() + m.get("url").getAsString());
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, null, extra.toString());
        Intent web = started(WebBaseActivity.class);
        assertEquals(server.baseUrl() + "/pages/msg/" + m.get("id").getAsInt(), web.getStringExtra("web_type_link"));
        waitFor(() -> m.get("status").getAsInt() == 0);

        // A validation notice with status 1 opens the home screen in a cleared task instead of a
        // web page.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, null, "{\"topic\":\"ChangeAgentValidateStatus\",\"dataJson\":{\"status\":1}}");
        Intent mainIntent = started(MainActivity.class);
        assertTrue((mainIntent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** With the app in the background a notification only brings the app forward (its launch screen). */
    @Test
    public void notificationInBackgroundLaunchesApp() {
        home();
        // With an empty process list, the app appears not to be running in the foreground to code
        // that asks `ActivityManager`.
        Shadows.shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setProcesses(new java.util.ArrayList<>());
        JsonObject m = MessageRoutes.add(server.state, account, 1, "产品上新", "新品上线", 2);
        // The raw message JSON is sent without an absolute URL.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, null, m.toString());
        Intent launch = started(IndexActivity.class);
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Status stays 1: bringing the app forward does not mark the message read.
        assertEquals(1, m.get("status").getAsInt());
    }

    /** A pushed revoked authentication posts a notice, logs the agent out and opens the login screen; status 1 only posts the notice. */
    @Test
    public void revokedAuthenticationLogsOut() {
        home();
        // Status 1 only posts a local notice; the agent with id 12 stays logged in.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"agentId\":\"12\",\"topic\":\"ChangeAgentValidateStatus\",\"dataJson\":{\"status\":1}}", null);
        assertEquals("您已成功认证公司模式,点击查看", JPushInterface.getLocalNotifications().get(0).getContent());
        assertEquals(12, AppContext.getUserInfo().getUserId());

        // Status 0 posts a second notice (index 1) and logs out. The user id becomes 0 both in
        // memory and in the stored user, the push alias is reset, and the login screen starts.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"agentId\":\"12\",\"topic\":\"ChangeAgentValidateStatus\",\"dataJson\":{\"status\":0}}", null);
        assertEquals("您的认证已失效，如有疑问，请联系业管老师", JPushInterface.getLocalNotifications().get(1).getContent());
        assertEquals(0, AppContext.getUserInfo().getUserId());
        assertEquals(0, app.download.UserStore.loadUserInfo().getUserId());
        assertEquals("", JPushInterface.getAlias());
        started(LoginActivity.class);
    }

    /** Dormant: the old centre lists the kept types; a type opens its messages grouped by date; opening one
     *  shows its page and marks it read. */
    @Test
    public void oldMessageCentre() {
        // This test logs in without starting the home screen and opens the old centre directly.
        account = storeLogin(null);
        com.calvivik.m.pellatia.view.MsgCenterActivity centre = Robolectric.buildActivity(com.calvivik.m.pellatia.view.MsgCenterActivity.class).setup().get();
        waitFor(() -> texts(root(centre)).contains("培训通知"));
        assertTrue(texts(root(centre)).containsAll(java.util.Arrays.asList("系统通知", "计划书提醒")));
        tap(root(centre), "计划书提醒");
        Intent typeIntent = started(com.calvivik.m.pellatia.view.TypeMsgActivity.class);
        // The `type` extra carries the chosen type's code, and `TypeMsgActivity` is then built
        // from that same intent.
        assertEquals(2, typeIntent.getIntExtra("type", 0));
        com.calvivik.m.pellatia.view.TypeMsgActivity type = Robolectric.buildActivity(com.calvivik.m.pellatia.view.TypeMsgActivity.class, typeIntent).setup().get();
        waitFor(() -> texts(root(type)).contains("客户张三查看了您的计划书"));
        // Messages are grouped under date headers. The assertion message prints every text, which
        // helps when a header is missing.
        assertTrue(texts(root(type)).toString(), texts(root(type)).contains("2026-12-03"));
        // Only messages of the chosen type are listed.
        assertFalse(texts(root(type)).contains("系统升级通知"));
        tap(root(type), "客户张三查看了您的计划书");
        Intent web = started(WebBaseActivity.class);
        assertEquals("轨迹查看", web.getStringExtra(WebBaseActivity.WEB_TYPE_TITLE));
        waitFor(() -> message("计划书提醒").get("status").getAsInt() == 0);
    }

    /** Dormant: the business-opportunity centre lists who viewed which proposal; a tap opens the trace and marks it read. */
    @Test
    public void businessOpportunities() {
        // Here the stored status turns from 0 to 1 when read, the reverse of the message centre.
        account = storeLogin(null);
        JsonObject trace = new JsonObject();
        trace.addProperty("fromerName", "张三");
        trace.addProperty("proposalName", "华夏福终身寿险");
        trace.addProperty("traceUrl", server.baseUrl() + "/pages/proposal/P1/trace");
        JsonObject opportunity = MessageRoutes.addOpportunity(server.state, account, 1, trace);
        com.calvivik.m.activity.MessageCenterActivity centre = Robolectric.buildActivity(com.calvivik.m.activity.MessageCenterActivity.class).setup().get();
        // The leading space shows the name is shown in a separate view, which is why the tap
        // targets the name.
        waitFor(() -> texts(root(centre)).contains(" 查看了《华夏福终身寿险》"));
        tap(root(centre), "张三");
        Intent web = started(WebBaseActivity.class);
        assertEquals(server.baseUrl() + "/pages/proposal/P1/trace", web.getStringExtra("web_type_link"));
        waitFor(() -> opportunity.get("status").getAsInt() == 1);
    }

    // ------------------------------------------------------------------ helpers

    /** The states of the proposals the 全部 tab of the list holds. */
    private static List<Integer> statuses(ActProposalList act) {
        // An absent pager gives an empty list, and so do pages without a loaded adapter. Callers
        // therefore poll until the list fills.
        List<Integer> out = new java.util.ArrayList<>();
        android.support.v4.view.ViewPager pager = act.findViewById(com.sunglink.jdzyj.R.id.vp_content);
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            app.widget.ProposalListFragment page = (app.widget.ProposalListFragment) pager.getChildAt(i);
            // Only the `全部` page (`tabIndex` 0) counts; pages not yet loaded are skipped.
            if (page.tabIndex != 0 || page.mLineAdpater == null || page.mLineAdpater.items == null) continue;
            for (d.g.a.res.list.ListItem item : page.mLineAdpater.items) {
                // Non-proposal items are ignored.
                if (item.data instanceof com.calvivik.m.data.bean.ProposalListItem) {
                    out.add(((com.calvivik.m.data.bean.ProposalListItem) item.data).status);
                }
            }
        }
        return out;
    }

    /** The message titles the centre's list holds (every page follows the chosen tab). */
    private static List<String> titles(MsgCenterActivityV2 centre) {
        // An empty result while no page or adapter exists lets `waitFor` keep polling instead of
        // throwing.
        List<String> out = new java.util.ArrayList<>();
        if (centre.viewpager.getChildCount() == 0) return out;
        app.pellatia.view.MsgListFragment page = (app.pellatia.view.MsgListFragment) centre.viewpager.getChildAt(0);
        if (page.mLineAdpater == null || page.mLineAdpater.items == null) return out;
        for (d.g.a.res.list.ListItem item : page.mLineAdpater.items) {
            if (item.data instanceof com.calvivik.m.pellatia.bean.TypeMsgItems.TypeMsg) {
                out.add(((com.calvivik.m.pellatia.bean.TypeMsgItems.TypeMsg) item.data).getTitle());
            }
        }
        return out;
    }

    /** A JPush broadcast as the SDK sends it to the app's receiver. */
    private static void push(String action, String message, String extra) {
        // Builds the intent the way the SDK does and delivers it inside the app's package.
        Application app = RuntimeEnvironment.getApplication();
        Intent i = new Intent(action);
        i.setPackage(app.getPackageName());
        if (message != null) i.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        // The extra is always present and becomes empty when none is given.
        i.putExtra(JPushInterface.EXTRA_EXTRA, extra == null ? "" : extra);
        app.sendBroadcast(i);
        // Idling makes the receiver, and whatever it posts to the main thread, run before `push()`
        // returns.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** A proposal kept as a draft on the stand-in (POST /proposal/draft/save, as the proposal editor sends it). */
    private JsonObject draft(String applicant) throws Exception {
        // The insured person is a copy of the applicant, extended with relation, profession and a
        // single main risk for the product.
        JsonObject p = new JsonObject();
        p.addProperty("proposalName", "华夏福终身寿险");
        JsonObject a = new JsonObject();
        a.addProperty("name", applicant);
        a.addProperty("sex", 1);
        a.addProperty("age", 30);
        p.add("applicant", a);
        JsonObject ins = a.deepCopy();
        ins.addProperty("relation", 0);
        ins.addProperty("profession", 1);
        JsonObject r = new JsonObject();
        r.addProperty("productId", 1011);
        r.addProperty("productName", "华夏福终身寿险");
        r.addProperty("isMain", 1);
        JsonArray risks = new JsonArray();
        risks.add(r);
        ins.add("risk", risks);
        JsonArray insured = new JsonArray();
        insured.add(ins);
        p.add("insured", insured);
        // The POST is authenticated with the logged-in user's token. A non-200 answer fails the
        // test.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "/proposal/draft/save").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Token", AppContext.getUserInfo().getAccessToken());
        c.getOutputStream().write(p.toString().getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
        // Takes the last proposal kept for the account as the one just saved.
        List<JsonObject> kept = ProductRoutes.proposals(account);
        return kept.get(kept.size() - 1);
    }

    /**
     * Relative paths are prefixed with the `ebt.server` system property, while absolute URLs are
     * used as given. Any status other than 200 fails the test.
     */
    private static void get(String url) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url.startsWith("http") ? url : System.getProperty("ebt.server") + url).openConnection();
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
