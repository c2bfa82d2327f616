/*
 * Declares methods that set a state cache, return a View and bind data.
 */
package customer.callback;

import android.view.View;

public interface StatefulFragmentView {
    void setStateCache(Object stateCache);
    View getView();
    void bindData(Object data);
}
