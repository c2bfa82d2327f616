/*
 * List adapter whose rows are CustomerGetView instances bound to CustomerProfile items. The
 * constructor builds a bitmap LruCache and a state map and attaches both to one ImageCache.
 * getView passes that ImageCache to each new row, keeps the row view as the tag, and rebinds the
 * kept view on recycling. So every row this adapter creates shares the same bitmap and state
 * storage.
 */
package app.customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvivik.m.customer.model.CustomerGetState;

import app.customer.item.CustomerGetView;
import customer.callback.StatefulFragmentView;
import customer.model.CustomerProfile;
import d.g.a.n.cache.ImageCache;

import java.util.HashMap;
import java.util.List;

public class CustomerListAdapter extends BaseAdapter {
    public List<CustomerProfile> items;
    public Context context;
    public int cacheSize = 0;
    public LruCache<String, Bitmap> thumbnailCache;

    public ImageCache stateCache;
    public HashMap<String, CustomerGetState> stateMap;

    public CustomerListAdapter(Context context, List<CustomerProfile> items) {
        this.context = context;
        this.items = items;

        if (cacheSize == 0) {
            this.cacheSize = (int) Runtime.getRuntime().maxMemory();
        }
        if (thumbnailCache == null) {
            // Capacity is measured in bytes through sizeOf: a 256 MB max heap gives a 32 MB cache.
            thumbnailCache = new LruCache<String, Bitmap>(cacheSize / 8) {
                @Override
                public int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }

                @Override
                public void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                    // Only evictions recycle the bitmap; explicit removals and replacements leave
                    // it alone.
                    if (evicted) {
                        if (oldValue != null && !oldValue.isRecycled()) {
                            oldValue.recycle();
                        }
                    }
                }
            };
        }

        if (stateMap == null) {
            stateMap = new HashMap<String, CustomerGetState>();
        }

        if (stateCache == null) {
            stateCache = new ImageCache();
        }
        // The shared cache gets this adapter's bitmap cache and state map, so CustomerGetView rows
        // reach both through stateCache.
        stateCache.memoryCache = thumbnailCache;
        stateCache.customers = stateMap;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StatefulFragmentView itemView;
        View rowView;
        // A new row is given the shared cache before its view is taken, and the view object is
        // kept as the tag so a recycled row can be rebound.
        if (convertView == null) {
            itemView = new CustomerGetView(context);
            itemView.setStateCache(stateCache);
            rowView = itemView.getView();
            rowView.setTag(itemView);
        } else {
            rowView = convertView;
            itemView = (StatefulFragmentView) rowView.getTag();
        }
        itemView.bindData(items.get(position));

        return rowView;
    }

}
