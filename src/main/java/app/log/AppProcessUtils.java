/*
 * Queries ActivityManager and PackageManager about processes and packages: whether a named process
 * runs, whether a package is installed, whether this app's process is neither foreground nor
 * visible, and launching another app's entry activity. Each call reads live system state, so
 * results can change between calls.
 */
package app.log;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.core.BaseApplication;

import java.util.List;

public class AppProcessUtils {
    /**
     * 判断进程是否在运行
     */
    public static boolean isProcessRunning(String processName){
        ActivityManager am = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        for(int i=0;i<infos.size();i++){
            // Matches the full process name exactly, so a process named "pkg:remote" does not
            // match "pkg".
            if(infos.get(i).processName.equals(processName)){
                return true;
            }
        }
        return false;
    }

    /**
     * 判断应用是否安装
     */
    public static boolean isPackageInstalled(Context context,
                                             String packageName) {
        try {
            PackageInfo packageInfo = null;
            // A package that isn't installed makes getPackageInfo throw NameNotFoundException,
            // which the catch turns into false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    0);
            return null == packageInfo ? false : true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
        if (!tasks.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo task : tasks) {
                // Only the process named after the package, the main process, is checked; the
                // break stops the search there, and no match at all yields false.
                if (task.processName.equals(context.getPackageName())) {
                    if (task.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && task.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                        return true;
                    }
                    break;
                }
            }
        }
        return false;
    }

    public static void launchApp(Context context, String packageName){
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // Exceptions from resolving or starting the activity are caught and printed, so a
            // failed launch is silent to the caller.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
