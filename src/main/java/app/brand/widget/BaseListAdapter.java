/*
 * Holds a context and a list and answers count, item and id from that list, leaving getView to
 * subclasses.
 */
package app.brand.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** BaseAdapter over a list; subclasses supply getView. */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    public Context context;
    public List<T> list;

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        // A null list becomes an empty one, so getCount never fails. A given list is stored as
        // passed, not copied.
        this.list = list == null ? new ArrayList<T>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
