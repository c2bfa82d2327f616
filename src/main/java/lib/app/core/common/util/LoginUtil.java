package lib.app.core.common.util;

import android.app.ActivityManager;
import android.content.Context;

import com.calvivik.m.AppContext;

import java.util.List;

/** Whether the app is in front of the user. */
public class LoginUtil {

    /** true when a process of the package is the foreground process. */
    public static boolean isAppOnTop(String packageName) {
        Context context = AppContext.getInstance();
        if (context == null || packageName == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName != null && process.processName.startsWith(packageName)) {
                return true;
            }
        }
        return false;
    }

    /** true when the app's process is not the foreground process (in the background). */
    public static boolean isBackground(Context context) {
        return !isAppOnTop(context.getPackageName());
    }
}
