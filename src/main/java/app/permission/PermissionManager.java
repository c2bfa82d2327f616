/*
 * Gives out one shared manager through a nested holder class and answers whether two storage and
 * phone-state permissions are both granted, building a new PermissionRequester for each check. It
 * also empties an activity's support FragmentManager: it first pops the whole back stack, then
 * removes each remaining fragment in its own transaction.
 */
package app.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

/**
 * 權限管理
 */
public class PermissionManager {

    public PermissionManager() {
    }

    /**
     * 取得權限管理物件
     *
     * @return 權限管理建構物件
     */
    public static PermissionManager getInstance() {
        // INSTANCE is built when the holder class is first initialized, so the first call creates
        // it.
        return PermissionManagerHolder.getInstance();
    }

    /**
     * 有所需權限
     *
     * @param activity Activity
     * @return true 有所需權限；false 沒有所需權限
     */
    public boolean hasRequiredPermissions(Activity activity) {
        PermissionRequester requester = new PermissionRequester(activity);
        // Both permissions must be granted; if the first is missing, the second is not checked.
        return (requester.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && requester.hasPermission(Manifest.permission.READ_PHONE_STATE));
    }

    /**
     * 清除Fragments
     *
     * @param activity AppCompatActivity
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void clearFragments(AppCompatActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry; the pop is queued, not
            // immediate.
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // The list can hold null slots, so both the list and each entry are checked.
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    // Each removal commits separately and asynchronously; commit() throws if the
                    // activity has already saved its state.
                    fm.beginTransaction().remove(fragment).commit();
                }
            }
        }
    }

    /**
     * 權限管理物件的單例持有者
     */
    public static class PermissionManagerHolder {
        public static final PermissionManager INSTANCE = new PermissionManager();

        public static PermissionManager getInstance() {
            return INSTANCE;
        }
    }
}
