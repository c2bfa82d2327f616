/*
 * RecyclerView adapter that shows a ListItem list with two view kinds: type 1 creates a
 * BrandTitleView and type 2 a BrandItemView. Both are bound by passing the item's data and extra
 * to ListItemView.update. setData swaps in the whole list and redraws everything. items stays null
 * until then, and getItemCount reports that as zero.
 */
package app.ui.brand.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListItemView;
import app.brand.picker.BrandItemView;
import app.brand.picker.BrandTitleView;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference as given to setData, so changes to that list show up only after a notify
     * call.
     */
    public List<ListItem> items;

    /**
     * Returns null when there is no list or position is at or past its end, instead of throwing.
     */
    public ListItem getItem(int position) {
        if (items == null || items.size() <= position) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view types 1 and 2 are mapped to a view here.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 1) {
            holder = new HeaderHolder(new BrandTitleView(parent.getContext()));
        } else if (viewType == 2) {
            holder = new ItemHolder(new BrandItemView(parent.getContext()));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both holder kinds bind the same way; the holder class only records which view was
        // created. The position is set on the view before update.
        if (holder instanceof HeaderHolder) {
            ListItemView itemView = (ListItemView) holder.itemView;
            itemView.setPosition(position);
            ListItem item = getItem(position);
            itemView.update(item.data, item.extra);
        } else if (holder instanceof ItemHolder) {
            ListItemView itemView = (ListItemView) holder.itemView;
            itemView.setPosition(position);
            ListItem item = getItem(position);
            itemView.update(item.data, item.extra);
        }
    }

    /**
     * Plain wrapper that onBindViewHolder uses only to tell the two view kinds apart.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View headerView) {
            super(headerView);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    public void setData(List<ListItem> data) {
        items = data;
        // Notifies a full change, so every visible row is rebound.
        notifyDataSetChanged();
    }

}
