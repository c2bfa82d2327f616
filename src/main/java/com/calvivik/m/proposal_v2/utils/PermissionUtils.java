/*
 * Static helpers for runtime permissions and the settings screen, with no shared state between
 * them. checkPermission and isPermissionGranted test one permission: the first logs its result and
 * treats API levels below 23 as granted, while the second relies on PermissionChecker alone.
 * requestPermission and shouldShowRequestPermission forward to ActivityCompat, gotoSettings opens
 * the system application settings, and getTopActivity reads the framework's activity records
 * through reflection.
 */
package com.calvivik.m.proposal_v2.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.util.ArrayMap;

import app.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 对拍照、常用权限开启验证。
 * 调用checkPermission 传入对应权限 Manifest.permission.CAMERA 查看授权是否获取
 */
public class PermissionUtils {

    /**
     *  传入 Manifest.permission.CAMERA 来检查拍照权限
     * 传入 Manifest.permission.RECORD_AUDIO 可以检查 录音权限
     * ...
     * */
    public static boolean checkPermission(Context context, String permission) {
        // Runtime permissions start at API 23; below that they are granted at install time, so no
        // check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogUtils.logInfo("SDK < 6.0 默认开启权限");
            return true;
        }
        // 使用 ContextCompat.checkSelfPermission 传入权限 则是检查 是否开启了权限。
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            LogUtils.logInfo(permission + "权限已经启用");
            return true;
        } else {
            LogUtils.logInfo(permission + "权限已经启禁用");
            return false;
        }

    }

    /**
     * 传入 Manifest.permission.CAMERA 来检查拍照权限
     * 传入 Manifest.permission.RECORD_AUDIO 可以检查 录音权限
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        // PermissionChecker can also report a denial through app-op state; any result other than
        // GRANTED gives false.
        if (PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 通过反射，获取 ActivityThread 记录中的第一个 activity
     *
     * @return 找不到时为 null
     */

    public static Activity getTopActivity() {
        Activity activity = null;
        try {

            // currentActivityThread is static, so it is invoked with a null receiver below;
            // mActivities is private, hence setAccessible.
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getDeclaredMethod("currentActivityThread");
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            Object activityThread = method.invoke(null);
            activitiesField.setAccessible(true);

            // Only API 19 and up is handled, where the field is cast to android.util.ArrayMap; on
            // older versions this returns null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ArrayMap activities = (ArrayMap) activitiesField.get(activityThread);
                // Takes the first record in the map's value order and stops; an empty map leaves
                // the result null.
                for (Object activityRecord : activities.values()) {
                    Class activityRecordClass = Class.forName("android.app.ActivityThread$ActivityClientRecord");
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    activity = (Activity) activityField.get(activityRecord);
                    break;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return activity;
    }


    public static void gotoSettings(Context context) {
        // This opens the general application settings list; no new-task flag is added, so the
        // context should be an Activity.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
        context.startActivity(intent);
    }


    public static void requestPermission(Activity activity, String[] permissionList, int requestCode) {
        // The outcome arrives in the activity's onRequestPermissionsResult with this requestCode.
        ActivityCompat.requestPermissions(activity, permissionList, requestCode);
    }

    public static boolean shouldShowRequestPermission(Activity activity, String permissionName) {
        // True when the user denied the permission before without choosing not to be asked again.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionName);
    }
}
