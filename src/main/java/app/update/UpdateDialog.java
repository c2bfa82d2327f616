/*
 * Builds and shows an alert dialog that lists the new version's changelog and starts downloading
 * the given URL on confirmation. When the reply marks the upgrade as mandatory, there is no cancel
 * button and back or outside taps cannot close it, so confirming is the only way out. The optional
 * callback hears onConfirm after the download starts, and cancel from either the cancel button or
 * a cancel dismissal.
 */
package app.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.calvivik.m.data.entity.ResIsLastVersion;
import com.calvivik.m.data.entity.ResVersionLog;
import com.calvivik.m.update.UpdateDownload;
import com.sunglink.jdzyj.R;

import app.util.AppConstants;

import java.util.List;

public class UpdateDialog {

    public static void showUpdateDialog(final Activity activity, ResIsLastVersion  resIsLastVersion, final String url, final UpdateDialog.ConfirmCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        boolean mustUpgrade = false;
        if (resIsLastVersion != null) {
            // Only a mustUpgrade value of 1 forces the upgrade; a null reply keeps it optional.
            mustUpgrade = (resIsLastVersion.getZyjVersion().getMustUpgrade() == 1) ? true : false;
        }
        if (mustUpgrade) {
            builder.setCancelable(false);
        } else {
            builder.setNegativeButton(R.string.update_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Calling dismiss does not fire the cancel listener, so the callback is told
                    // here directly.
                    dialogInterface.dismiss();
                    if (null != callback) {callback.cancel();}
                }
            });

        }
        builder.setTitle(R.string.update_title);
        StringBuffer sb = new StringBuffer();
        List<ResVersionLog> logList = resIsLastVersion != null ? resIsLastVersion.getLogList() : null;
        if (logList != null && logList.size() > 0) {
            for (int i = 0; i < logList.size(); i++) {
                sb.append(logList.get(i).getVersionDescription());
                sb.append("\n");
            }
        }
        // With no reply or an empty log list, the message falls back to the default confirm
        // string.
        if (sb.length() > 0) {
            builder.setMessage(sb.toString());
        } else {
            builder.setMessage(R.string.update_confirm_label);
        }

        builder.setPositiveButton(R.string.update_sure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                UpdateDownload.Builder downloadBuilder = UpdateDownload.Builder.create(url);
                downloadBuilder.setSavePath(AppConstants.DOWNLOAD_PATH);
                downloadBuilder.setSmallIcon(-1);
                downloadBuilder.setLargeIcon(-1);
                // The download is started before the dialog closes and before the callback is
                // notified.
                downloadBuilder.start(activity);
                dialog.dismiss();
                if (null != callback) {callback.onConfirm();}

            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Fires on back or outside taps, which the mandatory case disables through
                // setCancelable(false).
                if (null != callback) {callback.cancel();}
            }
        });
        builder.show();
    }

    public interface ConfirmCallback{
        void onConfirm();
        void cancel();
    }
}
