/*
 * Asks the server whether the installed build is the latest and, if not, records the answer in
 * preferences and shows the update dialog. checkForUpdate clears the stored flag and download URL,
 * then runs the request off the main thread and handles the reply on it. onVersionResult stores
 * the flag, URL, check time and joined changelog, and showUpdateIfNeeded decides from those stored
 * preferences rather than from the reply object. The listener gets onCheckStart first and then one
 * onCheckResult, except when the device is offline or the activity is finishing.
 */
package app.update;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calvivik.m.AppContext;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.entity.ResIsLastVersion;
import com.calvivik.m.data.entity.ResVersionLog;

import app.ApiClient;
import app.log.NetworkUtils;
import app.util.DateUtils2;
import app.util.PreferenceHelper;
import app.ui.handler.VersionUtils;

import java.util.Date;
import java.util.List;

/**
 * 版本更新工具
 */
public class UpdateChecker {

    public Activity activity;
    public UpdateCheckListener listener;

    /**
     * Last reply payload, null until a reply arrives; passed to the dialog for its forced-upgrade
     * flag and changelog.
     */
    public ResIsLastVersion latestVersion;



    /**
     * Reads versionName from the package manager and gives "NO_APK" if the lookup fails; a null
     * versionName becomes the string "null" because it is concatenated onto an empty string.
     */
    public static String getVersionName() {
        String version;
        PackageInfo info;
        try {
            info = AppContext.getInstance().getPackageManager().getPackageInfo(AppContext.getInstance().getPackageName(), 0);
            version = "" + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "NO_APK";
        }
        return version;
    }

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    private void onVersionResult(BaseDataResult dataResult) {

        StringBuffer sb = new StringBuffer();

        latestVersion = (ResIsLastVersion) dataResult.getData();

        // A null payload is handled the same as being up to date and clears the stored flag.
        if(latestVersion != null && !latestVersion.isIsLatestVersion()) {
            // The flag is stored before the URL, and showUpdateIfNeeded needs both, so an empty
            // version address means no dialog is shown.
            saveHasApk(true);
            saveCheckTime();

            //加入首选项
            PreferenceHelper.getInstance(activity).putString("setting_about_new_apk_url", latestVersion.getZyjVersion().getVersionAddress());

            List<ResVersionLog> logList = latestVersion.getLogList();

            // The changelog preference is rewritten only when the log list has entries; otherwise
            // the earlier text stays. Each description is followed by a newline, so entries "a"
            // and "b" give "a\nb\n".
            if(logList != null && logList.size() > 0) {
                for(int i = 0; i < logList.size(); i++) {
                    sb.append(logList.get(i).getVersionDescription());
                    sb.append("\n");
                }
                if(sb.length() > 0) {
                    PreferenceHelper.getInstance(activity).putString("setting_about_apk_update_content", sb.toString());
                } else {
                    PreferenceHelper.getInstance(activity).putString("setting_about_apk_update_content", "");
                }
            }
        }else {
            saveHasApk(false);
        }

        // Stops before showing a dialog on a closing activity; in that case the listener receives
        // no result.
        if (activity.isFinishing()) {
            return;
        }
        showUpdateIfNeeded();
    }

    private void onVersionError(Throwable error) {
        error.printStackTrace();
        if (listener != null) {
            listener.onCheckResult(false);
        }
    }

    public final void showUpdateIfNeeded() {
        // Decides only from stored preferences, so a later call can reuse an earlier check;
        // latestVersion may then be null, which gives the dialog its default message and no forced
        // upgrade.
        boolean hasNew = PreferenceHelper.getInstance(activity).getBoolean("setting_about_new_has_apk");
        String url = PreferenceHelper.getInstance(activity).getString("setting_about_new_apk_url");
        if(hasNew && !TextUtils.isEmpty(url)) {
            UpdateDialog.showUpdateDialog(activity, latestVersion, url, null);
            if (listener != null) {
                listener.onCheckResult(true);
            }
        } else {
            if (listener != null) {
                listener.onCheckResult(false);
            }
        }
    }

    public final void saveCheckTime() {
        String currentTime = DateUtils2.formatDate(new Date());
        // If the formatter yields null or an empty string, nothing is stored and the previous
        // check time remains.
        if(currentTime == null || currentTime.length() == 0) {
            return;
        }
        PreferenceHelper.getInstance(activity).putString("setting_about_apk_check_time", currentTime);
    }

    public final void saveHasApk(boolean isNew) {
        if(isNew) {
            PreferenceHelper.getInstance(activity).putBoolean("setting_about_new_has_apk", true);

        }else{
            PreferenceHelper.getInstance(activity).putBoolean("setting_about_new_has_apk", false);
        }
    }

    public void setListener(UpdateCheckListener listener) {
        this.listener = listener;
    }

    public void checkForUpdate(UpdateCheckListener listener) {

        // When offline, returns before the listener is stored or any of its methods is called.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            return;
        }
        this.setListener(listener);

        if (this.listener != null) {
            this.listener.onCheckStart();
        }

        // Clearing both values before the request means a failed request leaves no stale update
        // for showUpdateIfNeeded to offer.
        PreferenceHelper.getInstance(activity).putBoolean("setting_about_new_has_apk", false);
        PreferenceHelper.getInstance(activity).putString("setting_about_new_apk_url", null);
        int verCode = VersionUtils.getVersionCode(activity);
        // These fixed values are sent unchanged alongside the installed version code.
        int platform = 1;
        int pageNum = 0;
        // The request runs on the io scheduler and both callbacks run on the Android main thread,
        // where the dialog can be shown.
        ApiClient.getApi()
                .isLatestVersion(verCode,platform,pageNum)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((dr) -> onVersionResult(dr),
                        e -> onVersionError(e)
                );

    }

    /**
     * onCheckStart comes before the request; onCheckResult is true only when the dialog was shown
     * and false after an error.
     */
    public interface UpdateCheckListener{
        void onCheckStart();
        void onCheckResult(boolean hasUpdate);
    }

}
