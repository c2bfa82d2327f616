/*
 * Robolectric tests that trigger the web page's share entry points and check what follows: the
 * share sheet's visible targets, the request that reaches WeChat or the QQ SDK, the clipboard, the
 * system multi-image send, the page callback and the toasts. Each test logs in with storeLogin and
 * opens a page through WebJobsTest helpers. Before every test, Tencent.reset() is called and a
 * WeChat package is registered whose signature is read out of the OpenSDK itself. Started
 * activities are read by draining the application's shadow queue, so each read consumes every
 * intent started so far, not only the one it looks for.
 */
package com.calvivik.m;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;

import com.calvivik.m.activity.WebBaseActivity;
import com.sunglink.jdzyj.R;
import com.sunglink.jdzyj.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.State;
import stub.server.WebRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Sharing from web pages. WeChat is installed on the test phone (package com.tencent.mm with the
 * signature the OpenSDK checks); what the SDK sends it is read back from the intent it starts, and WeChat's answer
 * comes through WXEntryActivity.onResp. QQ is played by the stand-in's hooks.
 */
@RunWith(RobolectricTestRunner.class)
public class WebShareJobsTest extends AccountTestSupport {

    @Before
    public void installWechat() throws Exception {
        Tencent.reset();
        // This runs before every test because Robolectric gives each test a fresh application and
        // package manager; shareErrors deletes the package again to reach the not-installed
        // message.
        wechatInstalled();
    }

    /**
     * Reads the signature the OpenSDK compares WeChat against from its private static field
     * WX_APP_SIGNATURE (hence get(null)). It then installs a com.tencent.mm PackageInfo carrying
     * that signature, so the SDK's installed-and-signed check passes. If the SDK renamed the class
     * or field, Class.forName or getDeclaredField would throw and every test would fail in setup.
     */
    static void wechatInstalled() throws Exception {
        java.lang.reflect.Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) sig.get(null))};
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** WeChat's answer to the share, as it arrives in the app's WXEntryActivity. */
    static void wechatReplies(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        // Only get() is called, so the activity object exists but its lifecycle is not run; onResp
        // is invoked directly, as WeChat's reply would be, and the app's toast for errCode follows
        // synchronously.
        Robolectric.buildActivity(WXEntryActivity.class).get().onResp(resp);
    }

    /** The request the app's WeChat SDK handed to WeChat (the intent it started towards com.tencent.mm). */
    static SendMessageToWX.Req sentToWechat() {
        // One-element array because the lambda must store the match and captured locals have to be
        // effectively final.
        Intent[] sent = new Intent[1];
        waitFor(() -> {
            Intent i;
            // getNextStartedActivity removes each intent as it is read. This loop therefore
            // empties the whole queue, discards intents aimed elsewhere, and keeps the last one
            // aimed at WeChat when there are several.
            while ((i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // The SDK's intent may name WeChat by an explicit component or only by package, so
                // both forms count.
                if ((i.getComponent() != null && "com.tencent.mm".equals(i.getComponent().getPackageName())) || "com.tencent.mm".equals(i.getPackage())) {
                    sent[0] = i;
                }
            }
            return sent[0] != null;
        });
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // fromBundle rebuilds the request from the extras the SDK put into the intent, giving back
        // scene and message as they were sent.
        req.fromBundle(sent[0].getExtras());
        return req;
    }

    /**
     * Returns the ids of the five share targets whose view is GONE, in the order listed here;
     * every one of these ids must exist in the sheet, or findViewById gives null and getVisibility
     * throws.
     */
    static List<Integer> hidden(Dialog sheet) {
        List<Integer> gone = new ArrayList<>();
        for (int id : new int[]{R.id.share_unit_wechat, R.id.share_unit_weichatfriends, R.id.share_unit_qq, R.id.share_unit_qzone, R.id.share_unit_copy_link}) {
            if (sheet.findViewById(id).getVisibility() == View.GONE) gone.add(id);
        }
        return gone;
    }

    /** The page's share sheet offers all five targets: 朋友圈 goes to WeChat, QQ to the QQ SDK, 复制链接 copies. */
    @Test
    public void shareLinkThroughSheet() {
        storeLogin("1");
        WebBaseActivity web = WebJobsTest.openPage("活动", "https://m.portal.example/pages/act/1");
        String link = server.baseUrl() + "/pages/act/1";
        WebJobsTest.page(web).share(link, "春季健康讲座", "报名送体检", server.baseUrl() + "/files/share/logo.png");
        // Read without waiting, so the sheet must already be showing when share returns.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof d.g.a.share.ShareDialog);
        // An empty list means all five targets are shown.
        assertTrue(hidden(sheet).isEmpty());

        // weichatfriends is the Moments target, which is why the scene checked below is
        // WXSceneTimeline.
        sheet.findViewById(R.id.share_unit_weichatfriends).performClick();
        SendMessageToWX.Req req = sentToWechat();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("春季健康讲座", req.message.title);
        assertEquals("报名送体检", req.message.description);
        assertEquals(link, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // The success toast only comes from handling this reply; it is checked on the next line,
        // with no wait in between.
        wechatReplies(BaseResp.ErrCode.ERR_OK);
        assertEquals("朋友圈分享成功", ShadowToast.getTextOfLatestToast());

        // The same sheet is still usable after the WeChat share; the QQ click hands targetUrl and
        // title to the Tencent SDK, and getLastShareParams reads them back.
        sheet.findViewById(R.id.share_unit_qq).performClick();
        assertEquals(link, Tencent.getLastShareParams().getString("targetUrl"));
        assertEquals("春季健康讲座", Tencent.getLastShareParams().getString("title"));
        // cancelShare plays the user backing out of QQ; the app's listener answers with the cancel
        // toast.
        assertTrue(Tencent.cancelShare());
        assertEquals("QQ分享已取消", ShadowToast.getTextOfLatestToast());

        // A second share with a null image URL opens a new sheet, and the copy target is clicked
        // on that newest dialog.
        WebJobsTest.page(web).share(link, "春季健康讲座", "报名送体检", null);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_unit_copy_link).performClick();
        ClipboardManager clip = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制!", ShadowToast.getTextOfLatestToast());
    }

    /** The timeline assistant shares several pictures: they are downloaded, handed to the system share, and the page is called back. */
    @Test
    public void shareImagesToMoments() throws Exception {
        storeLogin("1");
        // The bytes need not form a real PNG; only the stored content type and an exact byte match
        // after the round trip matter.
        byte[] a = "PNG poster one".getBytes();
        byte[] b = "PNG poster two".getBytes();
        // Stored in bucket "files"; the URLs in imgsArr below address them as
        // /files/files/poster/1.png and /files/files/poster/2.png.
        server.state.putObject("files", "poster/1.png", a, "image/png");
        server.state.putObject("files", "poster/2.png", b, "image/png");
        WebBaseActivity web = WebJobsTest.openPage("朋友圈助手", "https://m.portal.example/pages/timeline");
        // imgsArr gives the picture order. callback plus cbParams make the page be called as
        // onShared({"id":3}) once the share is handed over, which is asserted last.
        WebJobsTest.page(web).shareWithImgs("{\"imgsArr\":[\"" + server.baseUrl() + "/files/files/poster/1.png\",\"" + server.baseUrl()
                + "/files/files/poster/2.png\"],\"cbTag\":\"timelineAssistant\",\"callback\":\"onShared\",\"cbParams\":{\"id\":3}}");
        Intent[] send = new Intent[1];
        // Same draining pattern as sentToWechat, this time keeping the last ACTION_SEND_MULTIPLE
        // intent.
        waitFor(() -> {
            Intent i;
            while ((i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (Intent.ACTION_SEND_MULTIPLE.equals(i.getAction())) send[0] = i;
            }
            return send[0] != null;
        });
        ArrayList<Uri> images = send[0].getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // EXTRA_STREAM keeps imgsArr order: index 0 must hold poster one and index 1 poster two.
        assertEquals(2, images.size());
        assertTrue(Arrays.equals(a, read(web, images.get(0))));
        assertTrue(Arrays.equals(b, read(web, images.get(1))));
        // The callback runs as a javascript: URL, with cbParams passed through unchanged as its
        // argument.
        assertEquals("javascript:onShared({\"id\":3})", WebJobsTest.lastUrl(web));
    }

    /** A picture the server no longer holds stops the share with a message; no empty picture is shared. */
    @Test
    public void shareImagesWithMissingPictureFails() throws Exception {
        storeLogin("1");
        // Only poster 1 is stored, so the download of poster 2 finds nothing on the server.
        server.state.putObject("files", "poster/1.png", "PNG poster one".getBytes(), "image/png");
        WebBaseActivity web = WebJobsTest.openPage("朋友圈助手", "https://m.portal.example/pages/timeline");
        WebJobsTest.page(web).shareWithImgs("{\"imgsArr\":[\"" + server.baseUrl() + "/files/files/poster/1.png\",\"" + server.baseUrl()
                + "/files/files/poster/2.png\"],\"cbTag\":\"timelineAssistant\",\"callback\":\"onShared\",\"cbParams\":{\"id\":3}}");
        // Waiting for the failure toast first means the share attempt is over before the queue is
        // drained below.
        waitToast("图片分享失败");
        Intent i;
        // Drains every started activity and fails if any of them is a multi-image send.
        while ((i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertFalse(Intent.ACTION_SEND_MULTIPLE.equals(i.getAction()));
        }
    }

    /** The cached file a shared content uri stands for (the provider's streams can't be closed on this JVM). */
    private static byte[] read(Context c, Uri uri) throws Exception {
        // The uri must come from the app's FileProvider, whose authority is the package name plus
        // ".fileprovider".
        assertEquals(c.getPackageName() + ".fileprovider", uri.getAuthority());
        // Reads the file directly instead of opening the provider. This relies on the shared image
        // being cached in the external cache dir under the uri's last path segment.
        return java.nio.file.Files.readAllBytes(new java.io.File(c.getExternalCacheDir(), uri.getLastPathSegment()).toPath());
    }

    /** The e-signing page's share (cbTag shareSigning) offers WeChat only; sharing records it and opens the page's next URL. */
    @Test
    public void shareSigningFromPage() {
        State.Account agent = storeLogin("1");
        WebBaseActivity web = WebJobsTest.openPage("电子签名", "https://m.portal.example/pages/sign/501");
        String link = server.baseUrl() + "/pages/sign/501?role=holder";
        // cbTag shareSigning with policyId 501 makes the share record a signing share for that
        // policy and then load redirectUrl.
        WebJobsTest.page(web).shareCallBack("{\"url\":\"" + link + "\",\"title\":\"请您签名确认投保\",\"subTitle\":\"华夏福终身寿险\","
                + "\"cbTag\":\"shareSigning\",\"policyId\":\"501\",\"redirectUrl\":\"" + server.baseUrl() + "/pages/sign/501/wait\"}");
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Four of the five targets are hidden; the next line pins the one left visible as WeChat
        // friends.
        assertEquals(4, hidden(sheet).size());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.share_unit_wechat).getVisibility());

        sheet.findViewById(R.id.share_unit_wechat).performClick();
        SendMessageToWX.Req req = sentToWechat();
        // WXSceneSession is a chat with a contact, unlike the Moments scene in
        // shareLinkThroughSheet.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(link, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // wechatReplies is never called here, so the recording and the redirect follow the click
        // without WeChat's answer.
        waitFor(() -> (server.baseUrl() + "/pages/sign/501/wait").equals(WebJobsTest.lastUrl(web)));
        // signingShares(agent) must give 1 for policy 501, so exactly one share was recorded for
        // this agent.
        assertEquals(Integer.valueOf(1), WebRoutes.signingShares(agent).get(501));
    }

    /** Share variants: shareWithCopy hides QZone, __EBAO_JSSDK share hides 复制链接, the JsBridge "shareSeed" goes straight to WeChat friends. */
    @Test
    public void pageShareVariants() {
        storeLogin("1");
        WebBaseActivity web = WebJobsTest.openPage("", "https://m.portal.example/pages/news/2");
        WebJobsTest.page(web).shareWithCopy("{\"url\":\"https://m.portal.example/n/2\",\"title\":\"资讯\",\"subTitle\":\"s\",\"imgUrl\":\"\"}");
        // Unlike the share call above, this sheet is polled for before it is read.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Only QZone is hidden; copy link stays available.
        assertEquals(Arrays.asList(R.id.share_unit_qzone), hidden(ShadowDialog.getLatestDialog()));
        // Dismissed so that only the next sheet is showing when its isShowing state is checked
        // below.
        ShadowDialog.getLatestDialog().dismiss();

        // The callNative share action uses the keys targetUrl, title and desc instead of url and
        // subTitle; its sheet hides only copy link.
        web.mContentCurr.jsObjectCustomeA.callNative("{\"action\":\"share\",\"targetUrl\":\"https://m.portal.example/n/3\",\"title\":\"活动\",\"desc\":\"d\"}");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList(R.id.share_unit_copy_link), hidden(sheet));
        sheet.findViewById(R.id.share_unit_qzone).performClick();
        assertEquals("https://m.portal.example/n/3", Tencent.getLastShareParams().getString("targetUrl"));
        // completeShare with an empty JSON object plays QQ reporting success; the QZone success
        // toast follows and the sheet must have closed.
        assertTrue(Tencent.completeShare(new org.json.JSONObject()));
        assertEquals("QQ空间分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!sheet.isShowing());

        // shareSeed opens no sheet: the WeChat request is read straight away, with shareUrl as the
        // web page URL and the chat scene.
        web.mContentCurr.webView.new NativeBridge().callHandler("shareSeed",
                "{\"shareUrl\":\"https://m.portal.example/seed/9\",\"title\":\"种子\",\"content\":\"c\",\"imageUrl\":\"\"}", "");
        SendMessageToWX.Req req = sentToWechat();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("https://m.portal.example/seed/9", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    /** Without WeChat the app says so; a signing share the server refuses is shown and the page stays. */
    @Test
    public void shareErrors() {
        storeLogin("1");
        WebBaseActivity web = WebJobsTest.openPage("电子签名", "https://m.portal.example/pages/sign/0");
        // With policyId 0 the server refuses the signing share; the test expects the refusal toast
        // and an activity that is not finishing.
        WebJobsTest.page(web).shareCallBack("{\"url\":\"https://m.portal.example/s\",\"title\":\"签名\",\"cbTag\":\"shareSigning\","
                + "\"policyId\":\"0\",\"redirectUrl\":\"closeWebview\"}");
        ShadowDialog.getLatestDialog().findViewById(R.id.share_unit_wechat).performClick();
        waitToast("保单不存在");
        assertTrue(!web.isFinishing());

        // Removing com.tencent.mm makes the SDK's install check fail for the rest of this test
        // only; the next test's setup installs it again.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.tencent.mm");
        WebJobsTest.page(web).share("https://m.portal.example/s", "活动", "", null);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_unit_wechat).performClick();
        // Read right after the click, so the not-installed toast is shown synchronously.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
