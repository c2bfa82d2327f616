package app.ui.handler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version of the installed app, as the version queries send it.
 */
public class VersionUtils {

    /** versionCode of the installed package (0 when it cannot be read). */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return 0;
        }
    }

    /** First argument of the version-log query: the installed versionCode. */
    public static Integer getVersionArgs(Context context) {
        return getVersionCode(context);
    }
}
