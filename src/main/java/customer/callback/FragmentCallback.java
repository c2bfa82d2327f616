/*
 * Declares one callback that is handed a support-library Fragment.
 */
package customer.callback;

import android.support.v4.app.Fragment;

public interface FragmentCallback {
    void onFragmentSelected(Fragment fragment);
}
