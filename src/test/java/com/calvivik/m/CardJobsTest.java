/*
 * Drives the business-card screens end to end under Robolectric, with the app talking to the test
 * server set up in AccountTestSupport. Each test logs in with storeLogin, then goes from the 我的
 * tab to the card screen and on into its editors by clicking real views, using Robolectric shadows
 * to catch started intents, deliver results and show dialogs. The card() helper reads the card the
 * server routes hold for the logged-in account, so checking that a save reached the server means
 * reading it there. Screens that wait for data are polled with waitFor, and the main looper is
 * idled after clicks that post work.
 */
package com.calvivik.m;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.fragment.MineFragment;
import com.calvivik.m.users.CardActivity;
import com.calvivik.m.users.CardEditActivity;
import com.calvivik.m.users.CardHonourActivity;
import com.calvivik.m.users.CardHonourEditActivity;
import com.calvivik.m.users.CardIntroductionActivity;
import com.calvivik.m.users.CardServiceActivity;
import com.calvivik.m.users.CardServiceEditActivity;
import com.calvivik.m.users.CardWechatQrUploadActivity;
import com.calvivik.m.users.ImageViewerDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sunglink.jdzyj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.util.AppConstants;
import stub.server.CardRoutes;
import stub.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Business card jobs: the card of 我的 → 微名片, sharing, QR code, and its editors. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest extends AccountTestSupport {

    /**
     * Set by mineTab or webBusinessCard before any card() call, because card() needs the logged-in
     * account to find its card on the server.
     */
    private State.Account account;

    /**
     * Runs before every test and grants CAMERA to the application, so no test depends on a
     * permission prompt on the way to the camera intent.
     */
    @Before
    public void grantCamera() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The 我的 tab of a logged-in agent whose card already holds a post and an introduction. */
    private MineFragment mineTab() {
        // Passing null logs in with the support class's default account, whose card the tests
        // later find under user name "zhangwei".
        account = storeLogin(null);
        // The post and introduction are set on the card before MainActivity starts, so the first
        // load already sees them.
        JsonObject card = card();
        card.addProperty("post", "高级顾问");
        card.addProperty("introduction", "十年从业经验");
        MainActivity main = startMain();
        // Index 4 is the fifth bottom tab. Idling the main looper afterwards lets the fragment
        // switch run before the fragment is looked up by its "mine" tag.
        main.bottomBar.tabViews.get(4).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("mine");
        // cardData is filled after the card request returns. Until then, clicks on the card areas
        // would act on no data.
        waitFor(() -> mine.cardData != null);
        return mine;
    }

    private JsonObject card() {
        // Reads the server's card for the current account, with the fixed argument 3. The tests
        // both check and change the card through this one helper.
        return CardRoutes.card(server.state, account, 3);
    }

    private CardActivity openCard() {
        MineFragment mine = mineTab();
        mine.getView().findViewById(R.id.area_weimingpian).performClick();
        CardActivity card = open(CardActivity.class);
        // The introduction appears only after the card has loaded, so waiting for its text is used
        // as a sign that the whole card is on screen.
        waitFor(() -> texts(root(card)).contains("十年从业经验"));
        return card;
    }

    private CardEditActivity openEditor() {
        CardActivity card = openCard();
        Shadows.shadowOf(card).clickMenuItem(R.id.action_edit);
        // next() checks that the edit menu item started CardEditActivity and builds that activity
        // from the intent it was given.
        return next(card, CardEditActivity.class);
    }

    /** 我的 → 微名片 shows the kept card: name, post, company, phone, introduction. */
    @Test
    public void viewMyCard() {
        CardActivity card = openCard();
        // The first assert prints every text on screen as its message, so a failure shows what the
        // card actually rendered.
        assertTrue(texts(root(card)).toString(), texts(root(card)).contains("zhangwei"));
        assertTrue(texts(root(card)).contains("高级顾问"));
        assertTrue(texts(root(card)).contains("13800000012"));
        assertTrue(texts(root(card)).contains("华夏人寿保险股份有限公司"));
    }

    /** 发送给朋友 offers the share sheet without 复制链接; QQ gets "<name>的个人名片" and the card page the stand-in serves. */
    @Test
    public void shareMyCard() throws Exception {
        CardActivity card = openCard();
        tap(root(card), "发送给朋友");
        android.app.Dialog share = ShadowDialog.getLatestDialog();
        // Only the QQ unit is clicked. Its share parameters carry the title and target URL checked
        // below.
        assertTrue(share instanceof d.g.a.share.ShareDialog);
        assertEquals(View.GONE, share.findViewById(R.id.share_unit_copy_link).getVisibility());
        share.findViewById(R.id.share_unit_qq).performClick();
        assertEquals("zhangwei的个人名片", com.tencent.tauth.Tencent.getLastShareParams().getString("title"));
        String url = com.tencent.tauth.Tencent.getLastShareParams().getString("targetUrl");
        assertEquals(server.baseUrl() + "/pages/card/12", url);
        // Reads the shared page over a plain URL stream to show that the address leads to a page
        // holding the card's introduction.
        String page = new String(readAll(new java.net.URL(url).openStream()), "UTF-8");
        assertTrue(page, page.contains("十年从业经验"));
    }

    /** 加我微信 says "您还未上传微信二维码" until a QR code is kept; then the card shows it full size. */
    @Test
    public void showWechatQr() {
        MineFragment mine = mineTab();
        mine.getView().findViewById(R.id.area_add_weixin).performClick();
        // A QR code is not yet on the card, so the 加我微信 area only shows this toast.
        waitToast("您还未上传微信二维码");

        // The QR address is added on the server after the first check. Clicking the card area
        // again then loads a card that has it.
        card().addProperty("qrUrl", server.baseUrl() + "/casres/BCAImg/12/qr.png");
        mine.getView().findViewById(R.id.area_weimingpian).performClick();
        CardActivity card = open(CardActivity.class);
        waitFor(() -> texts(root(card)).contains("十年从业经验"));
        tap(root(card), "加我微信");
        // The viewer is looked up under the tag CardActivity's simple name, the tag under which
        // CardActivity shows the dialog.
        Fragment shown = card.getSupportFragmentManager().findFragmentByTag(CardActivity.class.getSimpleName());
        assertTrue(shown instanceof ImageViewerDialog);
        assertEquals(server.baseUrl() + "/casres/BCAImg/12/qr.png", ((ImageViewerDialog) shown).imageUrl);
    }

    /** 编辑 → new name, post, phone and a camera avatar; the avatar goes up via file/upload, the card keeps all. */
    @Test
    public void editCardBasics() throws Exception {
        CardEditActivity edit = openEditor();
        assertEquals("高级顾问", edit.cardPerformance.getText().toString());
        takePhoto(edit, edit.avatarContainer);
        assertFalse(edit.avatarPath.isEmpty());
        edit.cardName.setText("张伟");
        edit.cardPerformance.setText("业务经理");
        // "1380000" has only seven digits, so the first save is refused with the phone-format
        // toast and the activity stays open for the corrected number.
        edit.cardPhone.setText("1380000");
        Shadows.shadowOf(edit).clickMenuItem(R.id.action_save);
        waitToast("手机号格式不正确");
        edit.cardPhone.setText("13911112222");
        Shadows.shadowOf(edit).clickMenuItem(R.id.action_save);
        waitToast("保存名片成功");
        assertTrue(edit.isFinishing());
        assertEquals("张伟", card().get("userName").getAsString());
        assertEquals("业务经理", card().get("post").getAsString());
        assertEquals("13911112222", card().get("phone").getAsString());
        // Only the address prefix is checked, because the uploaded file's name under BCAImg/12/ is
        // not fixed.
        assertTrue(card().get("portraitAddress").getAsString().startsWith(server.baseUrl() + "/casres/BCAImg/12/"));
    }

    /** The up arrow leaves the editor without saving; a post added later shows on the card that had none. */
    @Test
    public void upArrowLeavesEditorAndAddedPostShows() {
        MineFragment mine = mineTab();
        // The post is removed on the server before the card screen loads, so card_post starts out
        // INVISIBLE.
        card().remove("post");
        mine.getView().findViewById(R.id.area_weimingpian).performClick();
        // The card activity is built as a controller from the intent the click started, so the
        // test can later drive pause and resume on it.
        ActivityController<CardActivity> card = Robolectric.buildActivity(CardActivity.class, started(CardActivity.class)).setup();
        waitFor(() -> texts(root(card.get())).contains("十年从业经验"));
        assertEquals(View.INVISIBLE, card.get().findViewById(R.id.card_post).getVisibility());

        Shadows.shadowOf(card.get()).clickMenuItem(R.id.action_edit);
        CardEditActivity leave = next(card.get(), CardEditActivity.class);
        // android.R.id.home is the up arrow. It must close the editor without running the
        // empty-field check, so the toast must not say 选项不得为空.
        Shadows.shadowOf(leave).clickMenuItem(android.R.id.home);
        assertTrue(leave.isFinishing());
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("选项不得为空"));

        Shadows.shadowOf(card.get()).clickMenuItem(R.id.action_edit);
        CardEditActivity edit = next(card.get(), CardEditActivity.class);
        edit.cardPerformance.setText("业务经理");
        Shadows.shadowOf(edit).clickMenuItem(R.id.action_save);
        waitToast("保存名片成功");
        // Pausing and resuming the card screen makes it load again, which is how the newly saved
        // post becomes visible.
        card.pause().resume();
        waitFor(() -> texts(root(card.get())).contains("业务经理"));
        assertEquals(View.VISIBLE, card.get().findViewById(R.id.card_post).getVisibility());
    }

    /** 个人介绍 counts the characters left (of 200), saves the text and hands it back to the editor. */
    @Test
    public void editIntroduction() {
        CardEditActivity edit = openEditor();
        edit.introductionContainer.performClick();
        ShadowActivity.IntentForResult req = Shadows.shadowOf(edit).getNextStartedActivityForResult();
        CardIntroductionActivity intro = Robolectric.buildActivity(CardIntroductionActivity.class, req.intent).setup().get();
        assertEquals("十年从业经验", intro.etIntroduction.getText().toString());
        // The limit is 200 characters. The kept introduction has 6 characters, so 200 − 6 = 194
        // are left.
        assertEquals("还可输入194个字", intro.tips.getText().toString());
        intro.etIntroduction.setText("专注家庭保障规划");
        // The new text has 8 characters, so 200 − 8 = 192.
        assertEquals("还可输入192个字", intro.tips.getText().toString());
        intro.actionSave.performClick();
        waitToast("保存个人介绍成功");
        assertEquals("专注家庭保障规划", card().get("introduction").getAsString());
        // The result of CardIntroductionActivity is handed back to the editor by hand, as
        // Robolectric does not deliver it between separately built activities.
        Shadows.shadowOf(edit).receiveResult(req.intent, Shadows.shadowOf(intro).getResultCode(), Shadows.shadowOf(intro).getResultIntent());
        assertEquals("专注家庭保障规划", edit.cardData.getIntroduction());
    }

    /** 个人荣誉 — add one (image, name, date, description ≤50), edit its name, delete it. */
    @Test
    public void manageHonours() throws Exception {
        CardEditActivity edit = openEditor();
        edit.honourContainer.performClick();
        ActivityController<CardHonourActivity> list = controller(edit, CardHonourActivity.class);
        // The honour list is waited on until either its add prompt or its empty-state button is
        // present. The button is then clicked to add the first honour.
        waitFor(() -> texts(root(list.get())).contains("添加个人荣誉") || list.get().findViewById(R.id.btn_empty) != null);
        list.get().findViewById(R.id.btn_empty).performClick();
        CardHonourEditActivity add = next(list.get(), CardHonourEditActivity.class);
        add.honourTitle.setText("年度销售冠军");
        // Saving before any image is taken must be refused, so image checking runs even when a
        // title is set.
        add.actionSave.performClick();
        waitToast("图片不得为空");
        takePhoto(add, add.imgContainer);
        // DatePicker months are zero-based. Month 5 is June, so the stored date is "2025-06-18".
        pickDate(add.dateContainer, 2025, 5, 18);
        add.honourDescription.setText("全司第一");
        // The honour description allows 50 characters. "全司第一" has 4, so 50 − 4 = 46.
        assertEquals("还可输入46个字", add.tips.getText().toString());
        add.actionSave.performClick();
        waitToast("添加荣誉成功");
        JsonArray honours = card().getAsJsonArray("honour");
        assertEquals(1, honours.size());
        assertEquals("2025-06-18", honours.get(0).getAsJsonObject().get("date").getAsString());
        assertTrue(honours.get(0).getAsJsonObject().get("imgAddress").getAsString().startsWith(server.baseUrl() + "/casres/BCAImg/12/"));

        // Pause and resume make the list request its honours again, so the added row shows.
        list.pause().resume();
        waitFor(() -> texts(root(list.get())).contains("年度销售冠军"));
        rowOf(root(list.get()), "年度销售冠军").findViewById(R.id.action_edit).performClick();
        CardHonourEditActivity change = next(list.get(), CardHonourEditActivity.class);
        assertEquals("全司第一", change.honourDescription.getText().toString());
        change.honourTitle.setText("年度销售总冠军");
        change.actionSave.performClick();
        waitToast("编辑荣誉成功");
        assertEquals(1, card().getAsJsonArray("honour").size());
        assertEquals("年度销售总冠军", card().getAsJsonArray("honour").get(0).getAsJsonObject().get("title").getAsString());

        list.pause().resume();
        waitFor(() -> texts(root(list.get())).contains("年度销售总冠军"));
        rowOf(root(list.get()), "年度销售总冠军").findViewById(R.id.action_delete).performClick();
        // Idling lets the delete confirmation dialog show before dialogRoot looks for it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        tap(dialogRoot(list.get()), "确认");
        // The test first waits for the server to hold no honours, then waits for the row to leave
        // the list after reloading.
        waitFor(() -> card().getAsJsonArray("honour").size() == 0);
        waitFor(() -> !texts(root(list.get())).contains("年度销售总冠军"));
    }

    /** 服务相册 — add one (description ≤200), edit it, delete it. */
    @Test
    public void manageServiceAlbum() throws Exception {
        CardEditActivity edit = openEditor();
        edit.servicesContainer.performClick();
        ActivityController<CardServiceActivity> list = controller(edit, CardServiceActivity.class);
        waitFor(() -> list.get().findViewById(R.id.btn_empty) != null);
        list.get().findViewById(R.id.btn_empty).performClick();
        CardServiceEditActivity add = next(list.get(), CardServiceEditActivity.class);
        takePhoto(add, add.imgContainer);
        add.serviceTitle.setText("理赔协助");
        pickDate(add.dateContainer, 2025, 2, 3);
        add.serviceDescription.setText("协助客户完成理赔");
        // The service description allows 200 characters. "协助客户完成理赔" has 8, so 200 − 8 = 192.
        assertEquals("还可输入192个字", add.tips.getText().toString());
        add.actionSave.performClick();
        waitToast("添加服务相册成功");
        assertEquals("理赔协助", card().getAsJsonArray("service").get(0).getAsJsonObject().get("title").getAsString());

        list.pause().resume();
        waitFor(() -> texts(root(list.get())).contains("理赔协助"));
        rowOf(root(list.get()), "理赔协助").findViewById(R.id.action_edit).performClick();
        CardServiceEditActivity change = next(list.get(), CardServiceEditActivity.class);
        change.serviceDescription.setText("三天内协助客户完成理赔");
        change.actionSave.performClick();
        waitToast("编辑服务相册成功");
        assertEquals("三天内协助客户完成理赔", card().getAsJsonArray("service").get(0).getAsJsonObject().get("description").getAsString());

        list.pause().resume();
        waitFor(() -> texts(root(list.get())).contains("理赔协助"));
        rowOf(root(list.get()), "理赔协助").findViewById(R.id.action_delete).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        tap(dialogRoot(list.get()), "确认");
        waitFor(() -> card().getAsJsonArray("service").size() == 0);
    }

    /** 加微信 → pick a QR image; 保存 uploads it and keeps its address on the card. */
    @Test
    public void uploadWechatQr() throws Exception {
        CardEditActivity edit = openEditor();
        edit.addWechat.performClick();
        ShadowActivity.IntentForResult req = Shadows.shadowOf(edit).getNextStartedActivityForResult();
        CardWechatQrUploadActivity qr = Robolectric.buildActivity(CardWechatQrUploadActivity.class, req.intent).setup().get();
        // 保存 starts disabled and is enabled only once a picture has been taken.
        assertFalse(qr.actionSave.isEnabled());
        takePhoto(qr, qr.wechatQrUpload);
        assertTrue(qr.actionSave.isEnabled());
        qr.actionSave.performClick();
        waitToast("保存微信二维码成功");
        String kept = card().get("qrUrl").getAsString();
        assertTrue(kept, kept.startsWith(server.baseUrl() + "/casres/BCAImg/12/"));
        // As with the introduction, the QR screen's result is fed back to the editor so that its
        // cardData picks up the kept address.
        Shadows.shadowOf(edit).receiveResult(req.intent, Shadows.shadowOf(qr).getResultCode(), Shadows.shadowOf(qr).getResultIntent());
        assertEquals(kept, edit.cardData.getQrUrl());
    }

    /** Rules: the card editor refuses empty fields and closes without a request when nothing changed; a QR save needs a
     *  picture; an honour cannot be dated in the future. */
    @Test
    public void editorRules() {
        CardEditActivity edit = openEditor();
        // A single space counts as empty, so the post field is checked after trimming.
        edit.cardPerformance.setText(" ");
        Shadows.shadowOf(edit).clickMenuItem(R.id.action_save);
        waitToast("选项不得为空");
        edit.cardPerformance.setText("高级顾问");
        // The post is back to the value the card already has, so saving just finishes. userName on
        // the server stays unchanged.
        Shadows.shadowOf(edit).clickMenuItem(R.id.action_save);
        assertTrue(edit.isFinishing());
        assertEquals("zhangwei", card().get("userName").getAsString());

        // Built from an empty intent with no picture. The save button is forced on to reach the
        // missing-picture check behind it.
        CardWechatQrUploadActivity qr = Robolectric.buildActivity(CardWechatQrUploadActivity.class, new Intent()).setup().get();
        qr.actionSave.setEnabled(true);
        qr.actionSave.performClick();
        waitToast("请上传微信二维码图片");
        assertFalse(card().has("qrUrl"));

        CardHonourEditActivity honour = Robolectric.buildActivity(CardHonourEditActivity.class, new Intent()).setup().get();
        // January 1 of next year always lies after today, so the picker refuses it and the date
        // field stays empty.
        pickDate(honour.dateContainer, java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1, 0, 1);
        waitToast("日期不能晚于当天");
        assertEquals("", honour.honourDate.getText().toString());
    }

    /** Dormant, no caller passes type 0: the web card page hands its share and edit addresses to the bridge;
     *  分享 offers "<name>的个人名片", 编辑 opens the web editor; without the ERP card's name sharing is refused. */
    @Test
    public void webBusinessCard() {
        account = storeLogin(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.calvivik.m.activity.WebBaseActivity.class);
        // Fragment type 0 makes WebBaseActivity show a CompanyFragment. The cast below relies on
        // that.
        intent.putExtra("web_type_fragment", 0);
        intent.putExtra("web_type_title", "我的名片");
        intent.putExtra("web_type_link", server.baseUrl() + "/pages/card/12");
        com.calvivik.m.activity.WebBaseActivity web = Robolectric.buildActivity(com.calvivik.m.activity.WebBaseActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        com.calvivik.m.fragment.CompanyFragment page = (com.calvivik.m.fragment.CompanyFragment) web.mContentCurr;
        // Stands in for the web page calling the bridge: the first address is shared, the second
        // is opened by 编辑.
        page.jsObject2.setMycardUrl(server.baseUrl() + "/pages/card/12", server.baseUrl() + "/pages/card/12/edit");

        com.calvivik.m.data.bean.CardInfo erp = new com.calvivik.m.data.bean.CardInfo();
        // A CardInfo with no name makes sharing end in the 名片数据缺失 toast. Setting the name
        // afterwards lets the same menu item open the share sheet.
        AppContext.getUserInfo().setCardInfo(erp);
        Shadows.shadowOf(web).clickMenuItem(R.id.action_share);
        waitToast("名片数据缺失");
        erp.setName("张伟");
        Shadows.shadowOf(web).clickMenuItem(R.id.action_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_unit_qq).performClick();
        assertEquals("张伟的个人名片", com.tencent.tauth.Tencent.getLastShareParams().getString("title"));
        assertEquals(server.baseUrl() + "/pages/card/12", com.tencent.tauth.Tencent.getLastShareParams().getString("targetUrl"));

        Shadows.shadowOf(web).clickMenuItem(R.id.action_edit);
        // The edit item starts another WebBaseActivity, carrying the title and the edit address as
        // extras.
        Intent edit = started(com.calvivik.m.activity.WebBaseActivity.class);
        assertEquals("名片编辑", edit.getStringExtra("web_type_title"));
        assertEquals(server.baseUrl() + "/pages/card/12/edit", edit.getStringExtra("web_type_link"));
    }

    // ------------------------------------------------------------------ helpers

    private static <T extends Activity> ActivityController<T> controller(Activity from, Class<T> type) {
        // Takes the next activity the screen started, checks its class, and builds it with that
        // same intent. setup() runs it through create, start and resume.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The controller is returned rather than the activity, so tests can drive pause and resume
        // to make list screens reload.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The camera path of the image pickers: 拍照, the photo, then the system crop. */
    private static void takePhoto(Activity screen, View trigger) throws Exception {
        trigger.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The picker opens a chooser dialog after idling. Tapping its 拍照 entry should start the
        // camera for a result.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("no camera started", camera);
        // A 20×20 JPEG is written as the camera's temp.jpg before RESULT_OK is delivered with no
        // data, so the file exists when the result arrives.
        writeJpeg(new File(AppConstants.cameraDir, "temp.jpg"));
        Shadows.shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        // After the camera result the screen must start the system crop. Its output file is
        // written to tempDir before that result is delivered too.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        writeJpeg(new File(AppConstants.tempDir, "temp.jpg"));
        Shadows.shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // Idling lets any work posted by the crop result finish before the caller checks the
        // screen.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickDate(View trigger, int year, int month, int day) {
        trigger.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month. Pressing the positive button hands the date to the
        // screen's listener.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row (item_root) holding the text. */
    private static View rowOf(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no " + text + " in " + texts(root), v);
        // Climbs from the matched text view up through its parents until it reaches the view with
        // id item_root, so the row's own edit and delete buttons can be found.
        while (v.getId() != R.id.item_root) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View findText(View v, String text) {
        // Views that are not VISIBLE are skipped together with their whole subtree. So hidden
        // copies of a text never match.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Compares the entire text, not a substring, and returns the first match found
        // depth-first.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The window of the dialog fragment the screen shows last. */
    private static View dialogRoot(android.support.v4.app.FragmentActivity a) {
        // Returns the first DialogFragment in the fragment manager that has a dialog. If there is
        // none, it falls back to the latest dialog of any kind.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void writeJpeg(File f) throws Exception {
        // Creates the parent directories first, since the camera and temp directories may not
        // exist in a fresh test run.
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static byte[] readAll(java.io.InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads in 4096-byte chunks until read reports no more bytes. It then closes the stream
        // and returns all bytes read.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
