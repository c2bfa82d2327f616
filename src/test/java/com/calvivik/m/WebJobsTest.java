/*
 * Robolectric tests of the in-app web container WebBaseActivity and the JsObject bridge its pages
 * call, plus two screens the pages use: ActWebFileDetail and CrashHandler. openPage starts a page
 * through WebLauncher and waits for the current fragment and its bridge. The tests then call
 * bridge methods directly and read the results from the action bar, the WebView shadow's last
 * loaded URL, started intents, toasts and the stub server's state. lastUrl idles the main looper
 * before reading. forResult takes intents off the activity's queue of starts-for-result, so each
 * one is seen once. The upload and OCR tests go from the choice sheet to a picker or camera
 * intent, then receiveResult, then a javascript:callback(json) URL that is parsed back.
 */
package com.calvivik.m;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.cloud.ActCloudCache;
import com.calvivik.m.fragment.CompanyFragment;
import com.calvivik.m.fragment.WebBaseFragment;
import com.calvivik.m.policy.ActChoosePolicy;
import com.calvivik.m.proposal_v2.ui.MakeProposalActivity;
import com.calvivik.m.utils.js.JsObject;
import com.calvivik.m.wiki.ActProductDetail;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sunglink.jdzyj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.ui.web.WebLauncher;
import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The in-app web container and what its pages call through the JS bridge (EbtJsBridge = JsObject). */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest extends AccountTestSupport {

    @Before
    public void grantCamera() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        com.tencent.tauth.Tencent.reset();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /** Opens a page the way the app's ~30 call sites do (WebLauncher) and waits until its bridge is set up. */
    static WebBaseActivity openPage(String title, String url) {
        WebLauncher.startWebPage(RuntimeEnvironment.getApplication(), false, title, url, false, true);
        WebBaseActivity web = open(WebBaseActivity.class);
        // Tests call the bridge straight away, so this polls until both the current fragment and
        // its JsObject exist; the extra 200 ms lets the first page load reach the WebView.
        waitFor(() -> web.mContentCurr != null && web.mContentCurr.getJsObject() != null);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return web;
    }

    static String lastUrl(WebBaseActivity web) {
        // Loads posted to the main looper reach the WebView only after idling. Callback calls of
        // the form javascript:name(...) also appear here, because the tests expect them as the
        // last loaded URL.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return Shadows.shadowOf(web.mContentCurr.webView).getLastLoadedUrl();
    }

    /** The intent the screen started for a result with the given action (earlier starts are skipped). */
    static Intent forResult(Activity a, String action) {
        // A one-element array lets the lambda hand the match out, since captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult i;
            // Each poll removes an entry from the queue, so non-matching starts are dropped and a
            // later call cannot find the same intent again.
            while ((i = Shadows.shadowOf(a).getNextStartedActivityForResult()) != null) {
                if (action.equals(i.intent.getAction())) {
                    found[0] = i.intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static JsObject page(WebBaseActivity web) {
        return web.mContentCurr.getJsObject();
    }

    /** WebLauncher opens WebBaseActivity with the plain web fragment, the title, and the page rebased on the server. */
    @Test
    public void openInAppWebPage() {
        storeLogin("1");
        WebBaseActivity web = openPage("保险资讯", "https://m.portal.example/pages/news/7");
        assertTrue(web.mContentCurr instanceof WebBaseFragment);
        assertEquals("保险资讯", web.getSupportActionBar().getTitle().toString());
        assertEquals(server.baseUrl() + "/pages/news/7", lastUrl(web));
        assertTrue(web.getSupportActionBar().isShowing());
        // back at the first page (the page answers no onAndroidReturn) is left to the page first
        web.onBackPressed();
        assertTrue(Shadows.shadowOf(web.mContentCurr.webView).getLastEvaluatedJavascript().contains("onAndroidReturn"));
    }

    /** The fragment follows web_type_fragment (0 = company page); missing extras close the screen. */
    @Test
    public void webTypeChoosesFragment() {
        storeLogin("1");
        // FRAGMENT_4COMPANY selects CompanyFragment; type, title and link are all supplied so that
        // only the type is under test.
        Intent company = new Intent(RuntimeEnvironment.getApplication(), WebBaseActivity.class)
                .putExtra(WebBaseActivity.WEB_TYPE_FRAGMENT, WebBaseActivity.FRAGMENT_4COMPANY)
                .putExtra(WebBaseActivity.WEB_TYPE_TITLE, "公司")
                .putExtra(WebBaseActivity.WEB_TYPE_LINK, server.baseUrl() + "/pages/company/3");
        WebBaseActivity web = Robolectric.buildActivity(WebBaseActivity.class, company).setup().get();
        assertTrue(web.mContentCurr instanceof CompanyFragment);

        // With no extras at all, setup must toast 缺少必要参数 and finish the activity.
        WebBaseActivity bare = Robolectric.buildActivity(WebBaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebBaseActivity.class)).setup().get();
        assertTrue(bare.isFinishing());
        assertEquals("缺少必要参数", ShadowToast.getTextOfLatestToast());
    }

    /** Tel: opens the dialer, weixin:// goes to WeChat, a wifi?url= link loads its target; a page that cannot load offers a retry. */
    @Test
    public void pageLinksAndLoadFailure() throws Exception {
        storeLogin("1");
        // The call-related permissions are granted so that tel: handling is not held up by a
        // permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_CALL_LOG);
        WebBaseActivity web = openPage("联系我们", "https://m.portal.example/pages/contact");
        android.webkit.WebView view = web.mContentCurr.webView;
        android.webkit.WebViewClient client = Shadows.shadowOf(view).getWebViewClient();
        // A true return means the client handled the URL itself and the WebView does not load it.
        assertTrue(client.shouldOverrideUrlLoading(view, request("tel:4008001234")));
        Intent dial = Shadows.shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(view, request("weixin://wap/pay?prepayid=1")));
        assertEquals("weixin://wap/pay?prepayid=1", Shadows.shadowOf(web).getNextStartedActivity().getDataString());
        String target = server.baseUrl() + "/pages/contact/map";
        // The target travels URL-encoded in url=, and the client must load the decoded target, so
        // lastUrl equals the plain target string.
        assertTrue(client.shouldOverrideUrlLoading(view, request("http://10.0.0.1/wifi?url=" + java.net.URLEncoder.encode(target, "UTF-8"))));
        assertEquals(target, lastUrl(web));
        // An ordinary page on the server returns false, leaving the load to the WebView.
        assertTrue(!client.shouldOverrideUrlLoading(view, request(server.baseUrl() + "/pages/contact/2")));

        // A host-lookup failure must toast network_fail and show the no-network view; its refresh
        // button hides that view again.
        web.mContentCurr.showFail(android.webkit.WebViewClient.ERROR_HOST_LOOKUP);
        assertEquals(web.getString(R.string.network_fail), ShadowToast.getTextOfLatestToast());
        android.view.View noNet = web.mContentCurr.NonetWork_page_directly;
        assertEquals(android.view.View.VISIBLE, noNet.getVisibility());
        noNet.findViewById(R.id.load_refresh_net).performClick();
        assertEquals(android.view.View.GONE, noNet.getVisibility());
    }

    static android.webkit.WebResourceRequest request(String url) {
        return request(url, true);
    }

    /**
     * A minimal request in which only the URL and the main-frame flag vary; it is a GET with a
     * gesture, no redirect and no headers.
     */
    static android.webkit.WebResourceRequest request(String url, boolean mainFrame) {
        return new android.webkit.WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }

    /** The page reads environment, token, agent id, network state and time. */
    @Test
    public void pageReadsNativeContext() throws Exception {
        State.Account agent = storeLogin("1");
        JsObject js = page(openPage("活动", "https://m.portal.example/pages/act/1"));
        JsonObject env = JsonParser.parseString(js.getGlobalEnv()).getAsJsonObject();
        assertEquals("zyj", env.get("app_id").getAsString());
        assertEquals("1.0", env.get("protocol_version").getAsString());
        assertTrue(env.has("app_version") && env.has("app_os"));
        String token = JsonParser.parseString(js.getToken()).getAsJsonObject().get("token").getAsString();
        // The token the bridge hands out must belong, in the stub server's sessions, to the same
        // user that storeLogin created.
        assertEquals(agent.userId, server.state.session(token).userId);
        assertEquals(String.valueOf(agent.userId), JsonParser.parseString(js.getAgentId()).getAsJsonObject().get("agentId").getAsString());
        // The status must be one of three fixed strings; the value itself is the failure message.
        assertTrue(js.getNetStatus(), java.util.Arrays.asList("wifi", "2g3g4g", "offline").contains(js.getNetStatus()));
        long time = JsonParser.parseString(js.getSysTime()).getAsJsonObject().get("systime").getAsLong();
        // systime must lie within 60000 ms of the test's clock, which holds only if it is epoch
        // milliseconds.
        assertTrue(Math.abs(System.currentTimeMillis() - time) < 60000);
        assertNull(js.getLocationInfo(120.1, 30.2));
    }

    /** Title, own back target, back handled by a page function, close, invalid token. */
    @Test
    public void pageControlsNativeShell() {
        storeLogin("1");
        WebBaseActivity web = openPage("", "https://m.portal.example/pages/form/1");
        JsObject js = page(web);
        js.setNativeTitle("填写资料");
        assertEquals("填写资料", web.getSupportActionBar().getTitle().toString());

        // A second argument sets a back target: back then loads step1 instead of finishing the
        // screen.
        js.setNativeTitle("第二步", server.baseUrl() + "/pages/form/step1");
        assertEquals("第二步", web.getSupportActionBar().getTitle().toString());
        web.onBackPressed();
        assertEquals(server.baseUrl() + "/pages/form/step1", lastUrl(web));
        assertTrue(!web.isFinishing());

        js.setNativeTitle("第三步", "null");
        // With the back target given as the string "null" and a return function registered, back
        // must load javascript:leaveForm() instead of step1.
        js.callNativeReturn("leaveForm");
        web.onBackPressed();
        assertEquals("javascript:leaveForm()", lastUrl(web));
        js.cancelNativeReturn();
        // cancelNativeReturn must remove the methodName entry that callNativeReturn put into the
        // result map.
        assertNull(js.getResultMap().get("methodName"));

        js.openCamera("{\"openCamera\":\"user\"}");
        // openCamera stores the JSON's openCamera value under OPEN_CAMERA; setMycardUrl stores its
        // second URL under editCardUrl.
        assertEquals("user", js.getResultMap().get(JsObject.OPEN_CAMERA));
        js.setMycardUrl("https://m.portal.example/card/s", "https://m.portal.example/card/e");
        assertEquals("https://m.portal.example/card/e", js.getResultMap().get("editCardUrl"));

        // __EBAO_JSSDK backAction goes back in the page's history; clearHistory forgets it
        android.webkit.WebView view = web.mContentCurr.webView;
        Shadows.shadowOf(view).pushEntryToHistory(server.baseUrl() + "/pages/form/step1"); // the pages the user went through
        Shadows.shadowOf(view).pushEntryToHistory(server.baseUrl() + "/pages/form/step2");
        // Given two history entries, a backAction sent through jsObjectCustomeA must call goBack
        // exactly once.
        web.mContentCurr.jsObjectCustomeA.callNative("{\"action\":\"backAction\"}");
        assertEquals(1, Shadows.shadowOf(view).getGoBackInvocations());
        js.clearHistory();
        // Idling first lets a clear posted to the main looper run before wasClearHistoryCalled is
        // read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Shadows.shadowOf(view).wasClearHistoryCalled());

        js.notifyTokenInvalid();
        // notifyTokenInvalid must start LoginActivity; closeWebview must then finish the web
        // screen.
        assertNotNull(started(LoginActivity.class));
        js.closeWebview("填写资料");
        assertTrue(web.isFinishing());
    }

    /** The page opens product detail, the product chooser, proposal making and the cache list. */
    @Test
    public void pageOpensNativeScreens() {
        storeLogin("1");
        WebBaseActivity web = openPage("", "https://m.portal.example/pages/home");
        JsObject js = page(web);
        js.toProductNativePage(1011);
        Intent detail = started(ActProductDetail.class);
        // The product id is passed as the int extra productId. The call with 0 starts nothing, so
        // the next started() finds the proposal screen.
        assertEquals(1011, detail.getIntExtra("productId", 0));
        js.toProductNativePage(0); // no product: nothing opens

        js.createProposal("{\"proid\":1012}");
        Intent make = started(MakeProposalActivity.class);
        // The numeric proid 1012 from the JSON must reach ArgProposalMake.productId as the string
        // "1012".
        assertEquals("1012", ((com.calvivik.m.proposal_v2.bean.ArgProposalMake) make.getSerializableExtra("param")).productId);

        js.openNativePage("{\"page\":\"dl\"}");
        // The page name "dl" must open ActCloudCache.
        assertNotNull(started(ActCloudCache.class));

        js.openNativeProList();
        ActChoosePolicy chooser = open(ActChoosePolicy.class);
        // The chooser fills its lists after opening, so the test waits for 品牌 before checking for
        // 产品.
        waitFor(() -> texts(root(chooser)).contains("品牌"));
        assertTrue(texts(root(chooser)).toString(), texts(root(chooser)).contains("产品"));
    }

    /** 上传图片 → 图库 → the picked picture is uploaded to /file/upload and the page's callback gets its URL. */
    @Test
    public void pageUploadsImage() throws Exception {
        storeLogin("1");
        WebBaseActivity web = openPage("", "https://m.portal.example/pages/claim");
        // The JSON names the bucket, the disk path, an identify value echoed back, and the
        // callback to call with the result.
        page(web).uploadImg("{\"ossBucketName\":\"proposalres\",\"ossDiskPath\":\"h5/claim\",\"identify\":\"pic1\",\"cbUploadImg\":\"onUploaded\"}");
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.getWindow().getDecorView(), "图库");
        Intent pick = forResult(web, Intent.ACTION_PICK);

        // Any bytes will do for the picked picture: the upload must store them unchanged, which is
        // checked against the stub server's object.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.png");
        byte[] bytes = "PNG-receipt".getBytes();
        Files.write(photo.toPath(), bytes);
        Shadows.shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> lastUrl(web).startsWith("javascript:onUploaded("));
        String url = lastUrl(web);
        // The callback arrives as javascript:onUploaded(<json>); the substring cuts off the prefix
        // and the closing parenthesis to leave the JSON.
        JsonObject result = JsonParser.parseString(url.substring("javascript:onUploaded(".length(), url.length() - 1)).getAsJsonObject();
        assertEquals("pic1", result.get("identify").getAsString());
        String fileId = result.get("fileId").getAsString();
        // The returned URL is built as baseUrl/bucket/path/fileId.png; for fileId abc that is
        // baseUrl + "/proposalres/h5/claim/abc.png".
        assertEquals(server.baseUrl() + "/proposalres/h5/claim/" + fileId + ".png", result.get("url").getAsString());
        assertTrue(java.util.Arrays.equals(bytes, server.state.getObject("proposalres", "h5/claim/" + fileId + ".png").bytes));
    }

    /** The page asks for an ID card → 拍照 → the photo goes to the page's OCR URL; the page gets the card's data. */
    @Test
    public void pageCapturesIdCard() throws Exception {
        storeLogin("1");
        WebBaseActivity web = openPage("", "https://m.portal.example/pages/insure/1012");
        // The OCR api is the stub server's /ocr/idcard, so the photo goes there rather than to any
        // fixed host.
        page(web).uploadImgOcr("{\"api\":\"" + server.baseUrl() + "/ocr/idcard\",\"side\":\"front\",\"identify\":\"holder\",\"cbUploadImg\":\"onCard\"}");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        Intent camera = forResult(web, MediaStore.ACTION_IMAGE_CAPTURE);
        // the camera app writes the photo of the card where it was told
        java.lang.reflect.Field target = JsObject.class.getDeclaredField("mCameraTarget");
        target.setAccessible(true);
        Files.write(new File((String) target.get(page(web))).toPath(), "JPEG 公民身份号码 110101199003071234".getBytes("UTF-8"));
        // The result carries no data intent, so the app must take the photo from the file it named
        // as the capture target.
        Shadows.shadowOf(web).receiveResult(camera, Activity.RESULT_OK, null);

        waitFor(() -> lastUrl(web).startsWith("javascript:onCard("));
        String url = lastUrl(web);
        JsonObject result = JsonParser.parseString(url.substring("javascript:onCard(".length(), url.length() - 1)).getAsJsonObject();
        assertEquals("holder", result.get("identify").getAsString());
        JsonObject card = result.getAsJsonObject("data");
        // The card fields are whatever the stub OCR endpoint returns for this photo, and must
        // reach the page's callback as given.
        assertEquals("110101199003071234", card.get("idCard").getAsString());
        assertEquals("王保全", card.get("name").getAsString());
        assertEquals("1990-03-07", card.get("birthday").getAsString());
        assertEquals("男", card.get("sex").getAsString());
    }

    /** A photo without a readable card number is refused with the server's message. */
    @Test
    public void unreadableIdCardIsRefused() throws Exception {
        storeLogin("1");
        WebBaseActivity web = openPage("", "https://m.portal.example/pages/insure/1012");
        page(web).uploadImgOcr("{\"api\":\"" + server.baseUrl() + "/ocr/idcard\",\"side\":\"front\",\"identify\":\"holder\",\"cbUploadImg\":\"onCard\"}");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "图库");
        Intent pick = forResult(web, Intent.ACTION_PICK);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blurred.jpg");
        Files.write(photo.toPath(), "JPEG blurred".getBytes());
        Shadows.shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The stub endpoint finds no card number in this photo, and its message must be shown as a
        // toast.
        waitToast("未识别到身份证");
    }

    /** Dormant: ActWebFileDetail downloads the document it is given and opens it in the TBS reader placed in its layout. */
    @Test
    public void documentIsViewedInTheApp() throws Exception {
        byte[] pdf = "%PDF-1.4 manual".getBytes();
        // A fake PDF is placed in the stub server's files bucket so the download has something to
        // fetch.
        server.state.putObject("files", "docs/manual.pdf", pdf, "application/pdf");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), com.calvivik.m.activity.ActWebFileDetail.class)
                .putExtra("filePath", server.baseUrl() + "/files/files/docs/manual.pdf");
        com.calvivik.m.activity.ActWebFileDetail screen = Robolectric.buildActivity(com.calvivik.m.activity.ActWebFileDetail.class, start).setup().get();
        // The reader view must be attached directly to mRelativeLayout.
        assertTrue(screen.readerView.getParent() == screen.mRelativeLayout);
        File saved = new File(app.util.AppConstants.downloadDir, "manual.pdf");
        // Waits until the file is saved and the progress dialog is gone, then idles so that
        // opening the file runs before the checks.
        waitFor(() -> saved.exists() && !ShadowDialog.getLatestDialog().isShowing());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(java.util.Arrays.equals(pdf, Files.readAllBytes(saved.toPath())));
        assertTrue(new File(screen.tempPath).isDirectory());
        assertTrue(!"下载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A document the server doesn't have is reported as a failed download. */
    @Test
    public void missingDocumentIsReported() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), com.calvivik.m.activity.ActWebFileDetail.class)
                .putExtra("filePath", server.baseUrl() + "/files/files/docs/gone.pdf");
        Robolectric.buildActivity(com.calvivik.m.activity.ActWebFileDetail.class, start).setup();
        waitToast("下载失败");
        // After a failed download no file of that name may remain in downloadDir.
        assertTrue(!new File(app.util.AppConstants.downloadDir, "gone.pdf").exists());
    }

    /** Dormant: once installed, CrashHandler writes an uncaught exception's trace to a crash log and ends the app. */
    @Test
    public void crashIsLogged() throws Exception {
        // The previous default handler is kept so the finally block can restore it for later
        // tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        app.crash.CrashHandler handler = app.crash.CrashHandler.getInstance();
        handler.init(RuntimeEnvironment.getApplication());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() == handler);
        File dir = new File(app.util.AppConstants.CRASH_LOG_DIR);
        File[] old = dir.listFiles();
        // listFiles returns null when the directory does not exist, which counts as zero logs.
        int oldCount = old == null ? 0 : old.length;
        // the app ends itself with System.exit(0): refused here so that the test JVM lives on
        System.setSecurityManager(new SecurityManager() {
            // All other permission checks pass, so only exiting is refused.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The exit status is carried in the message so that the catch block can check it
                // was 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("客户列表为空"));
            // Reaching this line means uncaughtException returned without trying to exit.
            throw new AssertionError("the app did not end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Both global settings are restored even on failure, so later tests in the same JVM
            // are unaffected.
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        File[] logs = dir.listFiles((d, name) -> name.startsWith("crash-") && name.endsWith(".log"));
        // Only files named crash-*.log count, and exactly one new one must have appeared.
        assertEquals(oldCount + 1, logs.length);
        // The logs are sorted by modification time so that the last entry is the newest, the one
        // just written.
        java.util.Arrays.sort(logs, (x, y) -> Long.compare(x.lastModified(), y.lastModified()));
        String text = new String(Files.readAllBytes(logs[logs.length - 1].toPath()), "UTF-8");
        assertTrue(text, text.contains("java.lang.IllegalStateException: 客户列表为空"));
    }
}
