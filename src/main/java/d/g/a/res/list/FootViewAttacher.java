package d.g.a.res.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FootViewAttacher {
    /**
     * Attach a foot view.
     *
     * @param recyclerView The RecyclerView.
     * @param footView     The foot view.
     */
    public static void attachFootView(RecyclerView recyclerView, View footView) {
        // Only a ListAdapter receives the footer. With no adapter or another adapter type, the
        // call does nothing.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        if (adapter != null && adapter instanceof ListAdapter) {
            ((ListAdapter) adapter).setFootView(footView);
        }
    }

}
