package shared.common.app.activity.state;

import android.app.Activity;
import android.os.Build;

/** Activity state checks. */
public class ActivityHelper {

    /** true while the activity can still show dialogs (not finishing, not destroyed). */
    public static boolean isAlive(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }
}
