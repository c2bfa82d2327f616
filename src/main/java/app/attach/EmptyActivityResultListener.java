/*
 * Activity-result callback whose single method raises a NullPointerException when called.
 */
package app.attach;

import android.content.Intent;

public class EmptyActivityResultListener {
    public void onActivityResult(int reqCode, int errCode, Intent data) {
        // no implementation: always fails
        throw null;
    }
}
