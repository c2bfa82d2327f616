/*
 * Opens the phone dialer for a number. dialNumber wraps the number in a tel: URI, and
 * callWithPermission requests three call-related permissions before acting. If they are granted it
 * starts an ACTION_DIAL intent with that URI; otherwise it shows a toast asking the user to allow
 * them.
 */
package app.attach;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.log.ToastUtils;
import app.permission.PermissionRequester;

public class DialUtils {

    public static void dialNumber(Activity activity, String phoneNumber) {
        callWithPermission(activity, Uri.parse("tel:" + phoneNumber));
    }

    public static void callWithPermission(final Activity activity, final Uri uri) {
        new PermissionRequester(activity)
                .request(Manifest.permission.CALL_PHONE, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_CALL_LOG)
                .subscribe(granted -> {
                    if (granted) {
                        Intent intent = new Intent();
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call itself.
                        intent.setAction(Intent.ACTION_DIAL);
                        intent.setData(uri);
                        activity.startActivity(intent);
                    } else {
                        ToastUtils.showToast(activity, "请允许相关权限，才能拨打电话并生成更准确的客户报告");
                    }
                });
    }
}
