/*
 * Base adapter for the tag flow layout. It holds the item list, counts it (zero when the list is
 * null), and has subclasses build one view per position. The select and unselect hooks only log by
 * default, and no item is disabled by default.
 */
package d.g.a.h0.tagflow;

import android.util.Log;
import android.view.View;

import java.util.HashSet;
import java.util.List;

public abstract class TagAdapter<T> {
    public List<T> dataList;

    @Deprecated
    public HashSet<Integer> selectedPositions = new HashSet<>();

    public TagAdapter(List<T> datas) {
        dataList = datas;
    }

    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public abstract View getView(TagFlowLayout2 parent, int position, T item);

    public void onSelected(int position, View view) {
        Log.d("TagAdapter", "onSelected " + position);
    }

    public void onUnselected(int position, View view) {
        Log.d("TagAdapter", "unSelected " + position);
    }

    public boolean isDisabled(int position, T item) {
        return false;
    }

    @Deprecated
    public HashSet<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public T getItem(int position) {
        // Unlike getCount, this throws when dataList is null or the position is out of range.
        return dataList.get(position);
    }

    /**
     * By default the callback is ignored.
     */
    public void onAttached(FlowAttachCallback callback) {
    }

    public interface FlowAttachCallback {
    }
}
