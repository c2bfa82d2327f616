/*
 * ViewHolder that caches each findView lookup by id in a SparseArray, so repeated lookups on a
 * bound row search the tree once.
 */
package app.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public final SparseArray<View> views;
    public View rootView;

    public ItemViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        this.views = new SparseArray<>();
    }

    public View getItemView() {
        return rootView;
    }

    public <T extends View> T findView(int id) {
        View view = views.get(id);
        // A null result is stored too, yet it still reads as a miss, so an absent id is searched
        // again on every call.
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
