/*
 * Opens the system dialer filled in from a tel: uri and leaves placing the call to the user; a
 * null activity or uri does nothing, and a device with no dialer gets a toast instead of a crash.
 */
package common.app.core.device.phone;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.log.ToastUtils;

/** Opens the dialer with a number (tel: uri); the user places the call. */
public class DialHelper {

    public static void dial(Activity activity, Uri telUri) {
        if (activity == null || telUri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(activity, "无法打开拨号");
        }
    }
}
