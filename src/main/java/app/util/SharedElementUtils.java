/*
 * Sets an activity's exit shared-element callback only on API 22 (LOLLIPOP_MR1) and above. On
 * older versions the call does nothing.
 */
package app.util;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.os.Build;

/**
 * 共享元素过渡帮助类
 */
public class SharedElementUtils {
    public static void setExitCallback(Activity activity, SharedElementCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            activity.setExitSharedElementCallback(callback);
        }
    }
}
