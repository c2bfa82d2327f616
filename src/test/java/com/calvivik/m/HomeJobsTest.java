/*
 * Robolectric tests that drive the app's main screen from its home tab and check what the
 * server-side state becomes on screen: the tab switching, the "+" menu, the home counts, banner,
 * module grid and timeline, the version update flow, the training web tab, the 我的 figures, the
 * recommended products, the reconnect reload, page-view records and back-key handling. Each test
 * first changes server.state (customers, dynamics, versions, card data or sessions), then opens
 * MainActivity through openHome, waits until the views show the loaded data, taps views, and
 * checks the Intent that was started or the dialog or toast that was shown. Started activities
 * come from a per-activity queue, so drain is called before a tap whose Intent is checked, and
 * getNextStartedActivity is then read once per tap. Tab switches and dialogs only settle after the
 * main looper is idled. The private helpers walk view trees, build one-key JSON objects and pull
 * typed items out of list adapters.
 */
package com.calvivik.m;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivik.m.activity.MainActivity;
import com.sunglink.jdzyj.R;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.customer.ui.ActivityCustomerActive;
import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.calvivik.m.customer.ui.ActivityCustomerDetail;
import com.calvivik.m.homepage.DynamicFragmentV2;
import com.calvivik.m.policy.ActChoosePolicyNew;
import com.calvivik.m.proposal_v2.ui.ActProposalList;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import app.util.TimelineClickableSpan;
import d.g.a.res.list.ListItem;
import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends AppTestSupport {

    /** The five tabs hide and show their fragments; the "+" menu opens 新建客户 and 投保计划. */
    @Test
    public void switchTabsAndPlusMenu() {
        // openHome has already asserted that the home fragment is visible, so the loop starts from
        // the home tab.
        MainActivity main = openHome();
        // tags and tabs are parallel arrays: clicking tab index tabs[i] must show the fragment
        // tagged tags[i]. For example, index 1 shows "customer" and index 4 shows "mine". The last
        // step goes back to index 0 ("dynamic"), so the "+" menu checks below start from home.
        String[] tags = {"customer", "train", "product", "mine", "dynamic"};
        int[] tabs = {1, 2, 3, 4, 0};
        for (int i = 0; i < tabs.length; i++) {
            main.bottomBar.tabViews.get(tabs[i]).performClick();
            // Tab clicks run fragment transactions that are only posted, so isVisible would still
            // report the old state until the main looper has run them.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
            assertTrue(tags[i], shown.isVisible());
            // Identity comparison: currentFragment must be the exact instance found by tag, not
            // just one of the same class.
            assertTrue(main.currentFragment == shown);
        }
        // Leaving a tab hides its fragment rather than removing it, so "mine" can still be found
        // by tag after the switch back to home.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("mine").isHidden());

        // Clears the activities queued so far, so that getNextStartedActivity below returns only
        // what the 新建客户 entry starts.
        drain(main);
        main.findViewById(R.id.center_button).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The center button has to be clicked and the looper idled first; only then is the plus
        // panel open and its entries clickable.
        main.plusUnionView.mPlusCustomer.performClick();
        Intent add = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityCustomerDetail.class.getName(), add.getComponent().getClassName());
        assertEquals("customer_detail_add", add.getStringExtra("customer_detail"));
        // Picking an entry also closes the panel, which is why the center button is clicked a
        // second time before 投保计划.
        assertEquals(View.GONE, main.plusUnionView.getVisibility());
        main.findViewById(R.id.center_button).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        main.plusUnionView.mPlusProposal.performClick();
        Intent plan = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ActChoosePolicyNew.class.getName(), plan.getComponent().getClassName());
        assertEquals("投保计划", plan.getStringExtra("POLICY_TITLE"));
    }

    /** The home counts come from the stand-in's dynamics log; tapping the customer count opens the active customers. */
    @Test
    public void homeStatisticsFromDynamics() {
        // Account 12 is the login that openHome stores, so the data added here is what the home
        // screen loads.
        State.Account a = server.state.account(12);
        String id = addCustomer(a, "王芳", 1);
        addCustomer(a, "李强", 1);
        // Two customers and four dynamics, all for 王芳: one with talkTime, one with proposalName
        // and two with policyName. The counts below follow from them: customers 2, phone 1,
        // proposal 1, policy 2.
        server.state.addDynamic(12, id, "王芳", 7, json("talkTime", "02:10"));
        server.state.addDynamic(12, id, "王芳", 3, json("proposalName", "安康计划"));
        server.state.addDynamic(12, id, "王芳", 1, json("policyName", "华夏福"));
        server.state.addDynamic(12, id, "王芳", 1, json("policyName", "常青树"));
        DynamicFragmentV2 home = home(openHome());
        // The counts arrive asynchronously. The test waits on the customer count, the last figure
        // to depend on both added customers, and then reads the other three without waiting.
        waitFor(() -> "2".equals(home.activeView.customerCountView.getText().toString()));
        assertEquals("1", home.activeView.phoneCountView.getText().toString());
        assertEquals("1", home.activeView.proposalCountView.getText().toString());
        assertEquals("2", home.activeView.policyCountView.getText().toString());
        // The customer-count view carries a URL in its tag. The same string must reappear as the
        // web link when gotoUrlLayout is tapped.
        assertTrue(((String) home.activeView.customerCountView.getTag()).contains("/onlineVote/policyList"));

        // No drain is needed here, because openHome does not start an activity from the home
        // fragment before these taps.
        home.activeView.gotoCustomerLayout.performClick();
        Intent active = Shadows.shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(ActivityCustomerActive.class.getName(), active.getComponent().getClassName());
        assertEquals(200, active.getIntExtra("from", 0));
        home.activeView.gotoProposalLayout.performClick();
        assertEquals(ActProposalList.class.getName(), Shadows.shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());
        home.activeView.gotoUrlLayout.performClick();
        Intent policies = Shadows.shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(WebBaseActivity.class.getName(), policies.getComponent().getClassName());
        assertEquals(home.activeView.customerCountView.getTag(), policies.getExtras().getString("web_type_link"));
    }

    /** The banner shows the stand-in's home ads of the agent's company; a tap opens the ad's page. */
    @Test
    public void homeBannerOpensAd() {
        DynamicFragmentV2 home = home(openHome());
        // The banner keeps its ViewPager as child 0. The adapter is only set once the ads have
        // loaded, so the wait also requires at least one page view to be attached.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) home.banner.getChildAt(0);
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(3, pager.getAdapter().getCount());
        // Drained only now, because the banner load may have queued other starts and the next read
        // must be the ad tap.
        drain(home.getActivity());
        pager.getChildAt(0).performClick();
        Intent web = Shadows.shadowOf(home.getActivity()).getNextStartedActivity();
        assertEquals(WebBaseActivity.class.getName(), web.getComponent().getClassName());
        // Only the path suffix is checked, since the link is prefixed with the server's base URL.
        assertTrue(web.getStringExtra(WebBaseActivity.WEB_TYPE_LINK).endsWith("/pages/ad/1"));
        pager.setCurrentItem(2, false); // the third ad has no page: a tap opens nothing
        // Runs the page change on the looper before the last attached child is tapped.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertTrue(Shadows.shadowOf(home.getActivity()).getNextStartedActivity() == null);
    }

    /** The module grid lists the company's modules with badges; taps open the module, the proposal list,
     *  the training tab, or say 敬请期待. */
    @Test
    public void homeModuleGrid() {
        // A single dynamic with proposalName is what should make the 计划书 badge read "1".
        State.Account a = server.state.account(12);
        String id = addCustomer(a, "王芳", 1);
        server.state.addDynamic(12, id, "王芳", 4, json("proposalName", "安康计划"));
        MainActivity main = openHome();
        DynamicFragmentV2 home = home(main);
        // The module views are rebuilt when the modules load, so module() is looked up again in
        // every poll and every check instead of being kept in a variable.
        waitFor(() -> module(home, "计划书") != null && module(home, "计划书").badgeView.getVisibility() == View.VISIBLE);
        assertEquals("1", module(home, "计划书").badgeView.text);
        assertNotNull(module(home, "客户活动"));
        assertTrue(module(home, "保单服务") == null); // a module of company 5 only
        assertTrue(texts(home.appsView).contains("佣金查询")); // 业管前台 row

        // Earlier loads may have queued starts; after the drain, each tap below can be matched
        // with exactly one getNextStartedActivity.
        drain(main);
        module(home, "计划书").performClick();
        assertEquals(ActProposalList.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        module(home, "客户活动").performClick();
        Intent web = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(WebBaseActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getExtras().getString("web_type_link").endsWith("/pages/module/35"));
        module(home, "寿险百科").performClick();
        // The wiki entry is checked against the full URL, query included, not just a suffix.
        assertEquals(server.baseUrl() + "/vue/#/wiki?isBack=true", Shadows.shadowOf(main).getNextStartedActivity().getExtras().getString("web_type_link"));
        module(home, "智能核保").performClick();
        assertEquals("敬请期待", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // 智能核保 only shows a toast; if it had started an activity, this read would return that
        // Intent instead of null.
        assertTrue(Shadows.shadowOf(main).getNextStartedActivity() == null);
        module(home, "培训云").performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // 培训云 does not start an activity. It switches MainActivity to the "train" tab, which
        // becomes visible once the looper has run the transaction.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("train").isVisible());
        module(home, "在线投保").performClick(); // module 34 → the 产品 tab
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("product").isVisible());
    }

    /**
     * Finds a module cell by its exact label. It returns null when no AppsViewItemHomeApps shows
     * that text, which the tests use to prove that a module is absent.
     */
    private static com.calvivik.m.homepage.AppsViewItemHomeApps module(DynamicFragmentV2 home, String name) {
        // all() lists the root first and then its descendants depth first, so the first cell with
        // the label in layout order wins.
        for (View v : all(home.appsView)) {
            if (v instanceof com.calvivik.m.homepage.AppsViewItemHomeApps
                    && name.equals(((com.calvivik.m.homepage.AppsViewItemHomeApps) v).txt.getText().toString())) {
                return (com.calvivik.m.homepage.AppsViewItemHomeApps) v;
            }
        }
        for (View v : all(home.appsView)) {
            if (v instanceof com.calvivik.m.homepage.AppsViewItemHomeService
                    && texts(v).contains(name)) {
                return null;
            }
        }
        // No cell matched, including before the module list has loaded.
        return null;
    }

    /** The timeline shows the dynamics log (customer, note, call, policy) newest first; the name span opens the
     *  customer, a note opens the note dialog. */
    @Test
    public void homeTimeline() {
        // Four dynamics of different kinds for one customer. The note carries noteId "n1", and the
        // viewed proposal carries a traceUrl and a traceTime, which the proposal row needs in
        // order to open the trace page.
        State.Account a = server.state.account(12);
        String id = addCustomer(a, "王芳", 1);
        JsonObject note = json("noteContent", "约周五面谈重疾险");
        note.addProperty("noteId", "n1");
        server.state.addDynamic(12, id, "王芳", 5, note);
        server.state.addDynamic(12, id, "王芳", 7, json("talkTime", "02:10"));
        server.state.addDynamic(12, id, "王芳", 1, json("policyName", "华夏福"));
        JsonObject viewed = json("proposalName", "安康计划");
        viewed.addProperty("traceUrl", server.baseUrl() + "/pages/trace/1");
        viewed.addProperty("traceTime", 95);
        server.state.addDynamic(12, id, "王芳", 4, viewed);
        MainActivity main = openHome();
        DynamicFragmentV2 home = home(main);
        // Waits for the note text, which marks the timeline as loaded; the other entries are then
        // checked in one joined string.
        waitFor(() -> texts(home.listView).contains("约周五面谈重疾险"));
        String all = texts(home.listView).toString();
        assertTrue(all, all.contains("拨打了一个电话，通话时长为02:10"));
        assertTrue(all, all.contains("保单【华夏福】"));
        assertTrue(all, all.contains("查看了保险方案安康计划"));

        // Scans every TextView with styled text and keeps the last TimelineClickableSpan whose
        // type is 1. That is the span this test clicks.
        TimelineClickableSpan name = null;
        for (View v : all(home.listView)) {
            if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
                Spanned text = (Spanned) ((TextView) v).getText();
                for (TimelineClickableSpan span : text.getSpans(0, text.length(), TimelineClickableSpan.class)) {
                    if (span.type == 1) name = span;
                }
            }
        }
        drain(main);
        // The span's onClick is called directly, with the list as the view. A performClick on the
        // TextView would not route to the span.
        name.onClick(home.listView);
        Intent c360 = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityCustomerAll.class.getName(), c360.getComponent().getClassName());
        assertEquals(id, c360.getStringExtra("customerUuid"));
        for (View v : all(home.listView)) {
            // Clicks content_container in each CustomerProposalItemView. Only the single
            // viewed-proposal entry produces one here, so exactly one trace Intent is queued.
            if (v instanceof app.customer.dynamic.ui.CustomerProposalItemView) v.findViewById(com.sunglink.jdzyj.R.id.content_container).performClick();
        }
        Intent trace = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("轨迹查看", trace.getExtras().getString("web_type_title"));
        assertEquals(server.baseUrl() + "/pages/trace/1", trace.getExtras().getString("web_type_link"));

        for (View v : all(home.listView)) {
            // The note entry is found by matching its whole text and clicked, which adds a dialog
            // fragment tagged "NoteDialog".
            if (v instanceof TextView && "约周五面谈重疾险".equals(((TextView) v).getText().toString())) v.performClick();
        }
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("NoteDialog");
        // The dialog's content is read from its window decor view, which is the only place its
        // text lives.
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains("约周五面谈重疾险"));
    }

    /** A start with a newer forced version shows a dialog that can't be dismissed; 立即更新 downloads the
     *  package from the stand-in into the download folder and opens the installer. */
    @Test
    public void forcedUpdateOnStartDownloadsPackage() throws Exception {
        // Version code 4 is published with mustUpgrade 1. The later tests use 0 and get a
        // cancelable dialog with a 以后再说 button.
        publishVersion(4, "1.3.0", 1, "新增保单托管");
        openHome();
        android.support.v7.app.AlertDialog dialog = updateDialog();
        // The single description comes back followed by a newline, so the message is "新增保单托管\n".
        assertEquals("新增保单托管\n", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(Shadows.shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The download is expected under DOWNLOAD_PATH with the version name in the file name,
        // here "jdzyj-1.3.0.apk" for "1.3.0".
        java.io.File apk = new java.io.File(app.util.AppConstants.DOWNLOAD_PATH, "jdzyj-1.3.0.apk");
        waitFor(() -> apk.isFile());
        // The install Intent is started on the application context, so it is read from the
        // application's shadow rather than from MainActivity's.
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(apk)) {
            // Opening the file as a zip and finding version.txt proves that a complete archive was
            // written, not an empty or partial file.
            assertNotNull(zip.getEntry("version.txt"));
        }
        Intent install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** An optional newer version can be put off (以后再说); an up-to-date app shows no dialog. */
    @Test
    public void optionalUpdateCanBePutOff() {
        // mustUpgrade 0 makes the update optional. The test only checks that the dialog is
        // cancelable and closes on the negative button.
        publishVersion(4, "1.3.0", 0, "新增保单托管");
        openHome();
        android.support.v7.app.AlertDialog dialog = updateDialog();
        assertTrue(Shadows.shadowOf(dialog).isCancelable());
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // Dismissal is posted, so isShowing is only false after the looper has run.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /** 我的 → 版本 opens the about screen; 检查更新 says up to date, then finds a published version; share sends the app link. */
    @Test
    public void aboutScreenCheckAndShare() {
        MainActivity main = openHome();
        com.calvivik.m.version.ActVersionInfo about = openAbout(main);
        // The app reports 1.2.0. That is why a published 1.3.0 counts as newer, and why it is left
        // out of the version list.
        assertEquals("Version 1.2.0", about.tvVersion.getText().toString());
        about.rlUpdate.performClick();
        // The first check runs before any newer version exists, so it must end with the 已是最新版本
        // toast and the label 已是最新.
        waitFor(() -> "已是最新版本".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("已是最新", about.updateLabel.getText().toString());

        // Publishing 1.3.0 after the first check shows that 检查更新 asks the server again on every
        // tap instead of reusing the first answer.
        publishVersion(4, "1.3.0", 0, "新增保单托管");
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        about.rlUpdate.performClick();
        waitFor(() -> "有新版本".equals(about.updateLabel.getText().toString()));
        // updateDialog waits until the latest dialog is a showing AlertDialog, which here is the
        // one opened by the second check.
        assertTrue(updateDialog().isShowing());

        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        about.btnToShare.performClick();
        android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(share instanceof d.g.a.share.ShareDialog);
        share.findViewById(com.sunglink.jdzyj.R.id.share_unit_qq).performClick();
        // The share SDK keeps the parameters of the last share, so the app link can be read back
        // after the QQ unit is tapped.
        String url = com.tencent.tauth.Tencent.getLastShareParams().getString("targetUrl");
        assertTrue(url, url.startsWith(server.baseUrl() + "/zyj.html?c=3&n="));
        assertTrue(url, url.contains("&logo="));
    }

    /** 版本说明 lists the versions up to the app's, newest first; one opens its 主要更新 notes. */
    @Test
    public void versionHistoryAndLog() {
        com.calvivik.m.version.ActVersionInfo about = openAbout(openHome());
        about.rlVersionIntro.performClick();
        // next receives the activity that started the screen and the screen class the test
        // expects.
        com.calvivik.m.version.ActVersionList list = next(about, com.calvivik.m.version.ActVersionList.class);
        waitFor(() -> texts(list.versionlistView).toString().contains("1.0.0"));
        String shown = texts(list.versionlistView).toString();
        // Newest first: each version's first index in the joined texts must come before the index
        // of the next older one.
        assertTrue(shown, shown.indexOf("1.2.0") < shown.indexOf("1.1.0") && shown.indexOf("1.1.0") < shown.indexOf("1.0.0"));
        assertFalse(shown, shown.contains("1.3.0"));
        for (View v : all(list.versionlistView)) {
            if (v instanceof com.calvivik.m.version.VersionTitleView && texts(v).toString().contains("1.1.0")) {
                // Only the 1.1.0 title row is clicked, so the notes screen opened next must be
                // 1.1.0's.
                v.findViewById(com.sunglink.jdzyj.R.id.llVersionContent).performClick();
            }
        }
        com.calvivik.m.version.ActVersionItem item = next(list, com.calvivik.m.version.ActVersionItem.class);
        // The notes load asynchronously; the test waits for one line and then checks a second line
        // of the same text.
        waitFor(() -> item.tvItem.getText().toString().contains("首页新增客户动态"));
        assertTrue(item.tvItem.getText().toString().contains("修复已知问题"));
    }

    /** The update dialog, once the check has shown it. */
    private static android.support.v7.app.AlertDialog updateDialog() {
        // Polls until the latest dialog is both an AlertDialog and showing. An earlier, already
        // dismissed dialog or a different kind of dialog does not satisfy the wait.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        return (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    private com.calvivik.m.version.ActVersionInfo openAbout(MainActivity main) {
        // Tab index 4 is the 我的 tab, which holds version_update_container.
        main.bottomBar.tabViews.get(4).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Clears the queue so that next() sees the ActVersionInfo started by the following click.
        drain(main);
        main.findViewById(com.sunglink.jdzyj.R.id.version_update_container).performClick();
        return next(main, com.calvivik.m.version.ActVersionInfo.class);
    }

    /** Publishes a new app version on the stand-in (as its admin would). */
    private void publishVersion(int code, String name, int mustUpgrade, String note) {
        // The record's id is derived from the code: code 4 gives id 104. versionCode decides
        // whether the app sees this version as newer, and versionId is the name shown and used in
        // the file name.
        JsonObject v = new JsonObject();
        v.addProperty("id", 100 + code);
        v.addProperty("versionCode", code);
        v.addProperty("versionId", name);
        v.addProperty("releaseDate", "2026-12-01");
        v.addProperty("mustUpgrade", mustUpgrade);
        com.google.gson.JsonArray notes = new com.google.gson.JsonArray();
        notes.add(note);
        v.add("descriptions", notes);
        // Adding to the versions list on server.state is enough; no request is made, and the app
        // sees the version on its next check.
        stub.server.HomeRoutes.versions(server.state).add(v);
    }

    /** The 培训 tab loads the training portal from the stand-in with the JS bridge; the page reads the login
     *  through the bridge and shares a course through it. */
    @Test
    public void trainingPortalTab() {
        MainActivity main = openHome();
        // Tab index 2 is the training tab, tagged "train".
        main.bottomBar.tabViews.get(2).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        com.calvivik.m.homepage.TrainFragment train = (com.calvivik.m.homepage.TrainFragment) main.getSupportFragmentManager().findFragmentByTag("train");
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // the page loads 100 ms later
        waitFor(() -> Shadows.shadowOf(train.webView).getLastLoadedUrl() != null);
        // The module name is sent percent-encoded in the moduleName query parameter, so the test
        // compares the encoded URL exactly.
        assertEquals(server.baseUrl() + "/zyCloud/zycIndex?moduleName=%E5%9F%B9%E8%AE%AD%E4%BA%91", Shadows.shadowOf(train.webView).getLastLoadedUrl());
        com.calvivik.m.utils.js.JsObject bridge = (com.calvivik.m.utils.js.JsObject) Shadows.shadowOf(train.webView).getJavascriptInterface("EbtJsBridge");
        // getToken returns a JSON object holding the stored login's access token, read from
        // AppContext so that the test does not depend on its value.
        assertEquals("{\"token\":\"" + AppContext.getUserInfo().getAccessToken() + "\"}", bridge.getToken());
        // Calls the bridge's share the way the page script would: link, title, description and an
        // empty fourth argument.
        bridge.share(server.baseUrl() + "/zyCloud/zycIndex?course=7", "重疾险销售课", "培训云课程", "");
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(share instanceof d.g.a.share.ShareDialog);
        share.findViewById(com.sunglink.jdzyj.R.id.share_unit_qq).performClick();
        assertEquals("重疾险销售课", com.tencent.tauth.Tencent.getLastShareParams().getString("title"));
        assertEquals(server.baseUrl() + "/zyCloud/zycIndex?course=7", com.tencent.tauth.Tencent.getLastShareParams().getString("targetUrl"));
    }

    /** 我的 shows the card summary, the month's performance (ERP figures + this month's policies) and the
     *  learning figures; 历史记录 opens its page. */
    @Test
    public void mineTabFigures() {
        // A dynamic with no customer id or name, yet it still counts as this month's issued policy
        // (issueCount "1").
        server.state.addDynamic(12, null, null, 1, json("policyName", "华夏福"));
        // Sets the post on company 3's card for account 12; cardPost must show it.
        stub.server.CardRoutes.card(server.state, server.state.account(12), 3).addProperty("post", "资深顾问");
        MainActivity main = openHome();
        main.bottomBar.tabViews.get(4).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        com.calvivik.m.fragment.MineFragment mine = (com.calvivik.m.fragment.MineFragment) main.getSupportFragmentManager().findFragmentByTag("mine");
        // Waits for two independent loads, the performance figures and the learning figures,
        // before reading the rest. The figures 3, 5, 18, 12 and 3 are not set up in this test.
        waitFor(() -> "3".equals(mine.performanceContent.newcatractCount.getText().toString())
                && "5".equals(mine.myLearn.txtLianxuNum.getText().toString()));
        assertEquals("18", mine.performanceContent.checkInCount.getText().toString());
        assertEquals("1", mine.performanceContent.issueCount.getText().toString());
        assertTrue(mine.performanceContent.fyp_count_dy.getText().toString().contains("12"));
        assertEquals("3", mine.myLearn.txtLeijiNum.getText().toString());
        // The user info loads apart from the figures, so it has its own wait.
        waitFor(() -> "zhangwei".equals(mine.userName.getText().toString()));
        assertEquals("13800000012", mine.userPhone.getText().toString());
        assertEquals("华夏人寿保险股份有限公司", mine.userComapny.getText().toString());
        assertEquals("资深顾问", mine.cardPost.getText().toString());
        drain(main);
        // 历史记录 is a view inside myLearn; only the link's prefix is checked, since its query is not
        // fixed here.
        mine.myLearn.findViewById(com.sunglink.jdzyj.R.id.area_lishijilu).performClick();
        Intent web = Shadows.shadowOf(main).getNextStartedActivity();
        assertTrue(web.getExtras().getString("web_type_link").startsWith(server.baseUrl() + "/zyCloud/history"));
    }

    /** 推荐产品 lists the company's custom-proposal products and all recommended ones; a product opens its options. */
    @Test
    public void recommendedProducts() {
        MainActivity main = openHome();
        // Drained before the tap so that next() returns the ActRecommendProduct this tap starts.
        drain(main);
        home(main).proposalContainer.searchLabel.performClick();
        com.calvivik.m.homepage.ActRecommendProduct list = next(main, com.calvivik.m.homepage.ActRecommendProduct.class);
        waitFor(() -> texts(list.search_list).toString().contains("全部("));
        List<String> shown = texts(list.search_list);
        // Two sections are expected: one product under 定制计划书 and three under 全部.
        assertTrue(shown.toString(), shown.contains("定制计划书(1)") && shown.contains("全部(3)"));
        // Four ids for four product rows. 1011 is listed twice, once in the custom section and
        // once among all three, and the order follows the sections.
        assertEquals(java.util.Arrays.asList(1011, 1011, 1012, 1021), productIds(list.search_list));
        for (View v : all(list.search_list)) {
            if (v instanceof app.home.view.ProductItemView) {
                v.findViewById(com.sunglink.jdzyj.R.id.content).performClick();
                // Only the first ProductItemView is clicked, which by the order above is product
                // 1011.
                break;
            }
        }
        Intent opt = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(com.calvivik.m.proposal_v2.ui.ActProductOpt.class.getName(), opt.getComponent().getClassName());
        assertEquals(1011, opt.getExtras().getInt("PRODUCT_ID"));
    }

    /** A connectivity broadcast (network back) makes the home reload its data from the stand-in. */
    @Test
    public void reconnectReloadsHome() {
        DynamicFragmentV2 home = home(openHome());
        // Waiting for "0" first makes sure the initial load has finished before new data is added.
        waitFor(() -> "0".equals(home.activeView.phoneCountView.getText().toString()));
        State.Account a = server.state.account(12);
        String id = addCustomer(a, "王芳", 1);
        server.state.addDynamic(12, id, "王芳", 7, json("talkTime", "01:05"));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Adding data and idling does not refresh the count; only the connectivity broadcast below
        // may change it.
        assertEquals("0", home.activeView.phoneCountView.getText().toString());
        // CONNECTIVITY_ACTION is sent to the application, and the home must reload both the counts
        // and the timeline in response.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> "1".equals(home.activeView.phoneCountView.getText().toString()));
        assertTrue(com.calvivik.m.utils.netstatus.NetStateReceiver.isConnected());
        waitFor(() -> texts(home.listView).toString().contains("通话时长为01:05"));
    }

    /** Opening 投保计划 records its page view on the stand-in and stamps the leave time; the taps reach
     *  the TalkingData stand-in. */
    @Test
    public void pageViewsAndAnalytics() {
        MainActivity main = openHome();
        // Clears the analytics events recorded so far, so the check at the end covers only the two
        // taps below.
        com.tendcloud.tenddata.TCAgent.clearEvents();
        main.bottomBar.tabViews.get(1).performClick();
        drain(main);
        main.plusUnionView.mPlusProposal.performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        // The Intent started by the plus entry is replayed in a separately built activity, which
        // lets the test control its lifecycle up to destroy.
        org.robolectric.android.controller.ActivityController<ActChoosePolicyNew> screen = Robolectric.buildActivity(ActChoosePolicyNew.class, intent).setup();
        List<JsonObject> views = stub.server.HomeRoutes.pageViews(server.state.account(12));
        // The page record's id stays -1 until the server has stored the view; waiting for another
        // id links the screen to its server entry.
        waitFor(() -> screen.get().brandFragment.pageRecord.getId() != -1);
        JsonObject view = null;
        // The list is read under its own lock because entries are added to it while the screen
        // runs.
        synchronized (views) {
            for (JsonObject v : views) {
                if (v.get("id").getAsInt() == screen.get().brandFragment.pageRecord.getId()) view = v;
            }
        }
        assertEquals(com.calvivik.m.policy.FrgChooseByBrandNew.class.getName(), view.get("pageKey").getAsString());
        assertEquals("按品牌", view.get("pageType").getAsString());
        // A page view is open until the screen leaves, so the record has no "end" while the screen
        // is shown.
        assertFalse(view.has("end"));
        screen.pause().stop().destroy();
        // Copied into a final local because view was reassigned in the loop, and the lambda below
        // can only capture an effectively final variable.
        JsonObject left = view;
        // Leaving the screen (pause, stop, destroy) must add "end" to the same record.
        waitFor(() -> left.has("end"));

        List<String> events = new ArrayList<>();
        for (com.tendcloud.tenddata.TCAgent.Event e : com.tendcloud.tenddata.TCAgent.getEvents()) events.add(e.eventId);
        assertTrue(events.toString(), events.contains("bottom_icon_customer_v270") && events.contains("bottom_plus_proposal_v270"));
    }

    /** 投保计划's 筛选: 确定 hands the filters to the shown tab and closes the panel. */
    @Test
    public void choosePolicyFilterIsApplied() {
        // Called only for the stored login; the chooser is then built on its own, without an
        // Intent.
        openHome();
        ActChoosePolicyNew chooser = Robolectric.buildActivity(ActChoosePolicyNew.class).setup().get();
        chooser.toFilter.performClick();
        assertEquals(View.VISIBLE, chooser.filterContainer.getVisibility());
        // 确定 closes the filter panel; how the filters reach the tab is not checked here.
        chooser.btnPositive.performClick();
        assertEquals(View.GONE, chooser.filterContainer.getVisibility());
    }

    /** Dormant: the first home dashboard shows the month's counts and performance and the recommended products. */
    @Test
    public void firstVersionDashboard() {
        State.Account a = server.state.account(12);
        String id = addCustomer(a, "王芳", 1);
        server.state.addDynamic(12, id, "王芳", 3, json("proposalName", "安康计划"));
        MainActivity main = openHome();
        // The old dashboard is added by hand next to the current home, under its own tag "v1".
        com.calvivik.m.homepage.DynamicFragment old = new com.calvivik.m.homepage.DynamicFragment();
        // commitNow attaches it synchronously, so its views exist when the wait starts polling
        // them.
        main.getSupportFragmentManager().beginTransaction().add(com.sunglink.jdzyj.R.id.content_frame, old, "v1").commitNow();
        // This version suffixes counts with 个. One dynamic with proposalName gives "1个", and the
        // phone count stays "0个" because no talkTime entry was added.
        waitFor(() -> "1个".equals(old.activeView.proposalCountView.getText().toString())
                && "2".equals(old.performanceView.newcatractCount.getText().toString()));
        assertEquals("0个", old.activeView.phoneCountView.getText().toString());
        assertEquals("18", old.performanceView.checkInCount.getText().toString());
        waitFor(() -> productIds(old.productSearchList).contains(1011));
        // Unlike the recommended-products screen, each id appears once here.
        assertEquals(java.util.Arrays.asList(1011, 1012, 1021), productIds(old.productSearchList));
    }

    /** The products a product list holds (its adapter's NewProductInfo items, in order). */
    private static List<Integer> productIds(d.g.a.res.list.BaseListView<?> list) {
        List<Integer> ids = new ArrayList<>();
        // items is null before the adapter has data, and the result is then an empty list rather
        // than an exception.
        if (list.mLineAdpater.items != null) {
            for (ListItem item : list.mLineAdpater.items) {
                // Rows of other types, such as section headers, are skipped, so only products
                // count and their order is kept.
                if (item.data instanceof com.calvivik.m.data.entity.NewProductInfo) ids.add(((com.calvivik.m.data.entity.NewProductInfo) item.data).getProductId());
            }
        }
        return ids;
    }

    /** Rule: the timeline comes in pages of 20 newest first; the next page adds the older entries and ends the list. */
    @Test
    public void timelinePages() {
        State.Account a = server.state.account(12);
        String id = addCustomer(a, "王芳", 1);
        // Adds 24 entries with talk times "00:11" to "00:34" (i from 1 to 24 gives 10 + i). Each
        // string is distinct, so its position in the list can be checked.
        for (int i = 1; i <= 24; i++) server.state.addDynamic(12, id, "王芳", 7, json("talkTime", "00:" + (10 + i)));
        DynamicFragmentV2 home = home(openHome());
        // The first page holds 20 of the 25 entries: 24 calls plus the customer's creation.
        waitFor(() -> interactions(home).size() == 20);
        // Newest first, so the first entry is the last one added: i = 24, "00:" + 34.
        assertEquals("00:34", talkTime(interactions(home).get(0)));
        home.listView.loadNext();
        // After loadNext all 25 are present. Index 23 is the oldest call (i = 1, "00:11"), and
        // index 24 is the creation entry.
        waitFor(() -> interactions(home).size() == 25);
        assertEquals("00:11", talkTime(interactions(home).get(23)));
        assertEquals(0, interactions(home).get(24).getCategory()); // the customer's creation, the oldest entry
    }

    /**
     * Collects only the timeline's CustomerInteractionV2 rows, in adapter order; it returns an
     * empty list while items is null.
     */
    private static List<com.calvivik.m.customer.db.CustomerInteractionV2> interactions(DynamicFragmentV2 home) {
        List<com.calvivik.m.customer.db.CustomerInteractionV2> out = new ArrayList<>();
        if (home.listView.mLineAdpater.items != null) {
            for (ListItem item : home.listView.mLineAdpater.items) {
                if (item.data instanceof com.calvivik.m.customer.db.CustomerInteractionV2) out.add((com.calvivik.m.customer.db.CustomerInteractionV2) item.data);
            }
        }
        return out;
    }

    private static String talkTime(com.calvivik.m.customer.db.CustomerInteractionV2 c) {
        // The description holds the JSON given to addDynamic, so the first entry yields "00:34"
        // from {"talkTime":"00:34"}.
        return new com.google.gson.JsonParser().parse(c.getDescription()).getAsJsonObject().get("talkTime").getAsString();
    }

    /** Rule: with a login the server no longer accepts, the home still opens: zero counts, no modules, no timeline. */
    @Test
    public void homeWithRefusedLogin() {
        // Clearing the sessions after the login is stored means the app starts with a token that
        // the server no longer has.
        MainActivity main = openHome(() -> server.state.sessions.clear());
        DynamicFragmentV2 home = home(main);
        // Waits for the counts to reach "0" and for the module adapter to stop loading, so
        // loadFailed is read after the failed request has finished.
        waitFor(() -> "0".equals(home.activeView.phoneCountView.getText().toString()) && !home.appsView.adapter.loading);
        assertTrue(home.appsView.adapter.loadFailed);
        assertEquals(1, home.appsView.adapter.getItemCount()); // the placeholder row
        assertEquals("0", home.activeView.customerCountView.getText().toString());
        // A refused login must not close MainActivity.
        assertFalse(main.isFinishing());
    }

    /** Rule: back in the customers' multi-select only leaves it; otherwise one back press only warns and a
     *  second within 2 s ends the app; landscape hides the bottom bar. */
    @Test
    public void backTwiceExitsAndLandscapeHidesBar() {
        MainActivity main = openHome();
        // One ACTION_DOWN event is reused for all three presses; only onKeyDown is called, never
        // onKeyUp.
        android.view.KeyEvent back = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
        main.bottomBar.tabViews.get(1).performClick(); // customers in multi-select: back only leaves the selection
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Edit mode is set directly on the shared CustomerSelectionManager instance rather than
        // through the UI.
        app.attach.CustomerSelectionManager.getInstance().setEditMode(true);
        // The first press is consumed only to leave edit mode, so no exit toast is shown yet.
        assertTrue(main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back));
        assertFalse(app.attach.CustomerSelectionManager.getInstance().isEditMode());
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == null);
        // With edit mode off, the next press warns with the 再按一次退出 toast and does not finish.
        assertTrue(main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back));
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
        assertFalse(main.isFinishing());
        // The third press comes right after the warning and finishes the activity.
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());

        // Copies the current configuration and changes only its orientation, then hands it
        // straight to onConfigurationChanged without any real rotation.
        android.content.res.Configuration land = new android.content.res.Configuration(main.getResources().getConfiguration());
        land.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        main.onConfigurationChanged(land);
        assertEquals(View.GONE, main.bottomBar.getVisibility());
    }

    /**
     * Lists the root first, then each child's subtree in child order, so the result follows layout
     * order. A plain View yields a list holding only itself.
     */
    private static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /**
     * Builds a one-key JSON object, for example {"talkTime":"02:10"}, as used for dynamics;
     * callers add further keys to the returned object.
     */
    private static JsonObject json(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    /** Forgets the activities started so far (getNextStartedActivity then gives what the next action starts). */
    private static void drain(android.app.Activity a) {
        // Each call removes one queued Intent; the loop ends when the queue is empty. The empty
        // body is intended, since the call itself does the work.
        while (Shadows.shadowOf(a).getNextStartedActivity() != null) {
        }
    }

    private static DynamicFragmentV2 home(MainActivity main) {
        // Returns null if no fragment is tagged "dynamic", which the cast passes through.
        return (DynamicFragmentV2) main.getSupportFragmentManager().findFragmentByTag("dynamic");
    }

    /** Stores the login of agent 12 (company 3) with the agreement accepted, and opens the main screen on its home tab. */
    private MainActivity openHome() {
        // An empty Runnable leaves the server state unchanged.
        return openHome(() -> { });
    }

    /** As openHome, running serverChange on the stand-in after the login is stored and before the screen opens. */
    private MainActivity openHome(Runnable serverChange) {
        // The login has to be stored before serverChange runs, because a change such as clearing
        // the sessions must act on the session that this login created.
        storeLogin();
        serverChange.run();
        MainActivity main = startMain();
        // The main screen adds its tab fragments in posted transactions; idling runs them, so
        // home() finds the fragment and it is visible.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home(main).isVisible());
        return main;
    }
}
