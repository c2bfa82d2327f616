/*
 * Shows a dialog explaining that a permission was refused, with a cancel button and a button that
 * opens this app's details page in the system settings.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Tells the user a permission was refused and offers the app's system settings page.
 */
public class PermissionHintUtils {

    public static void showSettingsHint(final Activity activity, String message) {
        // Nothing is shown when there is no activity or it is finishing, so no dialog is attached
        // to a window that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("权限提示")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A package: URI built from this app's package name selects this app's own
                        // details screen.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        // If no activity can handle the details intent, the RuntimeException is
                        // caught and the general settings screen is opened instead.
                        try {
                            activity.startActivity(intent);
                        } catch (RuntimeException e) {
                            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                        }
                    }
                })
                .show();
    }
}
