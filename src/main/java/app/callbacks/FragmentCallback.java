/*
 * Implementers receive a Fragment through onFragmentChanged whenever a caller reports a change.
 */
package app.callbacks;

import android.support.v4.app.Fragment;

/**
 * 用于通知外部fragment的变化
 */
public interface FragmentCallback {

    void onFragmentChanged(Fragment fragment);

}
