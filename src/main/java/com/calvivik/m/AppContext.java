/*
 * Application subclass that holds app-wide static state: the running instance, the current user, a
 * time offset and a lazily opened database. onCreate sets the instance and loads the saved user,
 * then starts push, analytics and the download manager. Static helpers read that state and fall
 * back to a new empty user or the system clock when it is missing. Logging out resets the push
 * alias and tags, clears the in-memory user and the stored user, and can restart at the login
 * screen.
 */
package com.calvivik.m;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.StrictMode;
import android.os.SystemClock;
import android.support.multidex.MultiDex;

import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.cloud.downloader.DownloadService;
import com.calvivik.m.cloud.downloader.config.Config;
import com.calvivik.m.data.DatabaseManager;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.middle.EBTGetAdviceInfo;
import com.calvivik.m.data.greendao.DaoMaster;
import com.calvivik.m.jpush.JPushUtil;
import com.squareup.leakcanary.LeakCanary;
import com.tendcloud.tenddata.TCAgent;

import app.util.AppConstants;
import app.download.UserStore;
import app.core.BaseApplication;

public class AppContext extends BaseApplication {

    /**
     * Zero means no offset is in use; see getCurrentTime.
     */
    public static long timeOffset;
    public static UserInfo userInfo;
    public static AppContext instance;
    public static DaoMaster daoMaster;

    public static void logout(Context context) {
        // The push alias and tags are reset first, then the in-memory user is cleared, then the
        // stored copy, so a later loadUserInfo finds nothing.
        JPushUtil.resetAlisAndTagsWhenLogout(context);
        getUserInfo().clearUserInfo();
        UserStore.clearSavedUser();
    }

    public static long getCurrentTime() {
        // With a non-zero offset the time is built from the since-boot clock, which changes to the
        // device clock do not move; e.g. elapsedRealtime 1000 and offset 5000 give 6000.
        if (timeOffset == 0) {
            return System.currentTimeMillis();
        }
        return SystemClock.elapsedRealtime() + timeOffset;
    }

    public static UserInfo getUserInfo() {
        // Lazily creates an empty user, so callers never get null here.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static Context mContext;

    public static void setmContext(Context context) {
        mContext = context;
    }

    public static AppContext getAppContext() {
        return instance;
    }

    /**
     * The logged-in user (same object as getUserInfo).
     */
    public static UserInfo getCurrentUser() {
        return getUserInfo();
    }

    /**
     * Makes sure the saved user is loaded, e.g. when a screen is recreated in a new process.
     */
    public static void checkInit() {
        // Before onCreate has run there is nothing to load from.
        if (instance == null) {
            return;
        }
        // Only a missing or logged-out user is replaced, and only when a saved user exists;
        // otherwise the current object stays.
        if (userInfo == null || !userInfo.isLogined()) {
            UserInfo saved = UserStore.loadUserInfo();
            if (saved != null) {
                userInfo = saved;
            }
        }
    }

    public boolean isLogined() {
        return getUserInfo().isLogined();
    }

    public boolean isRegisterCompany() {
        return getUserInfo().isRegisterCompany();
    }

    public static void logoutToLogin(Context context) {
        logout(context);
        Intent i = new Intent(context, LoginActivity.class);
        // NEW_TASK lets this start from a non-activity context; CLEAR_TASK drops the existing back
        // stack so Back does not return to logged-in screens.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }

    @Override
    public String getChannelName() {
        return EBTGetAdviceInfo.getMetadata(this, "TD_CHANNEL_ID");
    }

    public static void setUserInfo(UserInfo u) {
        // Updates the shared object in place instead of replacing the reference, so objects
        // earlier returned by getUserInfo see the change.
        getUserInfo().set(u);
    }

    @Override
    public long getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Reported as 0 when the package info cannot be found.
            return 0;
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before classes from secondary dex files are loaded.
        MultiDex.install(this);
    }

    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {

            // The schema version comes from DatabaseManager, and the helper below does no create,
            // upgrade or downgrade work, so opening at a different stored version changes nothing.
            // Overriding onDowngrade also avoids SQLiteOpenHelper's default exception when the
            // version drops.
            int version = DatabaseManager.getInstance(this.getBaseContext()).getDbVersion();
            SQLiteOpenHelper helper = new SQLiteOpenHelper(getBaseContext(), AppConstants.DB_NAME, null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }

                @Override
                public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };

            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    @Override
    public boolean isDebuggable() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        LeakCanary.install(this);

        // Set before the init calls below, in case they reach the app through getInstance.
        instance = this;
        com.calvivik.m.AppContext.setmContext(this);
        JPushUtil.init(this);
        // Replaces userInfo with the stored user; if that is null, getUserInfo later makes an
        // empty one.
        loadUserInfo();
        TCAgent.init(getApplicationContext());
        // Uncaught exceptions are reported through the analytics agent.
        TCAgent.setReportUncaughtExceptions(true);

        // 下载设置
        Config config = new Config();
        DownloadService.getDownloadManager(getApplicationContext(), config);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // An empty builder installs a VM policy with no checks enabled, replacing any set
            // earlier.
            StrictMode.setVmPolicy(builder.build());
        }
    }

    public void exitApp() {
        // Ends the process at once with status 0.
        System.exit(0);
    }

    public final void loadUserInfo() {
        userInfo = UserStore.loadUserInfo();
    }


}
