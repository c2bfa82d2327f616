/*
 * Reads the app's own package details through the PackageManager of the BaseApplication singleton
 * or a given Context: version code and name as strings, a meta-data string by key, and the OS
 * release. Lookup failures fall back to the text NO_APK for versions and to an empty string for
 * meta-data.
 */
package app.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import app.core.BaseApplication;

public class AppInfoUtils {
    public static String getVersionCode() {
        String appVersion = "";
        try {
            // versionCode is an int, so appending the empty string turns a code of 42 into "42".
            appVersion = BaseApplication.getInstance().getPackageManager().
                    getPackageInfo(BaseApplication.getInstance().getPackageName(),
                            0).versionCode + "";

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersion = "NO_APK";
        }

        return appVersion;
    }

    public static String getVersionName() {
        String appVersion = "";
        try {
            // Appending "" makes a null versionName come back as the text "null".
            appVersion = BaseApplication.getInstance().getPackageManager().getPackageInfo(BaseApplication.getInstance().getPackageName(),
                    0).versionName + "";

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersion = "NO_APK";
        }
        return appVersion;
    }

    /**
     * get data through assigning key
     */
    public static String getMetaData(Context context, String key) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle != null) {
                // getString gives null when the bundle lacks the key, so callers can receive null
                // as well as "".
                return bundle.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取当前手机的操作系统版本
     */
    public static String getOsVersion() {
        String androidStr = "Android";
        // For a device whose release is "9" this yields "Android-9".
        androidStr += "-" + Build.VERSION.RELEASE;
        return androidStr;
    }
}
