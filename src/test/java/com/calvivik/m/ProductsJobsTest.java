/*
 * Drives the product tab, the search screens, product pages and the premium calculator under
 * Robolectric against the `server` test backend. Each test asserts what a screen shows and which
 * Intent, toast, dialog or server-side record a tap produces. Most tests begin with openProductTab
 * or openMain, which mark agent 12's membership of a company valid, store the login and start
 * MainActivity; openProductDetail builds on openMain. The static helpers tall, find and click
 * locate rows by exact text and tap them as a finger would, idling the main looper after each tap.
 * Tests that edit the server's seed JSON do so before any screen opens, so the screens load the
 * changed data.
 */
package com.calvivik.m;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.homepage.FragmentPolicy;
import com.calvivik.m.policy.ActBrandProductsAllV2;
import com.calvivik.m.policy.ActCustomerProposals;
import com.calvivik.m.policy.ActSearch;
import com.calvivik.m.policy.ActSearchProductsMore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import android.content.pm.PackageInfo;

import com.calvivik.m.commons.widgets.view.EBTDialog;

import app.util.AppConstants;

import com.calvivik.m.proposal_v2.ui.ActProductOpt;
import com.calvivik.m.proposal_v2.ui.MakeProposalActivity;
import com.calvivik.m.proposal_v2.bean.ArgProposalMake;
import com.calvivik.m.wiki.ActProductDetail;
import com.calvivik.m.wiki.ActSpecProductLibSearch;
import com.calvivik.m.wiki.ActWikiCalc;
import com.calvivik.m.data.bean.CommonCustomer;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.wiki.ActSpecProductLibFilter;
import com.calvivik.m.data.bean.Brand;
import app.product.bridge.BrandHolder;
import com.calvivik.m.homepage.DynamicFragmentV2;
import com.google.gson.JsonObject;
import stub.server.ProductRoutes;

import app.log.PreferenceUtils;
import stub.server.HomeRoutes;
import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric shadows the Android framework, and Shadows.shadowOf exposes started Intents, toasts
 * and WebView loads so the tests can read them without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductsJobsTest extends AppTestSupport {

    /** Tab3 按品牌 lists the partner brands and all insurers; a partner brand opens its products with the 在线投单 tag. */
    @Test
    public void browseProductsByBrand() {
        // Uses company 3. The brand list fills after a network answer, so the test waits for a
        // known brand row before it reads any texts.
        FragmentPolicy tab = openProductTab();
        waitFor(() -> find(tab.brandFragment.getView(), "华夏人寿") != null);
        // tall first lays the fragment out 20000 px high, so rows below a phone screen's fold are
        // bound and their texts are collected too.
        List<String> shown = texts(tall(tab.brandFragment.getView()));
        // The list must show the short name of one insurer but not its full registered name, while
        // a different insurer appears only under its full name.
        assertTrue(shown.toString(), shown.contains("合作产品") && shown.contains("中国人寿")
                && shown.contains("新华人寿保险股份有限公司") && !shown.contains("中国人寿保险股份有限公司"));

        click(find(tab.brandFragment.getView(), "华夏人寿"));
        // peekNextStartedActivity leaves the Intent in place, so next() can still take it after
        // the wait confirms a start happened.
        waitFor(() -> Shadows.shadowOf(tab.getActivity()).peekNextStartedActivity() != null);
        ActBrandProductsAllV2 products = next(tab.getActivity(), ActBrandProductsAllV2.class);
        waitFor(() -> find(products.brandsProductListAllView, "华夏福终身寿险") != null);
        List<String> rows = texts(tall(products.brandsProductListAllView));
        assertTrue(rows.toString(), rows.contains("华夏常青树重大疾病保险") && rows.contains("在线投单"));
        // The product screen is titled with the brand's full name, although the tapped row showed
        // a shorter one.
        assertEquals("华夏人寿保险股份有限公司", products.getTitle().toString());
        assertEquals(View.GONE, products.rlLoginThird.getVisibility());
        // Opening the brand must record its id, 101, in the preference string stored under the key
        // 12_recent.
        assertTrue(PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "12_recent").contains("101"));
        // Uses >= 2 rather than an exact count, so other page views that reach the server do not
        // break the test.
        waitFor(() -> HomeRoutes.pageViews(server.state.account(12)).size() >= 2);

        // The brand fragment's view is still attached after the product screen started. A brand
        // row with no products only raises a toast and starts nothing.
        click(find(tab.brandFragment.getView(), "中国人寿"));
        assertEquals("暂无产品！", ShadowToast.getTextOfLatestToast());
    }

    /** Once a partner brand insures online, 查询投保单 opens the local applications page (policyUrl of the home counts). */
    @Test
    public void localApplicationsFromBrandTab() {
        FragmentPolicy tab = openProductTab();
        // Waits for tab.policyUrl as well as the row, so the click happens only after both have
        // loaded.
        waitFor(() -> find(tab.brandFragment.getView(), "查询投保单") != null && tab.policyUrl != null);
        click(find(tab.brandFragment.getView(), "查询投保单"));
        Intent web = Shadows.shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(WebBaseActivity.class.getName(), web.getComponent().getClassName());
        // The link is passed as the failure message so a mismatch shows it. startsWith leaves
        // anything after the policy list path unchecked.
        assertTrue(web.getStringExtra("web_type_link"), web.getStringExtra("web_type_link").startsWith(server.baseUrl() + "/onlineVote/policyList"));
    }

    /** An agent of a company without a direct-insure partner brand is told there is nothing to look up. */
    @Test
    public void localApplicationsNeedDirectInsureBrand() {
        // Opens the tab as an agent of company 5. The absence check that follows confirms this
        // company's list lacks the partner brand before 查询投保单 is tapped.
        FragmentPolicy tab = openProductTab(5);
        waitFor(() -> find(tab.brandFragment.getView(), "泰康人寿") != null);
        assertTrue(find(tab.brandFragment.getView(), "华夏人寿") == null);
        click(find(tab.brandFragment.getView(), "查询投保单"));
        assertEquals("尚未对接直投品牌，无投保单可查询", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returning null shows the toast path started no screen at all.
        assertTrue(Shadows.shadowOf(tab.getActivity()).getNextStartedActivity() == null);
    }

    /** A brand without products goes to its own channel: web page (平安), or its app: launched when installed, else downloaded. */
    @Test
    public void insurerOwnChannel() throws Exception {
        FragmentPolicy tab = openProductTab();
        waitFor(() -> find(tab.brandFragment.getView(), "平安人寿") != null);
        // This brand has no products of its own, so the tap opens its insurer page in
        // WebBaseActivity with the 在线投保 title.
        click(find(tab.brandFragment.getView(), "平安人寿"));
        Intent web = Shadows.shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(WebBaseActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("在线投保", web.getStringExtra("web_type_title"));
        assertEquals(server.baseUrl() + "/pages/insurer/103", web.getStringExtra("web_type_link"));

        // This brand points to an Android app that is not installed in the fresh package manager,
        // so the fragment shows an EBTDialog tagged confirm that offers a download.
        click(find(tab.brandFragment.getView(), "新华人寿保险股份有限公司"));
        EBTDialog ask = (EBTDialog) tab.getActivity().getSupportFragmentManager().findFragmentByTag("confirm");
        assertTrue(texts(ask.getView()).toString(), texts(ask.getView()).contains("您尚未安装新华保险,是否下载?"));
        click(find(ask.getView(), "下载"));
        // The download is saved under AppConstants.DOWNLOAD_DIR, named after the app. The
        // installer Intent is started from the application context, so the wait peeks the
        // application's shadow rather than the activity's.
        File apk = new File(AppConstants.DOWNLOAD_DIR, "新华保险.apk");
        waitFor(apk::isFile);
        waitFor(() -> {
            Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return i != null && "application/vnd.android.package-archive".equals(i.getType());
        });

        // Registers the package and a launcher ResolveInfo with the shadow package manager, so the
        // second tap finds the app installed and able to launch.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.newchina";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        Intent launch = new Intent(Intent.ACTION_MAIN).setPackage("com.example.newchina");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.newchina"), launcherInfo());
        // Drops application-level starts left over from the download, so they cannot be mistaken
        // for the launch that follows.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(find(tab.brandFragment.getView(), "新华人寿保险股份有限公司"));
        Intent started = Shadows.shadowOf(tab.getActivity()).getNextStartedActivity();
        // The launch Intent may name a component or only a package, and either form is accepted as
        // long as it names the installed app.
        assertEquals("com.example.newchina", started.getComponent() != null ? started.getComponent().getPackageName() : started.getPackage());
    }

    /** An insurer whose app can't be had shows its WeChat account's QR poster; 发送到微信 shares the account's page to WeChat. */
    @Test
    public void insurerWechatAccount() throws Exception {
        // Edits index 3 of the seeded brands array in place before the tab opens. insureUrl gets
        // both an androidApp entry and a wechat entry; that app is not registered in this test's
        // package manager.
        JsonObject brand = server.seed("products").getAsJsonObject().getAsJsonArray("brands").get(3).getAsJsonObject();
        brand.add("insureUrl", com.google.gson.JsonParser.parseString("{\"androidApp\":{\"packageName\":\"com.example.newchina\",\"appName\":\"新华保险\"},"
                + "\"wechat\":{\"name\":\"新华保险服务号\",\"qrurl\":\"/files/static/qr/104.png\",\"url\":\"https://mp.example/newchina\"}}"));
        // A shared helper from WebShareJobsTest. Its partner, sentToWechat, later returns the
        // request the share button sent.
        WebShareJobsTest.wechatInstalled();
        FragmentPolicy tab = openProductTab();
        waitFor(() -> find(tab.brandFragment.getView(), "新华人寿保险股份有限公司") != null);
        click(find(tab.brandFragment.getView(), "新华人寿保险股份有限公司"));
        // The poster uses the tag dialog, not the confirm tag of the download question, so the two
        // flows can be told apart by fragment tag.
        EBTDialog poster = (EBTDialog) tab.getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
        List<String> shown = texts(poster.getView());
        assertTrue(shown.toString(), shown.contains("您可以扫描二维码或发送到微信，关注【新华保险服务号】进行投保")
                && shown.contains("或去应用市场搜索【新华保险】下载app投保"));
        // The share control is found by resource id, since find matches only exact TextView text.
        click(poster.getView().findViewById(com.sunglink.jdzyj.R.id.share_to_wechat));
        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req sent = WebShareJobsTest.sentToWechat();
        assertEquals("新华保险服务号", sent.message.title);
        // The shared page URL and the title both come from the wechat object seeded above, through
        // the WXWebpageObject carried in the message.
        assertEquals("https://mp.example/newchina", ((com.tencent.mm.opensdk.modelmsg.WXWebpageObject) sent.message.mediaObject).webpageUrl);
    }

    /**
     * Builds the ResolveInfo the shadow package manager returns for a launcher query. activityInfo
     * carries both the package and the class name, so a launch target can be formed from it.
     */
    private static android.content.pm.ResolveInfo launcherInfo() {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.example.newchina";
        info.activityInfo.name = "com.example.newchina.Main";
        return info;
    }

    /** 热门产品 lists the hot products with their tags; a channel-2 product opens the insurer web flow (the browse is kept), which hands payment to WeChat. */
    @Test
    public void hotProductsAndInsureOnline() {
        FragmentPolicy tab = openProductTab();
        // Page 1 of the tab's ViewPager holds recommendProductFragment. Switching to it lets that
        // fragment load its list.
        tab.viewPager.setCurrentItem(1);
        View hot = tab.recommendProductFragment.getView();
        waitFor(() -> find(hot, "华夏常青树重大疾病保险") != null);
        List<String> rows = texts(tall(hot));
        // One product that the full search list shows later is absent here, so the hot list is a
        // subset of all products.
        assertTrue(rows.toString(), rows.contains("泰康乐安康终身重大疾病保险") && rows.contains("热销") && rows.contains("在线投单")
                && rows.contains("寿险 | 0岁-60岁") && !rows.contains("泰康健康尊享医疗保险"));

        // A tag label opens the tag's page in an outside browser through ACTION_VIEW, not in
        // WebBaseActivity.
        click(find(hot, "热销"));
        Intent browser = Shadows.shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.baseUrl() + "/pages/tag/hot", browser.getDataString());

        click(find(hot, "华夏常青树重大疾病保险"));
        Intent insure = Shadows.shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(WebBaseActivity.class.getName(), insure.getComponent().getClassName());
        // The extras fix how the insurer flow opens: fragment type 2 with the toolbar hidden. The
        // default values passed to getIntExtra and getBooleanExtra would fail these checks if an
        // extra were missing.
        assertEquals(2, insure.getIntExtra("web_type_fragment", 0));
        assertTrue(insure.getBooleanExtra("web_type_hide_toolbar", false));
        assertEquals(server.baseUrl() + "/pages/insure/1012", insure.getStringExtra("web_type_link"));
        // The browse is posted to the server asynchronously. The record must carry productId 1012
        // and from 8 for this entry point.
        waitFor(() -> ProductRoutes.browses(server.state.account(12)).size() == 1);
        JsonObject record = ProductRoutes.browses(server.state.account(12)).get(0);
        assertEquals(1012, record.get("productId").getAsInt());
        assertEquals(8, record.get("from").getAsInt());

        // Runs the captured Intent in a real WebBaseActivity. idleFor advances the looper clock
        // 200 ms so posted or delayed work, such as the first page load, runs.
        WebBaseActivity web = Robolectric.buildActivity(WebBaseActivity.class, insure).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        android.webkit.WebView page = webView(web.getWindow().getDecorView());
        assertEquals(server.baseUrl() + "/pages/insure/1012", Shadows.shadowOf(page).getLastLoadedUrl());

        // the insurer's page pays: WeChat H5 pay is loaded with the page's site as Referer, an app link goes to the app
        android.webkit.WebViewClient client = Shadows.shadowOf(page).getWebViewClient();
        // Gives the shadow WebView a history entry for the insurer page, the entry a real WebView
        // would hold at this point.
        Shadows.shadowOf(page).pushEntryToHistory(server.baseUrl() + "/pages/insure/1012"); // what a browser keeps of the page
        String h5Pay = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx1";
        // true means the client handled the URL itself and reloaded it with extra headers instead
        // of letting the WebView follow it.
        assertTrue(client.shouldOverrideUrlLoading(page, h5Pay));
        assertEquals(h5Pay, Shadows.shadowOf(page).getLastLoadedUrl());
        // The expected Referer is the base URL with a trailing port removed and a slash added. For
        // example, a base ending in :8080 loses those five characters and gains a final slash.
        assertEquals(server.baseUrl().replaceAll(":\\d+$", "") + "/", Shadows.shadowOf(page).getLastAdditionalHttpHeaders().get("Referer"));
        // The weixin: scheme is not loaded in the page; it is handed to another app as the data of
        // an Intent started by the activity.
        assertTrue(client.shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=wx1"));
        assertEquals("weixin://wap/pay?prepayid=wx1", Shadows.shadowOf(web).getNextStartedActivity().getDataString());
    }

    /** A hot product opens its product page (web) with 产品详情, 投保计划 and, being open, 在线投单. */
    @Test
    public void productPageWithActions() {
        FragmentPolicy tab = openProductTab();
        tab.viewPager.setCurrentItem(1);
        View hot = tab.recommendProductFragment.getView();
        waitFor(() -> find(hot, "华夏福终身寿险") != null);
        // Unlike the channel-2 product, this one opens ActProductOpt, which shows the product web
        // page inside fl_product_content.
        click(find(hot, "华夏福终身寿险"));
        ActProductOpt page = next(tab.getActivity(), ActProductOpt.class);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(server.baseUrl() + "/pages/product/1011", Shadows.shadowOf(webView(page.fl_product_content)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.btn_online_toudan.getVisibility());

        click(find(page.getWindow().getDecorView(), "产品详情"));
        Intent detail = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(ActProductDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(1011, detail.getIntExtra("productId", 0));
        // The plan button is clicked directly. The ArgProposalMake it sends carries the product id
        // as the string 1011, while the other Intents carry an int.
        page.btn_toubaojihua.performClick();
        Intent make = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(MakeProposalActivity.class.getName(), make.getComponent().getClassName());
        assertEquals("1011", ((ArgProposalMake) make.getSerializableExtra("param")).productId);
        page.btn_online_toudan.performClick();
        // The online-submit Intent is started from the application context, so it is read from the
        // application's shadow.
        Intent insure = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(server.baseUrl() + "/pages/insure/1011", insure.getStringExtra("web_type_link"));
        // Opening the insurer flow from this page must also post exactly one browse for account
        // 12.
        waitFor(() -> ProductRoutes.browses(server.state.account(12)).size() == 1);
    }

    /** 计划书导入 groups the saved proposals by applicant (3 shown, 更多 opens all of one); 导入 opens the insurer form. */
    @Test
    public void importSavedProposal() {
        State.Account a = server.state.account(12);
        // Adds five proposals for account 12: four for one applicant and one for another. With
        // three shown per applicant, one of the four is left out of the group, here P1, and P4
        // must be among those shown.
        ProductRoutes.addProposal(a, "P1", "王芳的养老计划", "王芳", 1011, "500000", "12000");
        ProductRoutes.addProposal(a, "P2", "王芳的医疗计划", "王芳", 1022, "1000000", "600");
        ProductRoutes.addProposal(a, "P3", "王芳的意外计划", "王芳", 1013, "200000", "300");
        ProductRoutes.addProposal(a, "P4", "王芳的安康计划", "王芳", 1012, "300000", "6800");
        ProductRoutes.addProposal(a, "P5", "李强的重疾计划", "李强", 1021, "300000", "5000");
        FragmentPolicy tab = openProductTab();
        tab.viewPager.setCurrentItem(2);
        View list = tab.proposalsFragment.getView();
        waitFor(() -> find(list, "李强的重疾计划") != null);
        List<String> rows = texts(tall(list));
        assertTrue(rows.toString(), rows.contains("王芳") && rows.contains("王芳的安康计划") && rows.contains("保额300000元")
                && !rows.contains("王芳的养老计划"));

        // 更多 opens every proposal of one applicant in ActCustomerProposals.
        click(find(list, "更多"));
        Intent more = Shadows.shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(ActCustomerProposals.class.getName(), more.getComponent().getClassName());
        // ActCustomerProposals is built from the captured Intent, so its list and its title come
        // from the extras the tab put in.
        ActCustomerProposals all = Robolectric.buildActivity(ActCustomerProposals.class, more).setup().get();
        waitFor(() -> find(all.pclistView, "王芳的养老计划") != null);
        assertEquals("王芳的计划书", all.getTitle().toString());

        TextView first = find(list, "王芳的安康计划");
        // tv_import is looked up two parents above the title TextView. This depends on the row
        // layout's nesting, so changing that depth breaks the lookup.
        click(((ViewGroup) first.getParent().getParent()).findViewById(com.sunglink.jdzyj.R.id.tv_import));
        waitFor(() -> Shadows.shadowOf(tab.getActivity()).peekNextStartedActivity() != null);
        Intent form = Shadows.shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(WebBaseActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("在线投单", form.getStringExtra("web_type_title"));
        // The form link ends with the id of the chosen proposal, P4, not with its product id.
        assertEquals(server.baseUrl() + "/pages/insure/proposal/P4", form.getStringExtra("web_type_link"));
    }

    /** A proposal whose main product is not sold online is refused with the stand-in's message; no page opens. */
    @Test
    public void importRefusedForOfflineProduct() {
        // Product 1021 is the one that is not sold online, so importing its proposal is refused.
        ProductRoutes.addProposal(server.state.account(12), "P5", "李强的重疾计划", "李强", 1021, "300000", "5000");
        FragmentPolicy tab = openProductTab();
        tab.viewPager.setCurrentItem(2);
        View list = tab.proposalsFragment.getView();
        waitFor(() -> find(list, "李强的重疾计划") != null);
        TextView item = find(list, "李强的重疾计划");
        click(((ViewGroup) item.getParent().getParent()).findViewById(com.sunglink.jdzyj.R.id.tv_import));
        // The refusal comes back from the server, so the test waits for the toast rather than
        // reading it at once.
        waitFor(() -> "该产品暂不支持在线投保".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Shadows.shadowOf(tab.getActivity()).getNextStartedActivity() == null);
    }

    /** Tab3 搜索 finds products and proposals (3 of each kind, 更多 opens the full list); the keyword joins the search history. */
    @Test
    public void searchOnlineProductsAndProposals() {
        State.Account a = server.state.account(12);
        ProductRoutes.addProposal(a, "P2", "王芳的安康计划", "王芳", 1012, "300000", "6800");
        FragmentPolicy tab = openProductTab();
        // btnToSearch only starts ActSearch. The test builds that activity from the captured
        // Intent, keeping the controller so it can be destroyed later.
        tab.btnToSearch.performClick();
        org.robolectric.android.controller.ActivityController<ActSearch> opened = Robolectric.buildActivity(ActSearch.class,
                Shadows.shadowOf(tab.getActivity()).getNextStartedActivity()).setup();
        ActSearch search = opened.get();
        search.searchView.setText("保险");
        search.btnSearch.performClick();
        waitFor(() -> find(search.content, "更多产品") != null);
        List<String> rows = texts(tall(search.content));
        // The results come in 产品 and 计划书 sections. The product past the first three of its section
        // shows up only after 更多产品.
        assertTrue(rows.toString(), rows.contains("产品") && rows.contains("华夏常青树重大疾病保险") && rows.contains("计划书")
                && rows.contains("王芳的安康计划") && !rows.contains("泰康健康尊享医疗保险"));

        click(find(search.content, "更多产品"));
        ActSearchProductsMore more = next(search, ActSearchProductsMore.class);
        waitFor(() -> find(more.frameLayout, "泰康健康尊享医疗保险") != null);
        assertEquals("更多产品", more.getTitle().toString());

        // After cancel and destroy, a new ActSearch with no Intent must list the keyword under
        // 最近搜索. This shows the history outlives the activity that recorded it.
        search.btnCancel.performClick();
        opened.destroy();
        ActSearch again = Robolectric.buildActivity(ActSearch.class).setup().get();
        waitFor(() -> find(again.content, "保险") != null);
        assertTrue(texts(tall(again.content)).contains("最近搜索"));
        // Tapping a history entry puts it back in the search box and searches again, which the
        // wait for 更多产品 confirms.
        click(find(again.content, "保险"));
        assertEquals("保险", again.searchView.getText().toString());
        waitFor(() -> find(again.content, "更多产品") != null);
    }

    /** 清空 clears the online search history at the stand-in (the library history stays). */
    @Test
    public void clearSearchHistory() {
        State.Account a = server.state.account(12);
        // Only the login and main screen are needed here; the search activity is built directly
        // rather than from the tab.
        openMain(3);
        ActSearch search = Robolectric.buildActivity(ActSearch.class).setup().get();
        search.searchView.setText("华夏");
        search.btnSearch.performClick();
        // The history is kept on the server. One entry must exist before a second search screen
        // can show it.
        waitFor(() -> ProductRoutes.searchHistory(a).size() == 1);
        ActSearch again = Robolectric.buildActivity(ActSearch.class).setup().get();
        waitFor(() -> find(again.content, "华夏") != null);
        // The trash control is found by id. The confirmation is an EBTDialog tagged
        // ProductSearchView.
        click(again.content.findViewById(com.sunglink.jdzyj.R.id.delete));
        EBTDialog confirm = (EBTDialog) again.getSupportFragmentManager().findFragmentByTag("ProductSearchView");
        click(find(confirm.getView(), "清空"));
        // Both sides are checked: the server list is emptied, and the row disappears from the open
        // screen.
        waitFor(() -> ProductRoutes.searchHistory(a).isEmpty());
        waitFor(() -> find(again.content, "华夏") == null);
    }

    /** 筛选 shows the stand-in's filter groups; picking 重疾险 and 确定 reloads the current tab (计划书导入) with that filter. */
    @Test
    public void filterOnlineInsuranceLists() {
        State.Account a = server.state.account(12);
        ProductRoutes.addProposal(a, "P1", "王芳的养老计划", "王芳", 1011, "500000", "12000");
        ProductRoutes.addProposal(a, "P2", "李强的重疾计划", "李强", 1021, "300000", "5000");
        FragmentPolicy tab = openProductTab();
        tab.viewPager.setCurrentItem(2);
        View list = tab.proposalsFragment.getView();
        waitFor(() -> find(list, "王芳的养老计划") != null && find(list, "李强的重疾计划") != null);

        // toFilter shows filterContainer at once. Its groups arrive from the server, so the test
        // waits for a known option.
        tab.toFilter.performClick();
        assertEquals(View.VISIBLE, tab.filterContainer.getVisibility());
        waitFor(() -> find(tab.filterView, "重疾险") != null);
        assertTrue(texts(tall(tab.filterView)).containsAll(java.util.Arrays.asList("险种类型", "保险公司", "寿险", "泰康人寿")));
        click(find(tab.filterView, "重疾险"));
        tab.btnPositive.performClick();
        // Idles so the reload triggered by 确定 is posted before the assertions read filterParams.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The picked category reaches filterParams as the string 2 under categoryId.
        assertEquals("2", tab.filterParams.get("categoryId"));
        assertEquals(View.GONE, tab.filterContainer.getVisibility());
        // toFilter stays checked, marking a filter as active after the panel closes.
        assertTrue(tab.toFilter.isChecked());
        // Reloading the 计划书导入 tab with the filter drops the proposal of the product outside it and
        // keeps the one for product 1021.
        waitFor(() -> find(list, "王芳的养老计划") == null);
        assertTrue(find(list, "李强的重疾计划") != null);
    }

    /** The home search bar opens the product library search; a keyword lists matching products (a rider opens its product
     *  page, a main product starts a proposal in this mode) and the searched brand joins the history. */
    @Test
    public void searchProductLibrary() {
        MainActivity main = openMain(3);
        // The home fragment is found by its tag, dynamic. Its proposal search bar starts the
        // library search with the extra Flag set to 99.
        DynamicFragmentV2 home = (DynamicFragmentV2) main.getSupportFragmentManager().findFragmentByTag("dynamic");
        home.proposalContainer.searchView.performClick();
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(99, open.getIntExtra("Flag", 0));
        // The controller is kept so this first search screen can be destroyed before a second one
        // is opened.
        org.robolectric.android.controller.ActivityController<ActSpecProductLibSearch> first =
                Robolectric.buildActivity(ActSpecProductLibSearch.class, open).setup();
        ActSpecProductLibSearch search = first.get();
        search.searchView.setText("华夏");
        search.btnSearch.performClick();
        waitFor(() -> find(search.content, "华夏附加意外伤害保险") != null);
        List<String> rows = texts(tall(search.content));
        // Product descriptions appear as rows of their own. Products not matching the keyword are
        // absent.
        assertTrue(rows.toString(), rows.contains("华夏福终身寿险") && rows.contains("意外身故及伤残保障。") && !rows.contains("乐安康"));

        click(find(search.content, "华夏附加意外伤害保险"));
        // The rider opens its product page through ActProductOpt with PRODUCT_ID 1013, rather than
        // starting a proposal.
        Intent rider = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(ActProductOpt.class.getName(), rider.getComponent().getClassName());
        assertEquals(1013, rider.getIntExtra("PRODUCT_ID", 0));
        // Advances the main looper clock 500 ms before the second tap on the same screen.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        click(find(search.content, "华夏福终身寿险"));
        Intent make = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(MakeProposalActivity.class.getName(), make.getComponent().getClassName());

        search.btnCancel.performClick();
        first.destroy();
        // Reuses the first Intent so the second screen opens with the same Flag; the searched
        // brand must then appear in its history.
        ActSpecProductLibSearch again = Robolectric.buildActivity(ActSpecProductLibSearch.class, open).setup().get();
        waitFor(() -> find(again.content, "华夏人寿") != null);
        click(find(again.content, "华夏人寿"));
        assertEquals("华夏人寿", again.searchView.getText().toString());
        waitFor(() -> find(again.content, "华夏常青树重大疾病保险") != null);
    }

    /** Dormant, from its own start: the brand filter lists 推荐产品 and the company's brands, marks the current one;
     *  picking another hands it back (BrandHolder) and closes. */
    @Test
    public void filterLibraryByBrand() {
        openMain(3);
        Brand current = new Brand();
        current.setBrandId(101);
        // Brand can go into an Intent extra only because putExtra accepts it, as a Parcelable or a
        // Serializable. The filter marks brand 101 as current.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ActSpecProductLibFilter.class).putExtra("currentBrand", current);
        ActSpecProductLibFilter filter = Robolectric.buildActivity(ActSpecProductLibFilter.class, start).setup().get();
        waitFor(() -> find(filter.filterView, "泰康人寿") != null);
        List<String> rows = texts(tall(filter.filterView));
        assertTrue(rows.toString(), rows.contains("全部品牌") && rows.contains("推荐产品") && rows.contains("华夏人寿") && !rows.contains("平安人寿"));
        // The listener is registered only around the click and removed in finally, so a failed
        // click cannot leave it on the default EventBus. With the default posting mode, picked is
        // set before click returns.
        BrandCatcher listener = new BrandCatcher();
        org.greenrobot.eventbus.EventBus.getDefault().register(listener);
        try {
            click(find(filter.filterView, "泰康人寿"));
        } finally {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(listener);
        }
        assertEquals(102, listener.picked.brand.getBrandId());
        // Picking a brand both posts it and finishes the filter screen.
        assertTrue(filter.isFinishing());
    }

    /** 产品详情 of a product page downloads the product (definition, documents) and shows the four tabs and the summary
     *  of the default insured with the premium from the stand-in's rates. */
    @Test
    public void productDetailWiki() {
        ActProductDetail detail = openProductDetail();
        // tabTitles holds the four tab names in order, and equals checks both the order and the
        // count.
        assertEquals(java.util.Arrays.asList("产品介绍", "利益演示", "产品条款", "投保规则"), detail.tabTitles);
        List<String> shown = texts(tall(detail.getWindow().getDecorView()));
        assertTrue(shown.toString(), shown.contains("常青树") && shown.contains("30岁") && shown.contains("100000") && shown.contains("20年交")
                && shown.contains("终身"));
        // rate of a 30-year-old man, 20 years of payment: (8 + 0.5 * 30) * 1.2 = 27.6 per 1000 -> 2760
        assertTrue(shown.toString(), shown.contains("2760"));
        // equals demands exactly these four texts in this order, so any extra text laid out in the
        // pager keeps the wait from ending.
        waitFor(() -> texts(tall(detail.viewPager)).equals(java.util.Arrays.asList("重大疾病保险金", "身故保险金", "重大疾病保险金", "身故保险金")));
        detail.viewPager.setCurrentItem(1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> find(detail.viewPager, "身故保险金:身故按基本保额的120%给付。") != null);
        assertTrue(texts(tall(detail.viewPager)).contains("图表"));
        // The product definition and its document list are stored as files named for company 3 and
        // product 1012.
        assertTrue(new File(com.calvivik.m.data.middle.EBTFilePathHelper.getJsonFileName("3", "1012")).isFile());
        assertTrue(new File(com.calvivik.m.data.middle.EBTFilePathHelper.getListFileName("3", "1012")).isFile());
    }

    /** 去试算 opens the calculator; a new age from the age picker, confirmed, recalculates the detail summary with the
     *  stand-in's rates for that age, and the insured is kept as a common customer. */
    @Test
    public void calculatePremium() {
        ActProductDetail detail = openProductDetail();
        click(find(detail.getWindow().getDecorView(), "去试算"));
        ActWikiCalc calc = next(detail, ActWikiCalc.class);
        // The calculator fills asynchronously. The age text reading 30岁 shows the product's
        // default insured has arrived.
        waitFor(() -> "30岁".equals(calc.ageText.getText().toString()));
        calc.ageText.performClick();
        // The age picker is a plain AlertDialog, so ShadowDialog.getLatestDialog returns it.
        android.app.AlertDialog picker = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.NumberPicker) picker.findViewById(com.sunglink.jdzyj.R.id.common_customer_age_picker)).setValue(40);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("40岁", calc.ageText.getText().toString());
        // Waits until the recalculation for age 40 has finished before confirming; confirming
        // earlier could pass the old result back.
        waitFor(() -> calc.bridgeObj.getPerson().age == 40 && calc.progressBar.getVisibility() == View.GONE);
        calc.sureButton.performClick();
        assertTrue(calc.isFinishing());
        // (8 + 0.5 * 40) * 1.2 = 33.6 per 1000 of 100000
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("3360"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("40岁"));
        // The confirmed insured is stored as a common customer of age 40 and sex 1, the sex of the
        // default man.
        List<CommonCustomer> common = new WikiProvider(detail).getCommonCustomerList(5);
        assertEquals(40, common.get(0).age);
        assertEquals(1, common.get(0).sex);

        click(find(detail.getWindow().getDecorView(), "常用被保人"));
        assertTrue(detail.customerPopup.isShowing());
        // The popup lists exactly one saved insured, the one stored by this test's confirm.
        assertEquals(1, detail.customerPopup.getListView().getAdapter().getCount());
        // a touch outside closes the list; the next tap opens it again
        detail.customerPopup.dismiss();
        click(find(detail.getWindow().getDecorView(), "常用被保人"));
        assertTrue(detail.customerPopup.isShowing());
    }

    /** For a product only women may take, the calculator offers 女 alone and reckons with it, though the
     *  product's default insured is a man. */
    @Test
    public void calculatorKeepsToProductsSex() {
        // The seeded definition of product 1012 is edited before the detail opens. With accSex 1,
        // only 女 is offered.
        server.seed("products").getAsJsonObject().getAsJsonObject("wiki").getAsJsonObject("1012").addProperty("accSex", 1);
        ActProductDetail detail = openProductDetail();
        click(find(detail.getWindow().getDecorView(), "去试算"));
        ActWikiCalc calc = next(detail, ActWikiCalc.class);
        waitFor(() -> "30岁".equals(calc.ageText.getText().toString()));
        assertEquals(View.GONE, calc.manRadio.getVisibility());
        assertTrue(calc.femaleRadio.isChecked());
        // The person's sex is held as the string 0, the value of a woman, even though the
        // product's default insured is a man.
        waitFor(() -> "0".equals(calc.bridgeObj.getPerson().sex) && calc.progressBar.getVisibility() == View.GONE);
    }

    /** Without a common insured yet, 常用被保人 only says there is none. */
    @Test
    public void noCommonInsuredYet() {
        ActProductDetail detail = openProductDetail();
        // the app's files live in one directory for the whole test run: start without earlier common insured
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(AppConstants.dbFilePath, null);
        db.execSQL("DROP TABLE IF EXISTS common_customer");
        db.close();
        click(find(detail.getWindow().getDecorView(), "常用被保人"));
        assertEquals("无常用被保人数据", ShadowToast.getTextOfLatestToast());
        // customerPopup stays null because the empty case only shows a toast and never builds the
        // popup.
        assertTrue(detail.customerPopup == null);
    }

    /** The summary and the calculator start from the product's own default insured, here a woman of 35. */
    @Test
    public void detailStartsFromProductsDefaultInsured() {
        // Sets the default insured to a woman of 35 in the seed before the detail is opened.
        JsonObject wiki = server.seed("products").getAsJsonObject().getAsJsonObject("wiki").getAsJsonObject("1012");
        wiki.getAsJsonObject("default").addProperty("age", 35);
        wiki.getAsJsonObject("default").addProperty("sex", 0);
        // a new definition, so a copy downloaded by an earlier test is replaced
        wiki.addProperty("productVersion", wiki.get("productVersion").getAsInt() + 1);
        ActProductDetail detail = openProductDetail();
        List<String> shown = texts(tall(detail.getWindow().getDecorView()));
        // (8 + 0.5 * 35) * 1.0 = 25.5 per 1000 of 100000
        assertTrue(shown.toString(), shown.contains("女士") && shown.contains("35岁") && shown.contains("女") && shown.contains("2550"));
        click(find(detail.getWindow().getDecorView(), "去试算"));
        ActWikiCalc calc = next(detail, ActWikiCalc.class);
        waitFor(() -> "35岁".equals(calc.ageText.getText().toString()));
    }

    /** Typing "." into the calculator's 保额 dialog is refused as a wrong format (no crash); the amount stays. */
    @Test
    public void calculatorAmountDialogRefusesBareDot() {
        ActProductDetail detail = openProductDetail();
        click(find(detail.getWindow().getDecorView(), "去试算"));
        ActWikiCalc calc = next(detail, ActWikiCalc.class);
        waitFor(() -> "30岁".equals(calc.ageText.getText().toString()));
        // The amount shows with a thousands separator, so it is found by the text 100,000.
        TextView amount = find(calc.getWindow().getDecorView(), "100,000");
        click(amount);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(com.sunglink.jdzyj.R.id.Dialog_RoundCorner_EditText)).setText(".");
        // The dialog's positive button is found by id, because this custom dialog has no
        // AlertDialog button to get.
        dialog.findViewById(com.sunglink.jdzyj.R.id.Dialog_RoundCorner_PositiveButton).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("格式不正确"));
        assertTrue(dialog.isShowing());
        // The dialog stays open, and the amount keeps its separated text, after the refusal.
        assertEquals("100,000", amount.getText().toString());
    }

    /**
     * Opens ActProductOpt for product 1012 straight from extras, bypassing the tab, and then taps
     * 产品详情. The returned detail has a ViewPager with an adapter set, which shows its product data
     * has loaded.
     */
    private ActProductDetail openProductDetail() {
        openMain(3);
        Intent opt = new Intent(RuntimeEnvironment.getApplication(), ActProductOpt.class).putExtra("PRODUCT_ID", 1012)
                .putExtra("PRODUCT_NAME", "常青树").putExtra("PRODUCT_URL", server.baseUrl() + "/pages/product/1012");
        ActProductOpt page = Robolectric.buildActivity(ActProductOpt.class, opt).setup().get();
        click(find(page.getWindow().getDecorView(), "产品详情"));
        ActProductDetail detail = next(page, ActProductDetail.class);
        waitFor(() -> detail.viewPager != null && detail.viewPager.getAdapter() != null);
        return detail;
    }

    /** Receives the brand the filter hands back. */
    public static class BrandCatcher {
        /**
         * Stays null until a BrandHolder is posted while this listener is registered.
         */
        BrandHolder picked;

        /**
         * EventBus calls this for each posted BrandHolder. A later post overwrites the earlier
         * one.
         */
        @org.greenrobot.eventbus.Subscribe
        public void onEvent(BrandHolder holder) {
            picked = holder;
        }
    }

    /**
     * Searches the tree depth first in child order and returns the first WebView found, or null if
     * there is none.
     */
    static android.webkit.WebView webView(View root) {
        if (root instanceof android.webkit.WebView) {
            return (android.webkit.WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                android.webkit.WebView w = webView(((ViewGroup) root).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ helpers

    /** Stores the login of agent 12 (company 3), opens the main screen and its 产品 tab. */
    private FragmentPolicy openProductTab() {
        return openProductTab(3);
    }

    /**
     * Opens the main screen for the given company and taps bottom-bar tab 3. It idles so the
     * fragment transaction commits, then returns the fragment tagged product, which must be
     * visible.
     */
    private FragmentPolicy openProductTab(int companyId) {
        MainActivity main = openMain(companyId);
        main.bottomBar.tabViews.get(3).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        FragmentPolicy tab = (FragmentPolicy) main.getSupportFragmentManager().findFragmentByTag("product");
        assertTrue(tab.isVisible());
        return tab;
    }

    /**
     * Marks agent 12's membership of companyId as valid (validateStatus 1) before storing the
     * login, so the main screen starts as a validated member of that company. Idling lets the
     * first posted work finish before it returns.
     */
    private MainActivity openMain(int companyId) {
        State.Account account = server.state.account(12);
        server.state.membership(account, companyId, true).validateStatus = 1;
        storeLogin(companyId, null, false);
        MainActivity main = startMain();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Lays the view out 20000 px tall so that every row of its lists is bound (a phone screen shows a few). */
    static View tall(View v) {
        // EXACTLY specs fix the size at 1080 by 20000 px whatever the views ask for; layout then
        // places the children so lists bind every row that fits.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 20000);
        return v;
    }

    /** The first visible TextView under root (laid out tall) showing exactly text, or null. */
    static TextView find(View root, String text) {
        // A null root gives null instead of throwing, which lets waits pass getView() before the
        // fragment has a view.
        return root == null ? null : findIn(tall(root), text);
    }

    /**
     * Skips any view that is not VISIBLE, with all its children, so GONE and INVISIBLE rows never
     * match. Text must be equal in full, not just contained.
     */
    private static TextView findIn(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = findIn(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the view the way a finger does: the nearest ancestor (or itself) that listens for clicks. */
    static void click(View v) {
        // Fails the test at once when v is null, for example when find found no row.
        assertNotNull(v);
        View c = v;
        // Climbs parents until one has a click listener. The cast is checked because the top of a
        // view tree has a parent that is not a View.
        while (c != null && !c.hasOnClickListeners()) {
            c = c.getParent() instanceof View ? (View) c.getParent() : null;
        }
        assertNotNull("nothing clickable above " + v, c);
        c.performClick();
        // Idles after the click, so the work the listener posted has run before the caller
        // asserts.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
