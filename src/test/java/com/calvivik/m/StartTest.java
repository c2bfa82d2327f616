/*
 * Robolectric tests that follow the app's launch from IndexActivity through the intro, login,
 * permission dialog and MainActivity, and check the local data and the agreement dialog that a
 * start leaves behind. Most tests share startFromLauncher: it grants the two permissions, writes
 * firststart=false into the "phone" preferences, builds IndexActivity, advances the main looper 2
 * s and then uses next to get the screen reached. Tests that must reach MainActivity call
 * storeLogin first. Preferences and files written by one start stay visible to later starts in the
 * same test, which the privacy test relies on across three starts.
 */
package com.calvivik.m;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import com.calvivik.m.activity.IndexActivity;
import com.calvivik.m.activity.IndexViewPagerActivity;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.activity.MainActivity;
import com.sunglink.jdzyj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.calvivik.m.commons.widgets.view.EBTDialog;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.time.Duration;

import app.data.DataLoader;
import app.util.AppConstants;

import app.log.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    /** A first start asks for the permissions, shows the intro, whose button leads to the login screen. */
    @Test
    public void firstStartShowsIntroThenLogin() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppContext);
        // Both permissions are granted before IndexActivity is built, so the permission request of
        // a first start is answered as granted and the intro follows.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        IndexViewPagerActivity intro = next(index, IndexViewPagerActivity.class);
        // The intro pager must hold exactly four pages; changing the intro adapter's page count
        // breaks this line.
        assertEquals(4, intro.viewPager.getAdapter().getCount());
        intro.findViewById(R.id.button).performClick();
        LoginActivity login = next(intro, LoginActivity.class);
        assertTrue(texts(login.getWindow().getDecorView()).toString(), login.getWindow().getDecorView().isShown());
        // firststart reads as true when absent; passing through the intro must store false, the
        // same key startFromLauncher writes directly to skip the intro.
        assertTrue(!app.getSharedPreferences("phone", Context.MODE_PRIVATE).getBoolean("firststart", true));
    }

    /** A start with a stored login (token, user id, registered company) goes to MainActivity after 2 s. */
    @Test
    public void storedLoginStartsMain() {
        storeLogin();
        // startFromLauncher advances the main looper 2 s, which covers the delayed hand-off from
        // IndexActivity to MainActivity when a login is stored.
        MainActivity main = startFromLauncher(MainActivity.class);
        assertNotNull(main.findViewById(R.id.main_bottom_tablayout));
    }

    /** A refused permission shows the dialog; 取消 ends the app. */
    @Test
    public void refusedPermissionShowsDialog() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The permission request is run by a framework fragment found by this tag; the test feeds
        // it a result directly instead of going through a system dialog.
        Fragment asker = index.getFragmentManager().findFragmentByTag("app.permission.PermissionRequester");
        // Only WRITE_EXTERNAL_STORAGE is denied, so a single refusal in the pair must be enough
        // for the dialog to appear.
        asker.onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // The dialog is shown through the main looper, so it is idled before isAdded is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        EBTDialog dialog = index.permissionDialog;
        assertTrue(dialog.isAdded());
        assertTrue(texts(dialog.getView()).toString(), texts(dialog.getView()).contains("取消"));
        // In this dialog btn1 is the 取消 button, and clicking it must finish IndexActivity.
        Button cancel = dialog.getView().findViewById(R.id.btn1);
        assertEquals("取消", cancel.getText().toString());
        cancel.performClick();
        assertTrue(index.isFinishing());
    }

    /** The start copies the local database (R.raw.ebt) and the web and share assets, and stamps the data version. */
    @Test
    public void startBootstrapsLocalData() {
        storeLogin();
        startFromLauncher(MainActivity.class);
        // The start must have copied R.raw.ebt to AppConstants.dbFilePath before MainActivity is
        // returned.
        File db = new File(AppConstants.dbFilePath);
        assertTrue(db.isFile());
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // All three named tables must exist; a count below 3 means the copied database lacks one
        // of them.
        try (Cursor c = sql.rawQuery("select name from sqlite_master where type='table' and name in ('customer_simple','customer_note','customer_attachment')", null)) {
            assertEquals(3, c.getCount());
        }
        // The database's user version must equal DataLoader's version string parsed as an int,
        // e.g. "5" gives 5; a non-numeric string throws here.
        assertEquals(Integer.parseInt(DataLoader.getDbVersion()), sql.getVersion());
        sql.close();
        assertTrue(new File(AppConstants.webDir + "theme.css").length() > 0);
        assertTrue(new File(AppConstants.imageDir, "card.png").length() > 0);
        // An empty .nomedia file is enough, so only its existence is checked, while the copied
        // assets must be non-empty.
        assertTrue(new File(AppConstants.imageDir, ".nomedia").exists());
    }

    /** The first MainActivity start asks for the agreement; 同意 shows the home tab and is remembered, 不同意 ends the app. */
    @Test
    public void privacyDialogAgreeAndDisagree() {
        storeLogin();
        MainActivity main = startFromLauncher(MainActivity.class);
        // The agreement dialog is added under the tag "MainActivity"; here btn1 is 不同意 and must
        // finish the screen.
        EBTDialog dialog = (EBTDialog) main.getSupportFragmentManager().findFragmentByTag("MainActivity");
        assertTrue(texts(dialog.getView()).contains("用户协议及隐私政策"));
        dialog.getView().findViewById(R.id.btn1).performClick();
        assertTrue(main.isFinishing());

        // Disagreeing stored nothing, so the second start shows the dialog again; btn2 (同意) must
        // keep the screen open, show the "dynamic" tab and store isShownPrivicy.
        MainActivity again = startFromLauncher(MainActivity.class);
        dialog = (EBTDialog) again.getSupportFragmentManager().findFragmentByTag("MainActivity");
        dialog.getView().findViewById(R.id.btn2).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isFinishing());
        assertTrue(again.getSupportFragmentManager().findFragmentByTag("dynamic").isVisible());
        assertTrue(PreferenceUtils.getBoolean(RuntimeEnvironment.getApplication(), "isShownPrivicy", false));
        MainActivity third = startFromLauncher(MainActivity.class);
        // With isShownPrivicy stored, the third start adds no dialog and the "dynamic" home
        // fragment is visible at once.
        assertTrue(third.getSupportFragmentManager().findFragmentByTag("MainActivity") == null);
        assertTrue(third.getSupportFragmentManager().findFragmentByTag("dynamic").isVisible());
    }

    /** Starts the app from the launcher with the permissions granted (not the first start) and returns the screen reached. */
    private <T extends FragmentActivity> T startFromLauncher(Class<T> expected) {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // firststart=false makes IndexActivity skip the intro, so the stored login alone decides
        // which screen follows.
        app.getSharedPreferences("phone", Context.MODE_PRIVATE).edit().putBoolean("firststart", false).commit();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(index, expected);
    }
}
