/*
 * Gates entry to the app on the storage and phone-state permissions, then routes onward.
 * requestPermissions asks for both, and onPermissionResult collects the results in
 * pendingPermissions. Once both have arrived, it either initializes the app and calls
 * goToNextScreen or shows permissionDialog for a denied permission. The dialog's buttons lead to
 * onCancelPermission, onGoToSettings or onRetryPermission; the last one starts the cycle again.
 * goToNextScreen opens the guide pages on the very first start, and otherwise opens the login or
 * main screen after a delay, depending on the stored user.
 */
package com.calvivik.m.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.calvivik.m.AppContext;
import com.calvivik.m.commons.widgets.view.EBTDialog;
import com.calvivik.m.data.bean.UserInfo;
import com.sunglink.jdzyj.R;

import app.ApiClient;
import app.util.AppInitializer;
import app.permission.Permission;
import app.permission.PermissionRequester;

import java.util.HashMap;
import java.util.Map;

/**
 * Index Activity
 */
public class IndexActivity extends FragmentActivity {

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public EBTDialog permissionDialog;
    public PermissionRequester permissionHelper;
    public Map<String, Permission> pendingPermissions;

    public String appName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is started inside a task that already has other activities, it closes
        // at once instead of repeating the permission and start-up flow.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        appName = getResources().getString(R.string.app_name);
        requestPermissions();
    }

    @Override
	public void onDestroy() {
        super.onDestroy();
        if(permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
	}

	public final void goToNextScreen() {
        preferences = getSharedPreferences("phone", Context.MODE_PRIVATE);
        // The flag defaults to true, so a fresh install counts as a first start. commit writes
        // false synchronously before the guide pages open.
        boolean isFirstStart = preferences.getBoolean("firststart", true);
        if (isFirstStart) {
            editor = preferences.edit();
            editor.putBoolean("firststart", false);
            editor.commit();
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), IndexViewPagerActivity.class);
            startActivity(intent);
            finish();
        } else {
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed run is skipped if the activity is already finishing, so leaving
                    // during the 2000 ms wait does not launch another screen.
                    if (IndexActivity.this.isFinishing()) return;
                    Intent intent = new Intent();
                    UserInfo user = AppContext.getUserInfo();
                    // A missing token, a user id of 0 or an unregistered company sends the user
                    // through logoutToLogin to the login screen; otherwise the main screen opens.
                    if(TextUtils.isEmpty(user.getAccessToken()) ||  user.getUserId() == 0 || !user.isRegisterCompany()) {
                        AppContext.logoutToLogin(IndexActivity.this);
                        intent.setClass(getApplicationContext(), LoginActivity.class);
                    } else {
                        intent.setClass(getApplicationContext(), MainActivity.class);
                    }
                    IndexActivity.this.startActivity(intent);
                    IndexActivity.this.finish();
                }
            }, 2000);
        }
    }

    public final void requestPermissions() {
        if(pendingPermissions == null) {
            pendingPermissions = new HashMap<>();
        }
        if(permissionHelper == null) {
            permissionHelper = new PermissionRequester(this);
        }
        permissionHelper.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .subscribe(permission -> IndexActivity.this.onPermissionResult(permission));
    }

    private void onPermissionResult(Permission permission) {
        // Results are keyed by permission name, so the decision waits until both names are
        // present. A repeated result for one name only replaces its entry.
        pendingPermissions.put(permission.name, permission);
        if(pendingPermissions.size() == 2) {
            Permission storagePermission = pendingPermissions.get(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Permission phoneStatePermission = pendingPermissions.get(Manifest.permission.READ_PHONE_STATE);
            if(storagePermission.granted && phoneStatePermission.granted) {
                AppInitializer.initialize(AppContext.getAppContext());
                ApiClient.getInstance().init();
                goToNextScreen();
            } else {
                // Clearing the map lets a retry collect a fresh pair of results.
                pendingPermissions.clear();
                // The dialog targets storage when storage was denied, and otherwise the
                // phone-state permission. A denial with no rationale to show is treated as
                // permanent and gets the settings button.
                Permission targetPermission = storagePermission.granted ? phoneStatePermission : storagePermission;
                showPermissionDialog(targetPermission, !targetPermission.shouldShowRationale);
            }
        }
    }

    private void onCancelPermission(View v) {
        permissionDialog.dismiss();
        finish();
    }

    private void onGoToSettings(View v) {
        permissionDialog.dismiss();
        finish();
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Opens this app's details page in system settings after this activity has already
        // finished.
        intent.setData(Uri.fromParts("package", this.getPackageName(), null));
        startActivity(intent);
    }

    private void onRetryPermission(View v) {
        permissionDialog.dismiss();
        requestPermissions();
    }

    public final void showPermissionDialog(Permission permission, boolean isPermanentlyDenied) {
        // The dialog and its cancel button are built once and reused. Each call rewrites the
        // message for the given permission and replaces the secondary button.
        if(permissionDialog == null) {
            permissionDialog = new EBTDialog();
            permissionDialog.setCancelable(false);
            permissionDialog.setMessage("我们需要这些权限，为你提供服务；否则，你将无法使用"+appName);
            permissionDialog.setFallbackButton("取消", v -> {
                IndexActivity.this.onCancelPermission(v);
            });
        }
        if(permission != null && permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionDialog.setMessage("我们需要获取存储空间权限，为你存储个人信息；否则，你将无法使用"+appName);
        }
        if(permission != null && permission.name.equals(Manifest.permission.READ_PHONE_STATE)) {
            permissionDialog.setMessage("我们需要获取设备信息，为你进行设备识别；否则，你将无法使用"+appName);
        }
        if(isPermanentlyDenied) {
            permissionDialog.setSecondaryButton("去设置", v -> {
                IndexActivity.this.onGoToSettings(v);
            });
        } else {
            permissionDialog.setSecondaryButton("确定", v -> {
                IndexActivity.this.onRetryPermission(v);
            });
        }
        permissionDialog.show(getSupportFragmentManager(), this.getClass().getSimpleName());
    }
}
