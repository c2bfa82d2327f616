/*
 * Constructor takes request code, result code and Intent, storing none.
 */
package d.g.a.n.intent;

import android.content.Intent;

public class ActivityResult {

    public ActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
