/*
 * Adapts a list of items to rows for list-style views. getView and getDropDownView inflate or
 * reuse a row, hand it to the subclass's convert for binding, then attach any registered per-child
 * click listeners. addAll and clear change the list under a shared lock, and each change calls
 * notifyDataSetChanged unless notifyOnChange is false. ViewHolder caches child lookups on a row
 * through the row's tag.
 */
package d.g.a.h0.imagechooser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseViewAdapter<T> extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public int layoutRes;
    public int dropDownLayoutRes;
    public List<T> dataList = null;
    /**
     * Held by addAll and clear while they change dataList.
     */
    public final Object lock = new Object();
    public boolean notifyOnChange = true;
    /**
     * When false, getView inflates a new row on every call instead of recycling convertView.
     */
    public boolean reuseConvertView = true;
    /**
     * Maps a child view id to the listener attached to that child in each row; while it is null,
     * no child listeners are bound.
     */
    public Map<Integer, OnItemChildClickListener> clickListeners;


    public BaseViewAdapter(Context context, int layoutRes) {
        this(context, layoutRes, true);
    }

    public BaseViewAdapter(Context context, int layoutRes, boolean reuseConvertView) {
        this.layoutRes = layoutRes;
        this.reuseConvertView = reuseConvertView;
        // Drop-down rows use the same layout as normal rows unless dropDownLayoutRes is
        // reassigned.
        this.dropDownLayoutRes = layoutRes;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataList = new ArrayList<>();
    }
    /**
     * Appends under the lock, then refreshes attached views if notifyOnChange is set; a null items
     * list makes ArrayList.addAll throw.
     */
    public void addAll(List<T> items) {
        synchronized (this.lock) {
            this.dataList.addAll(items);
        }
        if (this.notifyOnChange) {
            notifyDataSetChanged();
        }

    }
    /**
     * For each registered id found in the row, replaces that child's click listener with one
     * reporting the row, the clicked child, the position and the item. Ids absent from the row or
     * mapped to null are skipped. It runs on every bind, so a recycled row always reports its
     * current position.
     */
    public final void bindClickListeners(final View itemView, final Integer position, final Object item) {
        if (clickListeners != null) {
            Set<Integer> keys = clickListeners.keySet();
            for (final Integer id : keys) {
                View childView = itemView.findViewById(id);
                final OnItemChildClickListener listener = clickListeners.get(id);
                if (childView != null && listener != null) {
                    childView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onClick(itemView, v, position, item);
                        }
                    });
                }
            }
        }
    }
    public abstract void convert(View view, int position, T item);
    public void clear() {
        synchronized (this.lock) {
            this.dataList.clear();
        }
        if (this.notifyOnChange) {
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        return this.dataList.size();
    }
    @Override
    public View getDropDownView(final int position, View convertView, final ViewGroup parent) {
        // Unlike getView, drop-down rows reuse convertView whenever one is given.
        if (convertView == null) {
            convertView = inflater.inflate(this.dropDownLayoutRes, parent, false);
        }
        convert(convertView, position, this.dataList.get(position));
        bindClickListeners(convertView, position, this.dataList.get(position));
        return convertView;
    }
    @Override
    public Object getItem(int position) {

        // Out-of-range positions, for example -1 or the list size, return null instead of
        // throwing.
        if (position < this.dataList.size() && position >= 0) {
            return this.dataList.get(position);
        }
        return null;
    }
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // With reuse off, a fresh row is inflated on every call, and any old view is first removed
        // from the parent unless the parent is an AdapterView, which does not support removal.
        if (this.reuseConvertView) {
            if (convertView == null)
                convertView = inflater.inflate(this.layoutRes, parent, false);
        } else {
            if (convertView != null && !(parent instanceof AdapterView)) {
                parent.removeView(convertView);
            }
            convertView = inflater.inflate(this.layoutRes, parent,
                    false);
        }
        // convert runs before bindClickListeners, so for ids in clickListeners, any click listener
        // convert set on the same child is replaced.
        convert(convertView, position, this.dataList.get(position));
        bindClickListeners(convertView, position, this.dataList.get(position));
        return convertView;
    }


  /**
   * Per-row cache stored as the view's tag; get creates and attaches one on first use, and a tag
   * of any other type makes its cast throw.
   */
  public   static class ViewHolder {
        public View root;
        public Map<Integer, View> views = new HashMap<Integer, View>();

        public static ViewHolder get(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                view.setTag(holder);
                holder.root = view;
            }
            return holder;
        }

        /**
         * Finds a child once and caches it; null results are not cached, so a missing id is
         * searched again on each call.
         */
        public View findView(Integer viewId) {
            View childView = views.get(viewId);
            if (childView == null) {
                childView = root.findViewById(viewId);
                if (childView != null) {
                    views.put(viewId, childView);
                }
            }
            return childView;
        }
    }
  /**
   * Receives the row view, the tapped child, the row position and the bound item.
   */
  public interface OnItemChildClickListener {
        void onClick(View itemView, View childView, Integer position, Object data);
    }


}
