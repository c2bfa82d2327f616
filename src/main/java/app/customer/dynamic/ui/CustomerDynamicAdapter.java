/*
 * Adapts a list of customer activity entries for a RecyclerView. setData stores the list, flags
 * which entries start a new day, then sizes and shows or hides an optional empty view before
 * notifying the RecyclerView. Each item's activeType serves as its view type, and the
 * ItemViewFactory creates a ListItemView for that type. Binding happens only when the created view
 * also implements ItemBinder.
 */
package app.customer.dynamic.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calvivik.m.customer.net.json.CustomerDynamicJson;

import app.util.DateUtils2;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;

import java.util.List;

public class CustomerDynamicAdapter extends RecyclerView.Adapter {

    public List<CustomerDynamicJson> items;
    public ItemViewFactory viewFactory;
    public View emptyView;
    /**
     * containerSize, itemSize and aspectRatio all default to 0 and are read only by
     * updateEmptyView.
     */
    public int containerSize;
    public int itemSize;
    public int aspectRatio;

    public CustomerDynamicAdapter(Context context, List<CustomerDynamicJson> items, ItemViewFactory viewFactory) {
        this.items = items;
        this.viewFactory = viewFactory;
    }

    public class DynamicViewHolder extends RecyclerView.ViewHolder {

        public DynamicViewHolder(View view) {
            super(view);
        }
    }

    public CustomerDynamicJson getItem(int position) {
        // A null list or a position past the end yields null instead of throwing.
        if (items != null && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    // Shows the date header only on the first entry of each day
    public final List<CustomerDynamicJson> markDateVisibility(List<CustomerDynamicJson> list) {
        if (list != null && list.size() != 0) {
            String previousDate = null;
            for (CustomerDynamicJson entity : list) {
                // Only neighbouring entries are compared. For dates 05-01, 05-01, 05-02, 05-01 the
                // flags are true, false, true, true, so an unsorted list repeats headers. A null
                // date gives false and resets previousDate to null.
                String date = DateUtils2.format(DateUtils2.toDate(entity.activeTime), "yyyy-MM-dd");
                if (date != null && !date.equals(previousDate)) {
                    entity.showDate = true;
                } else {
                    entity.showDate = false;
                }
                previousDate = date;
            }
        }
        return list;
    }

    public void updateEmptyView() {
        if (emptyView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
            // Centres the empty view: with a container of 600 and an item of 200, the top margin
            // is 200. When the item is larger than the container, say 300 and 400 with aspectRatio
            // 400, the view is instead sized to height 300 and width 300*400/400 = 300.
            int space = containerSize / 2 - itemSize / 2;
            if (space >= 0) {
                params.setMargins(0, space, 0, 0);
            } else {
                params.height = containerSize;
                params.width = containerSize * aspectRatio / itemSize;
            }

            if (items != null && items.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        // Runs even when no empty view is set, so setData always refreshes the list.
        super.notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        CustomerDynamicJson item = getItem(position);
        // The returned type is what onCreateViewHolder hands to the factory.
        return item.activeType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItemView itemView = (ListItemView) holder.itemView;
        // The holder's view is always a ListItemView created by the factory; views that don't
        // implement ItemBinder stay unbound.
        if (itemView instanceof ItemBinder) {
            ((ItemBinder)itemView).bind(getItem(position));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListItemView itemView = viewFactory.createItemView(viewType);
        return new DynamicViewHolder(itemView);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    public void setData(List<CustomerDynamicJson> items) {
        this.items = items;
        // Flags are set before the refresh in updateEmptyView, so the redraw already shows the
        // headers.
        markDateVisibility(items);
        updateEmptyView();
    }
}
