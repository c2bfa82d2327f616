/*
 * Constructor takes an Intent but stores nothing.
 */
package d.g.a.n.intent;

import android.content.Intent;

public class IntentHolder {

    public IntentHolder(Intent intent) {
        super();
    }
}
