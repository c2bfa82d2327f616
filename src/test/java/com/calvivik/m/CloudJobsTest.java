package com.calvivik.m;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.cloud.ActCloudCache;
import com.calvivik.m.cloud.EbtVideoActivity;
import com.calvivik.m.cloud.db.DBController;
import com.calvivik.m.cloud.downloader.DownloadService;
import com.calvivik.m.cloud.downloader.callback.DownloadManager;
import com.calvivik.m.cloud.downloader.domain.DownloadInfo;
import com.calvivik.m.fragment.MineFragment;
import com.calvivik.m.homepage.TrainFragment;
import com.calvivik.m.utils.js.JsObject;
import com.sunglink.jdzyj.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import app.util.AppConstants;
import stub.server.CloudRoutes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Training-cloud cache jobs: a web page caches course videos, 我的 → 缓存 manages them, a cached video plays. */
@RunWith(RobolectricTestRunner.class)
public class CloudJobsTest extends AccountTestSupport {

    /** The download manager and its database handle live in statics a device loses with its process. */
    @Before
    public void forgetCache() throws Exception {
        for (Object[] f : new Object[][]{{DownloadService.class, "downloadManager"}, {DBController.class, "instance"}}) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // the app's database file lies in the external folder all tests share: empty the cache tables
        AppContext.daoMaster = null;
        DBController.getInstance();
        com.calvivik.m.data.greendao.DaoSession session = AppContext.getInstance().getDaoMaster().newSession();
        session.getMyDownloadInfLocalDao().deleteAll();
        session.getMyBusinessInfLocalDao().deleteAll();
        File[] old = new File(AppConstants.downloadDir).listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
    }

    private MainActivity main;

    private JsObject trainingPage() {
        storeLogin(null);
        main = startMain();
        main.bottomBar.tabViews.get(2).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        TrainFragment train = (TrainFragment) main.getSupportFragmentManager().findFragmentByTag("train");
        waitFor(() -> Shadows.shadowOf(train.webView).getLastLoadedUrl() != null);
        return (JsObject) Shadows.shadowOf(train.webView).getJavascriptInterface("EbtJsBridge");
    }

    private String courses(int... ids) throws Exception {
        JSONArray arr = new JSONArray();
        for (int id : ids) {
            JSONObject c = new JSONObject();
            c.put("id", id);
            c.put("title", CloudRoutes.course(server, id).get("title").getAsString());
            c.put("cover", server.baseUrl() + "/pages/module/32/icon.png");
            c.put("src", CloudRoutes.url(server, id));
            arr.put(c);
        }
        return arr.toString();
    }

    /** A tap on a ButterKnife button (it takes one tap per frame, so the frame is run after it). */
    private static void click(android.view.View v) {
        v.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static DownloadManager manager() {
        return DownloadService.getDownloadManager(RuntimeEnvironment.getApplication());
    }

    private void cacheBoth(JsObject bridge) throws Exception {
        bridge.nativeDL(courses(7, 8));
        waitFor(() -> manager().findAllDownloaded().size() == 2);
    }

    /** The page asks to cache two courses; the videos land in the download folder as "<id>_<title>.data" and the
     *  page reads the cached list and a course's local path. */
    @Test
    public void cacheCoursesFromPage() throws Exception {
        JsObject bridge = trainingPage();
        // the list nativeDL returns is read in two steps (cached, then caching): a course finishing in between is missed
        new JSONObject(bridge.nativeDL(courses(7, 8))).getJSONArray("data");
        waitFor(() -> manager().findAllDownloaded().size() == 2);
        File video = new File(AppConstants.downloadDir, "7_重疾险销售课.data");
        assertArrayEquals(server.state.getObject(CloudRoutes.BUCKET, "course/7/video.mp4").bytes, Files.readAllBytes(video.toPath()));
        JSONObject local = new JSONObject(bridge.getLocalVideo("{\"id\":7}"));
        assertEquals(video.getAbsolutePath(), local.getJSONObject("data").getString("url"));
        JSONArray all = new JSONObject(bridge.getNativeDLList()).getJSONArray("data");
        assertEquals(2, all.length());
        assertTrue(all.toString(), all.toString().contains("重疾险销售课.mp4") && all.toString().contains("年金险入门.mp4"));
        assertEquals("", bridge.getLocalVideo("{\"id\":99}"));
    }

    /** 我的 → 缓存 shows 已缓存 2 and 缓存中 (none); 编辑 → 全选 → 删除 → confirm removes the records and files. */
    @Test
    public void manageCachedCourses() throws Exception {
        cacheBoth(trainingPage());
        main.bottomBar.tabViews.get(4).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("mine");
        mine.myLearn.findViewById(R.id.area_huancun).performClick();
        ActCloudCache cache = open(ActCloudCache.class);
        waitFor(() -> "已缓存 2".equals(cache.mSlidingTabLayout.getTabAt(0).getText().toString()));
        assertEquals("缓存中 ", cache.mSlidingTabLayout.getTabAt(1).getText().toString());
        assertTrue(texts(root(cache)).contains("重疾险销售课.mp4"));

        click(cache.btnEdit);
        assertEquals("取消", cache.btnEdit.getText().toString());
        click(cache.tv_delete);
        waitToast("未选中");
        click(cache.tv_select_all);
        click(cache.tv_delete);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        waitFor(() -> "已缓存 ".equals(cache.mSlidingTabLayout.getTabAt(0).getText().toString()));
        assertEquals(0, manager().findAllDownloaded().size());
        assertFalse(new File(AppConstants.downloadDir, "7_重疾险销售课.data").exists());
    }

    /** A course the server cannot deliver stays under 缓存中. */
    @Test
    public void failedDownloadStaysInProgress() throws Exception {
        JsObject bridge = trainingPage();
        bridge.nativeDL("[{\"id\":9,\"title\":\"已下架课程\",\"cover\":\"\",\"src\":\"" + server.baseUrl() + "/zycloud/course/9/video.mp4\"}]");
        waitFor(() -> {
            List<DownloadInfo> going = manager().findAllDownloading();
            return going.size() == 1 && going.get(0).getStatus() == DownloadInfo.STATUS_ERROR;
        });
        assertEquals(0, manager().findAllDownloaded().size());
    }

    /** Dormant, started by nothing: the player opens a cached video with its title, pauses/plays and turns landscape. */
    @Test
    public void playCachedVideo() throws Exception {
        cacheBoth(trainingPage());
        File video = new File(AppConstants.downloadDir, "8_年金险入门.data");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EbtVideoActivity.class);
        intent.putExtra("video_path", video.getAbsolutePath());
        intent.putExtra("title", "年金险入门");
        EbtVideoActivity player = Robolectric.buildActivity(EbtVideoActivity.class, intent).setup().get();
        assertEquals(video.getAbsolutePath(), Shadows.shadowOf(player.mVvVideoView).getVideoPath());
        assertEquals("年金险入门", player.tvTitle.getText().toString());
        assertTrue(player.mVvVideoView.isPlaying());
        player.mBtStartPause.performClick();
        assertFalse(player.mVvVideoView.isPlaying());
        Shadows.shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one tap per frame
        player.mBtSwitch.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
    }
}
