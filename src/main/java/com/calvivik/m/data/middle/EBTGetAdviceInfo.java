/*
 * Static helpers that read device and app identity values and return them as strings, each
 * fetching the application context from the AppContext singleton on every call. The single-value
 * getters are independent of each other. getDeviceInfo combines several of the same sources,
 * falling back from the telephony device id to ANDROID_ID, and packs them into one JSON string.
 * Package lookups catch their exceptions and return an empty or zero value on failure instead of
 * throwing.
 */
package com.calvivik.m.data.middle;

import com.calvivik.m.AppContext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取手机设备信息
 */
public class EBTGetAdviceInfo {
    //UID
    public static String getUid() {
        // Same value as getAndroidId, so callers asking for a uid get the ANDROID_ID setting.
        return getAndroidId();
    }

    // 获取系统版本
    public static String getSystemVersion() {
        return "Android-" + android.os.Build.VERSION.RELEASE;
    }

    // 获取版本号
    public static String getVersionCode() {
        try {
            PackageInfo pinfo = AppContext.getInstance().getPackageManager().getPackageInfo(AppContext.getInstance().getPackageName(), 0);
            // Returns the integer versionCode as decimal text; on a lookup failure this method
            // yields an empty string, whereas getApkVersionKey yields "0".
            return pinfo.versionCode + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 获取版本名
    public static String getVersionName() {
        try {
            PackageInfo pinfo = AppContext.getInstance().getPackageManager().getPackageInfo(AppContext.getInstance().getPackageName(), 0);
            // May be null if the package declares no versionName; getAppVersionName maps that case
            // to an empty string.
            return pinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    // 获取AndroidId
    public static String getAndroidId() {
        return Settings.Secure.getString(AppContext.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // 获取DeviceId
    @SuppressLint("MissingPermission")
    public static String getDeviceId() {
        // An empty string comes back only when the telephony service is missing; otherwise the
        // platform result is passed through, and that can be null.
        TelephonyManager tm = (TelephonyManager) AppContext.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";
        if (tm != null)
            deviceId = tm.getDeviceId();
        return deviceId;
    }

    // 获取系统版本
    public static String getOSVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    // 获取设备型号
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    //获取ApkVersionKey
    public static String getApkVersionKey() {
        Context context = AppContext.getInstance();

        PackageInfo packageInfo;
        int currentVersionCode = 0;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            currentVersionCode = packageInfo.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }

        return currentVersionCode + "";
    }

    //获取deviceBrand
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    //获取macAddress
    public static String getMacAddress() {
        WifiManager wifi = (WifiManager) AppContext.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String macStr = "";
        if (wifi != null)
            macStr = wifi.getConnectionInfo().getMacAddress();
        return macStr;
    }

    //获取应用版本名
    public static String getAppVersionName() {
        String verName = "";
        try {
            verName = AppContext.getInstance().getPackageManager().getPackageInfo(AppContext.getInstance().getPackageName(), 0).versionName;
            // A null or empty versionName is handled the same way, and the exception path returns
            // the initial "", so this method never returns null.
            if (verName != null && verName.length() > 0) {
                return verName;
            }
            return "";
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return verName;
    }

    /**
     * 获取设备信息
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceInfo() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        JSONObject jb = new JSONObject();

        Context context = AppContext.getInstance();
        String uniqueId;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null device id is replaced by ANDROID_ID, so DeviceSN carries whichever identifier is
        // available.
        uniqueId = tm.getDeviceId();

        if (uniqueId == null) {
            uniqueId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String macStr = null;
        if (wifi != null) {
            macStr = wifi.getConnectionInfo().getMacAddress();
        }
        // Each entry is a {name, value} object; with org.json, putting a null value removes the
        // key, so a null MAC leaves the DeviceMac entry with only its name. The result has the
        // shape {"equipment":[{"name":"DeviceSN","value":...}, ...]}, with seven entries in this
        // order.
        jsonArray.put(new JSONObject().put("name", "DeviceSN").put("value", uniqueId));
        jsonArray.put(new JSONObject().put("name", "DeviceMac").put("value", macStr));
        jsonArray.put(new JSONObject().put("name", "Brand").put("value", android.os.Build.BRAND));
        jsonArray.put(new JSONObject().put("name", "Manufacturer").put("value", android.os.Build.MANUFACTURER));
        jsonArray.put(new JSONObject().put("name", "DevModel").put("value", android.os.Build.MODEL));
        // OsName holds only the release string, without the "Android-" prefix that
        // getSystemVersion adds.
        jsonArray.put(new JSONObject().put("name", "OsName").put("value", android.os.Build.VERSION.RELEASE));
        jsonArray.put(new JSONObject().put("name", "EbtApkVersion").put("value", EBTGetAdviceInfo.getAppVersionName()));
        jb.put("equipment", jsonArray);
        return jb.toString();
    }

    /**
     * Reads a meta-data value from the app's manifest. It returns "" when the package lookup fails
     * or there is no meta-data bundle, but null when the bundle exists and the key is absent or
     * not a string.
     */
    public static String getMetadata(Context context, String name) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                return metaData.getString(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
