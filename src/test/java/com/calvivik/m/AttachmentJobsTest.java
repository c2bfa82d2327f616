/*
 * Robolectric tests drive the customer attachment jobs end to end against the StubServer that
 * AppTestSupport starts for each test: adding attachments by camera, gallery and file explorer,
 * refusing an oversized file, opening, downloading, renaming and deleting attachments, and
 * downloading a document offered by a web page. Most tests log in, create a customer and open its
 * 360° view on tab code 3, the attachments page. They then work the dialogs and the started
 * activities, handing activity results back by hand through receiveResult or onActivityResult. The
 * checks read the server's state: records through NoteRoutes.attachments(account), stored bytes
 * through stored(), and the dynamics kept for agent 12.
 */
package com.calvivik.m;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.calvivik.m.customer.ui.FragmentCustomerAttachment;
import com.calvivik.m.customer.view.Dialog4CustomerAttachmentOperate;
import com.calvivik.m.customer.view.Dialog4CustomerAttachmentRename;
import com.calvivik.m.customer.ui.ActivityAttachmentDoload;
import org.robolectric.shadows.ShadowToast;
import app.attach.UrlPathUtils;
import app.ui.web.WebLauncher;
import com.calvivik.m.activity.WebBaseActivity;
import app.util.AppConstants;
import com.calvivik.m.fileExplore.ui.ActivityFileExplore;
import com.calvivik.m.widget.image_chooser.ImageChooserActivity;
import com.google.gson.JsonObject;
import com.sunglink.jdzyj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stub.server.NoteRoutes;
import stub.server.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AttachmentJobsTest extends CustomerFilesSupport {

    /** 新建附件 → 拍照; the photo is named in the rename dialog, uploaded to OSS and kept as the customer's attachment. */
    @Test
    public void addAttachmentByCamera() throws Exception {
        login();
        String customerId = newCustomer("周九");
        // The camera permission is granted before 拍照 is tapped, because the test expects the
        // capture intent to be started right after the tap.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityCustomerAll all = openCustomer(customerId, 3);
        FragmentCustomerAttachment tab = openAttachmentMenu(all);
        clickText(latestDialog(), "拍照");
        // The start can arrive through the main looper, so the test waits for it; peek leaves it
        // queued so that the next line can take it.
        waitUntil(() -> Shadows.shadowOf(all).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(all).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // No camera app runs, so the test writes the JPEG itself to the path the activity holds in
        // cameraPath.
        File photo = new File(all.cameraPath);
        writePhoto(photo);

        // RESULT_OK comes with an empty intent because the picture is already at cameraPath rather
        // than in the result data.
        Shadows.shadowOf(all).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        Dialog4CustomerAttachmentRename rename = renameDialog(all);
        ((EditText) rename.getmContentView().findViewById(R.id.customer_add_attachment_dialog_file_name_et)).setText("体检报告");
        ((EditText) rename.getmContentView().findViewById(R.id.customer_add_attachment_dialog_file_remark_et)).setText("2026年体检");
        clickText(rename.getDialog().getWindow().getDecorView(), "确定");
        waitToast("附件上传成功");

        JsonObject kept = attachmentsOf(customerId).get(0);
        // The name comes from the rename field and the extension from the photo file: "体检报告" plus
        // ".jpg".
        assertEquals("体检报告.jpg", kept.get("fileName").getAsString());
        assertEquals("2026年体检", kept.get("remark").getAsString());
        // stored() resolves the record's URL to the object kept in the ebt-agent bucket, which
        // must match the written file byte for byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), stored(kept).bytes);
        // 12 is the agent id, the same one AppTestSupport.storeLogin logs in with.
        assertTrue(stored(kept).key.startsWith("customer/12/attachment/"));
        // deleteAttachment expects the same activeType 8 on the first dynamics entry of agent 12
        // for the customer.
        assertEquals(8, server.state.dynamics(12, customerId).get(0).activeType);
        // The tab refreshes its list asynchronously after the upload, so the test waits for the
        // single row.
        waitUntil(() -> tab.attachments.size() == 1);
        // A timestamp within 60000 ms of the test's clock shows that the row carries the upload
        // time.
        assertTrue(Math.abs(tab.attachments.get(0).lastUpdateTime - System.currentTimeMillis()) < 60000);
    }

    /** 图库 opens the chooser (at most 9); the picked images are uploaded after the mobile-data confirmation. */
    @Test
    public void addAttachmentsFromGallery() throws Exception {
        login();
        String customerId = newCustomer("吴十");
        // The images go under DCIM in the external storage folder that AppTestSupport fixes for
        // every test.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        File a = new File(dir, "a.jpg");
        File b = new File(dir, "b.jpg");
        writePhoto(a);
        writePhoto(b);
        // The latch holds every media query until it is released, which keeps the chooser's first
        // scan running while the test pauses and resumes it.
        java.util.concurrent.CountDownLatch gate = new java.util.concurrent.CountDownLatch(1);
        gallery(gate, a, b);
        ActivityCustomerAll all = openCustomer(customerId, 3);
        FragmentCustomerAttachment tab = openAttachmentMenu(all);
        clickText(latestDialog(), "图库");
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(all).getNextStartedActivityForResult();
        // maxCount is the chooser's pick limit.
        assertEquals(9, pick.intent.getIntExtra("maxCount", 0));

        // The controller is kept so the test can drive pause and resume on the chooser later.
        org.robolectric.android.controller.ActivityController<ImageChooserActivity> chooserRun = Robolectric.buildActivity(ImageChooserActivity.class, pick.intent).setup();
        ImageChooserActivity chooser = chooserRun.get();
        // This is the first scan's progress dialog, captured before the resume can put up another
        // one.
        android.app.ProgressDialog first = chooser.progressDialog;
        chooserRun.pause().resume(); // a pause while the scan runs: that scan goes on alone
        // Releases the blocked queries so that both scans can finish.
        gate.countDown();
        // Exactly 2 rows after two overlapping scans shows that neither scan added its images
        // twice.
        waitUntil(() -> !first.isShowing() && chooser.gridView.getAdapter().getCount() == 2);
        chooser.gridView.getAdapter().getView(0, null, chooser.gridView).findViewById(R.id.mLayoutCheck).performClick();
        chooserRun.pause().resume(); // as back from the preview: the scan runs again, lists each image once and keeps the pick
        waitUntil(() -> !chooser.progressDialog.isShowing());
        assertEquals(2, chooser.gridView.getAdapter().getCount());
        assertTrue(chooser.displayedImages.get(0).selected);
        // Ticks the second image, so two are picked in total.
        chooser.gridView.getAdapter().getView(1, null, chooser.gridView).findViewById(R.id.mLayoutCheck).performClick();
        chooser.okButton.performClick();
        // The result code and intent that the chooser set are handed to the customer view as its
        // activity result.
        Shadows.shadowOf(all).receiveResult(pick.intent, Shadows.shadowOf(chooser).getResultCode(), Shadows.shadowOf(chooser).getResultIntent());
        // The dialog's texts are the failure message, so a miss shows what the dialog held
        // instead.
        assertTrue(texts(latestDialog()).toString(), texts(latestDialog()).contains("文件上传提醒"));
        clickText(latestDialog(), "确定");
        waitToast("附件上传成功");
        assertEquals(2, attachmentsOf(customerId).size());
        waitUntil(() -> tab.attachments.size() == 2);
    }

    /** 其他 opens the file explorer; the chosen file comes back, is named and uploaded as a photo is. */
    @Test
    public void addAttachmentFromFileSystem() throws Exception {
        login();
        String customerId = newCustomer("郑十一");
        File doc = new File(Environment.getExternalStorageDirectory(), "计划书.pdf");
        // Known bytes let the upload be compared exactly with what the server keeps.
        Files.write(doc.toPath(), "%PDF-1.4 plan".getBytes());
        ActivityCustomerAll all = openCustomer(customerId, 3);
        openAttachmentMenu(all);
        clickText(latestDialog(), "其他");
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(all).getNextStartedActivityForResult();
        ActivityFileExplore explorer = Robolectric.buildActivity(ActivityFileExplore.class, pick.intent).setup().get();
        // The explorer lists the folder asynchronously.
        waitUntil(() -> explorer.fileExplorer.items.size() > 0);
        ListView list = explorer.fileExplorer.listView;
        int at = -1;
        // Looks for the row whose path equals the document's; if several rows match, the last one
        // wins.
        for (int i = 0; i < explorer.fileExplorer.items.size(); i++) {
            if (explorer.fileExplorer.items.get(i).path.equals(doc.getPath())) at = i;
        }
        // The position and the id are both passed as the row index.
        list.performItemClick(null, at, at);
        assertTrue(texts(latestDialog()).contains("选择此文件？"));
        clickText(latestDialog(), "确定");
        // After 确定 the explorer has finished and set its result, which the next line forwards.
        assertTrue(explorer.isFinishing());
        Shadows.shadowOf(all).receiveResult(pick.intent, Shadows.shadowOf(explorer).getResultCode(), Shadows.shadowOf(explorer).getResultIntent());
        Dialog4CustomerAttachmentRename rename = renameDialog(all);
        // The default name is accepted, so the file keeps 计划书.pdf.
        clickText(rename.getDialog().getWindow().getDecorView(), "确定");
        waitToast("附件上传成功");
        JsonObject kept = attachmentsOf(customerId).get(0);
        assertEquals("计划书.pdf", kept.get("fileName").getAsString());
        assertArrayEquals("%PDF-1.4 plan".getBytes(), stored(kept).bytes);
    }

    /** A picked file over 10 MB stops the whole batch (文件过大), nothing is uploaded. */
    @Test
    public void fileOverTenMegabytesIsRefused() throws Exception {
        login();
        String customerId = newCustomer("冯十二");
        File big = new File(Environment.getExternalStorageDirectory(), "big.jpg");
        big.getParentFile().mkdirs();
        // setLength makes a file of 10000001 bytes without writing any data, one byte over
        // 10000000.
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            f.setLength(10000001);
        }
        ActivityCustomerAll all = openCustomer(customerId, 3);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(big.getPath());
        // Builds the result the chooser would return, a selectedImgs list holding one path.
        Intent result = new Intent().putExtra("selectedImgs", picked);
        // Calls onActivityResult directly with request code 3, so the chooser itself is skipped.
        all.onActivityResult(3, Activity.RESULT_OK, result);
        // The toast starts with the rejected path, then the message.
        waitToast(big.getPath() + " 文件过大，请重新选择文件");
        assertTrue(attachmentsOf(customerId).isEmpty());
    }

    /** The attachments tab lists the customer's files; a file already on the phone opens in a viewer app. */
    @Test
    public void browseAndOpenAttachment() throws Exception {
        login();
        String customerId = newCustomer("陈十三");
        String url = seedAttachment(customerId, "合同.pdf", "%PDF contract".getBytes());
        // getLocalPath maps the URL to a file in the attachment folder; writing the same bytes
        // there makes the attachment count as already on the phone.
        File local = new File(UrlPathUtils.getLocalPath(url, AppConstants.ATTACHMENT_DIR + File.separator));
        Files.write(local.toPath(), "%PDF contract".getBytes());
        ActivityCustomerAll all = openCustomer(customerId, 3);
        FragmentCustomerAttachment tab = tab(all, FragmentCustomerAttachment.class);
        waitUntil(() -> tab.attachments.size() == 1);
        // The row is built straight from the adapter, so no layout pass is needed to get it.
        View row = tab.adapter.getView(0, null, tab.mListView);
        assertTrue(texts(row).toString(), texts(row).contains("合同.pdf"));
        row.findViewById(R.id.rl_main_content).performClick();
        Intent view = Shadows.shadowOf(all).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewer intent's type is application/pdf, matching the .pdf name.
        assertEquals("application/pdf", view.getType());
    }

    /** A file not on the phone: 下载 opens the download screen, which fetches it from OSS and opens it. */
    @Test
    public void downloadAttachment() throws Exception {
        login();
        String customerId = newCustomer("褚十四");
        byte[] bytes = "%PDF policy scan".getBytes();
        String url = seedAttachment(customerId, "保单扫描.pdf", bytes);
        ActivityCustomerAll all = openCustomer(customerId, 3);
        Dialog4CustomerAttachmentOperate menu = operate(all);
        View sheet = menu.getDialog().getWindow().getDecorView();
        // The file is not on the phone, so the sheet offers no 打开 option.
        assertTrue(viewWithText(sheet, "打开") == null);
        clickText(sheet, "下载");
        // next() fails unless the download screen is the activity the customer view started last.
        ActivityAttachmentDoload download = next(all, ActivityAttachmentDoload.class);
        assertEquals("保单扫描.pdf", download.fileName.getText().toString());
        download.toDownload.performClick();
        waitToast("附件下载成功");
        File local = new File(UrlPathUtils.getLocalPath(url, AppConstants.ATTACHMENT_DIR + File.separator));
        assertArrayEquals(bytes, Files.readAllBytes(local.toPath()));
        // toOpen is visible only once the download has finished.
        assertEquals(View.VISIBLE, download.toOpen.getVisibility());
        download.toOpen.performClick();
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(download).getNextStartedActivity().getAction());
    }

    /** Off Wi-Fi a file of 1 MB or more is only written after 下载提醒 is confirmed. */
    @Test
    public void largeDownloadOffWifiAsksFirst() throws Exception {
        login();
        String customerId = newCustomer("沈十七");
        // 1200000 bytes is over 1 MB whether 1 MB is counted as 1000000 or 1048576 bytes.
        byte[] big = new byte[1200000];
        big[0] = 42;
        String url = seedAttachment(customerId, "录像.mp4", big);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Marks Wi-Fi as disconnected, so the download runs as if on mobile data.
        Shadows.shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.DISCONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, false, android.net.NetworkInfo.State.DISCONNECTED));
        ActivityCustomerAll all = openCustomer(customerId, 3);
        clickText(operate(all).getDialog().getWindow().getDecorView(), "下载");
        ActivityAttachmentDoload download = next(all, ActivityAttachmentDoload.class);
        download.toDownload.performClick();
        waitUntil(() -> viewWithText(latestDialog(), "下载提醒") != null);
        File local = new File(UrlPathUtils.getLocalPath(url, AppConstants.ATTACHMENT_DIR + File.separator));
        // Until 下载提醒 is confirmed the file is either missing or empty.
        assertTrue(!local.exists() || local.length() == 0);
        clickText(latestDialog(), "确定");
        waitToast("附件下载成功");
        // After the confirmation the whole 1200000 bytes are on disk.
        assertEquals(big.length, local.length());
    }

    /** 重命名 keeps the extension and renames on the server; the same name is refused (相同的文件名), so is another file's name. */
    @Test
    public void renameAttachment() throws Exception {
        login();
        String customerId = newCustomer("卫十五");
        seedAttachment(customerId, "照片.jpg", new byte[]{1, 2, 3});
        seedAttachment(customerId, "身份证.jpg", new byte[]{4, 5, 6});
        ActivityCustomerAll all = openCustomer(customerId, 3);
        Dialog4CustomerAttachmentOperate menu = operate(all);
        clickText(menu.getDialog().getWindow().getDecorView(), "重命名");
        Dialog4CustomerAttachmentRename rename = renameDialog(all);
        EditText name = rename.getmContentView().findViewById(R.id.customer_add_attachment_dialog_file_name_et);
        // The name field shows the name without its extension; the extension is kept apart.
        assertEquals("照片", name.getText().toString());
        View buttons = rename.getDialog().getWindow().getDecorView();
        // Keeping the name unchanged is refused at once with a toast, without a request.
        clickText(buttons, "确定");
        assertEquals("相同的文件名", ShadowToast.getTextOfLatestToast());
        // 身份证 is the other attachment's name.
        name.setText("身份证");
        clickText(buttons, "确定");
        // The sleep gives the rename request time to finish off the main thread, and idle then
        // delivers the answer on the main looper.
        Thread.sleep(500);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(rename.isAdded()); // refused by the server: the dialog stays
        // The first record still carries its old name.
        assertEquals("照片.jpg", attachmentsOf(customerId).get(0).get("fileName").getAsString());
        name.setText("家庭合影");
        clickText(buttons, "确定");
        waitToast("重命名成功");
        assertEquals("家庭合影.jpg", attachmentsOf(customerId).get(0).get("fileName").getAsString());
    }

    /** 删除 removes the attachment and its stored file; the tab shows the empty view again. */
    @Test
    public void deleteAttachment() throws Exception {
        login();
        String customerId = newCustomer("蒋十六");
        seedAttachment(customerId, "旧文件.doc", new byte[]{7, 7});
        ActivityCustomerAll all = openCustomer(customerId, 3);
        FragmentCustomerAttachment tab = tab(all, FragmentCustomerAttachment.class);
        Dialog4CustomerAttachmentOperate menu = operate(all);
        clickText(menu.getDialog().getWindow().getDecorView(), "删除");
        // Waits for both the empty list and the visible empty view.
        waitUntil(() -> tab.attachments.isEmpty() && tab.mEmptyView.getVisibility() == View.VISIBLE);
        assertTrue(attachmentsOf(customerId).isEmpty());
        // The list is the failure message, so a leftover object shows up by name.
        assertTrue(agentObjects().toString(), agentObjects().isEmpty());
        assertEquals(8, server.state.dynamics(12, customerId).get(0).activeType);
    }

    /** A web page's 打开 (EbtJsBridge.openWebview) downloads the offered document and opens it in a viewer app. */
    @Test
    public void webPageDocumentIsDownloadedAndOpened() throws Exception {
        login();
        byte[] pdf = "%PDF-1.4 clause".getBytes();
        // Puts the document into the files bucket under docs/clause.pdf.
        server.state.putObject("files", "docs/clause.pdf", pdf, "application/pdf");
        WebLauncher.startWebPage(RuntimeEnvironment.getApplication(), false, "条款", "https://m.policy-portal.example/pages/clause", false, true);
        // The web screen is started from the application context, so its intent is taken from the
        // application shadow.
        Intent start = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebBaseActivity web = Robolectric.buildActivity(WebBaseActivity.class, start).setup().get();
        // The JS bridge object exists only once the page's web content is set up.
        waitUntil(() -> web.mContentCurr.getJsObject() != null);
        // Calls the bridge's openWebview directly, as a script on the page would.
        web.mContentCurr.getJsObject().openWebview("https://m.policy-portal.example/files/files/docs/clause.pdf", "条款");
        waitUntil(() -> Shadows.shadowOf(web).peekNextStartedActivity() != null);
        Intent view = Shadows.shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file is saved in AppConstants.downloadDir under the last segment of the URL.
        assertArrayEquals(pdf, Files.readAllBytes(new File(AppConstants.downloadDir, "clause.pdf").toPath()));
    }

    // ------------------------------------------------------------------ steps

    /** Taps the first attachment row (not on the phone), which opens the operation sheet. */
    static Dialog4CustomerAttachmentOperate operate(ActivityCustomerAll all) {
        FragmentCustomerAttachment tab = tab(all, FragmentCustomerAttachment.class);
        waitUntil(() -> tab.attachments.size() > 0);
        // Tapping the row's content area opens the operation sheet, given that the file is not on
        // the phone.
        tab.adapter.getView(0, null, tab.mListView).findViewById(R.id.rl_main_content).performClick();
        // The dialog fragment is committed asynchronously, so the test waits until its tag
        // resolves.
        waitUntil(() -> all.getSupportFragmentManager().findFragmentByTag("Dialog4CustomerAttachmentOperate") != null);
        Dialog4CustomerAttachmentOperate d = (Dialog4CustomerAttachmentOperate) all.getSupportFragmentManager().findFragmentByTag("Dialog4CustomerAttachmentOperate");
        // getDialog() is null until the fragment has created its dialog.
        waitUntil(() -> d.getDialog() != null && d.getDialog().isShowing());
        return d;
    }

    /** An attachment the stand-in keeps (uploaded earlier): its object and its record. Returns its URL. */
    String seedAttachment(String customerId, String fileName, byte[] bytes) {
        // nanoTime keeps keys apart when a test seeds two files, as renameAttachment does; the
        // prefix matches the keys that uploads use.
        String key = "customer/12/attachment/" + System.nanoTime() + "_" + fileName;
        server.state.putObject("ebt-agent", key, bytes, null);
        // Uri.encode with "/" allowed keeps the key's slashes and escapes the rest, so "5_a b.pdf"
        // becomes "5_a%20b.pdf"; stored() decodes it back.
        String url = server.baseUrl() + "/ebt-agent/" + Uri.encode(key, "/");
        JsonObject t = new JsonObject();
        String id = "a" + System.nanoTime();
        t.addProperty("attachmentId", id);
        t.addProperty("customerId", customerId);
        t.addProperty("fileName", fileName);
        // content holds the size as a string, for example "3" for three bytes.
        t.addProperty("fileType", "0");
        t.addProperty("path", url);
        t.addProperty("content", String.valueOf(bytes.length));
        t.addProperty("lastUpdateTime", System.currentTimeMillis());
        // The record goes straight into the server's map for the account, the same map that
        // attachmentsOf reads.
        NoteRoutes.attachments(account).put(id, t);
        return url;
    }

    /** Waits for the empty attachments tab and taps its 新建附件 button (the action sheet opens). */
    FragmentCustomerAttachment openAttachmentMenu(ActivityCustomerAll all) {
        FragmentCustomerAttachment tab = tab(all, FragmentCustomerAttachment.class);
        // The empty view shows only while the customer has no attachments, so this step needs a
        // customer with no files yet.
        waitUntil(() -> tab.mEmptyView.getVisibility() == View.VISIBLE);
        assertEquals("新建附件", tab.mEmptyButton.getText().toString());
        tab.mEmptyButton.performClick();
        return tab;
    }

    /**
     * Finds the rename dialog by its tag "change_file_name" and waits until its content view
     * exists, since the field lookups need it.
     */
    static Dialog4CustomerAttachmentRename renameDialog(ActivityCustomerAll all) {
        waitUntil(() -> all.getSupportFragmentManager().findFragmentByTag("change_file_name") != null);
        Dialog4CustomerAttachmentRename d = (Dialog4CustomerAttachmentRename) all.getSupportFragmentManager().findFragmentByTag("change_file_name");
        waitUntil(() -> d.getmContentView() != null);
        return d;
    }

    /** The phone's media store holding these images. */
    static void gallery(java.util.concurrent.CountDownLatch gate, File... images) {
        // A fake media store: queries return the given files, and insert, update and delete change
        // nothing.
        ContentProvider media = new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
                try {
                    // Each query blocks until the latch is counted down; after that every query
                    // returns at once.
                    gate.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                // Each file gives one row holding its path and image/jpeg, in the order the files
                // were given.
                MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE});
                for (File f : images) c.addRow(new Object[]{f.getPath(), "image/jpeg"});
                return c;
            }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues v) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        };
        // Registering under MediaStore.AUTHORITY routes the resolver's media queries to this
        // provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
    }

    /**
     * Keeps the account's attachment records whose customerId matches, in the order the map's
     * values give them.
     */
    List<JsonObject> attachmentsOf(String customerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : NoteRoutes.attachments(account).values()) {
            if (customerId.equals(t.get("customerId").getAsString())) out.add(t);
        }
        return out;
    }

    State.StoredObject stored(JsonObject attachment) throws Exception {
        // getPath decodes the escaped URL path, and dropping "/ebt-agent/" leaves the object key,
        // for example customer/12/attachment/5_a b.pdf.
        String path = new URI(attachment.get("path").getAsString()).getPath();
        return server.state.getObject("ebt-agent", path.substring("/ebt-agent/".length()));
    }
}
