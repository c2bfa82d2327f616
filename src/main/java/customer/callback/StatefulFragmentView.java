package customer.callback;

import android.view.View;

/**
 * View that keeps an opaque state cache and rebinds to new data.
 */
public interface StatefulFragmentView {
    void setStateCache(Object o);
    View getView();
    void bindData(Object o);
}
