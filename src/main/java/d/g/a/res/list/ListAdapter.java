/*
 * Adapts a list of ListItem to RecyclerView rows, falling back to one full-size placeholder when
 * there are no items. Negative view types are reserved: -1 empty, -2 footer, -3 network error, -4
 * load error. Item rows use each ListItem's own viewType and come from the ItemViewFactory. The
 * loading and loadFailed flags, set by setData, addData and setLoadError, decide between showing
 * nothing, a placeholder, or the items plus an optional footer.
 */
package d.g.a.res.list;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.core.BaseApplication;
import app.log.NetworkUtils;

import java.util.List;

public class ListAdapter extends RecyclerView.Adapter {

    /**
     * True until the first setData, addData or setLoadError, and while true getItemCount reports
     * zero rows.
     */
    public boolean loading = true;
    public boolean loadFailed = false;
    /**
     * setData stores the caller's list reference itself, and addData appends into whatever list is
     * current.
     */
    public List<ListItem> items;
    public ItemViewFactory viewFactory;
    public View emptyView;
    public View errorView;
    public View netErrorView;
    public View footView;
    public SpanSizeProvider spanSizeProvider;

    public ListAdapter(final Context context, final List<ListItem> items, final ItemViewFactory viewFactory) {
        super();
        this.items = items;
        this.viewFactory = viewFactory;
    }

    public void setSpanSizeProvider(SpanSizeProvider spanSizeProvider) {
        this.spanSizeProvider = spanSizeProvider;
    }

    @Override
    public long getItemId(final int position) {
        // Returns 0 for every position.
        return 0;
    }

    public ListItem getItem(final int position) {
        // Returns null past the end, which is where the footer row sits.
        if (items == null || items.size() <= position) {
            return null;
        }
        return items.get(position);
    }

    public void addData(List<ListItem> data) {
        this.loading = false;
        this.items.addAll(data);
        this.loadFailed = false;
        notifyChanged();
    }

    public void setLoadError() {
        this.loading = false;
        this.loadFailed = true;
        // Dropping the items makes getItemCount fall to the single placeholder row.
        items = null;
        notifyChanged();
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
    }

    public void setNetErrorView(View netErrorView) {
        this.netErrorView = netErrorView;
    }

    public void setFootView(View footView) {
        this.footView = footView;
    }

    @Override
    public int getItemCount() {
        if (loading) {
            return 0;
        }
        // An empty result still yields one row so a placeholder can show; the footer is never
        // added then.
        if (items == null || items.size() == 0) {
            return 1;
        }
        // With 10 items and a footer the count is 11; without a footer it is 10.
        int footerRows = footView == null ? 0 : 1;
        return items.size() + footerRows;
    }

    @Override
    public int getItemViewType(final int position) {
        if (items == null || items.size() == 0) {
            // With no items, a missing connection wins over a load failure, but only when a
            // network-error view is set. Otherwise a failure shows the error view if one is set,
            // and anything else shows the empty view.
            if (!NetworkUtils.isAnyNetworkConnected(BaseApplication.getInstance()) && netErrorView != null) {
                return -3;
            }
            if (loadFailed && errorView != null) {
                return -4;
            }
            return -1;
        }
        // With 10 items, positions 0 to 9 use each item's type and position 10 is the footer (-2).
        if (position < items.size()) {
            // Item view types must be zero or more, both to avoid the reserved negatives and so
            // the grid span lookup gives them normal widths.
            return getItem(position).viewType;
        }
        return -2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == -1) {
            // Placeholders fill the whole RecyclerView in both directions.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            // The same emptyView instance is reused for every holder created for it.
            emptyView.setLayoutParams(params);
            return new PlaceholderViewHolder(emptyView);
        }
        if (viewType == -3) {
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT
            );
            netErrorView.setLayoutParams(params);
            return new PlaceholderViewHolder(netErrorView);
        }
        if (viewType == -4) {
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT
            );
            errorView.setLayoutParams(params);
            return new PlaceholderViewHolder(errorView);
        }
        if (viewType == -2) {
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
            );
            // The footer spans the full width but only takes the height of its content.
            footView.setLayoutParams(params);
            return new FootViewHolder(footView);
        }
        // Any non-negative type is treated as an item row and built by the factory.
        final LinearLayout itemView = this.viewFactory.createItemView(viewType);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
        ));
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only grid layouts get a span lookup, and the layout manager must be set before this
        // adapter is attached.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);

                    // Every placeholder and the footer take a full row, for example all 3 spans of
                    // a 3-column grid.
                    if (viewType < 0) {
                        return gridManager.getSpanCount();
                    }

                    // Without a provider each item takes one span; with one, the span depends only
                    // on the item's view type.
                    return spanSizeProvider == null ? 1 : spanSizeProvider.getSpanSize(getItemViewType(position));
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Only item rows are bound; placeholder and footer holders keep their static views.
        if (viewHolder instanceof ListAdapter.ItemViewHolder) {
            final ListItemView itemView = (ListItemView) viewHolder.itemView;
            itemView.setPosition(position);
            ListItem listItem = getItem(position);
            // data and extra are passed to update as two varargs entries, in that order.
            itemView.update(listItem.data, listItem.extra);
        }
    }

    public void setData(List<ListItem> data) {
        this.loading = false;
        this.items = data;
        this.loadFailed = false;
        notifyChanged();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(final View itemView) {
            super(itemView);
        }
    }

    public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface SpanSizeProvider {
        int getSpanSize(int itemViewType);
    }
}
