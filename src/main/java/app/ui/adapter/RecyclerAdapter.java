/*
 * RecyclerView adapter with two row kinds, chosen per item. An ItemData item becomes a code-built
 * SimpleTextView showing its title and count. Any other item becomes a row inflated from layoutId,
 * which subclasses fill in bindItemView. Only the inflated rows get the click listener, which
 * reports the row's position at click time.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.common.SimpleTextView;

import java.util.List;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> {
    /**
     * 110 and the literal 101 are the only view types getItemViewType returns; onCreateViewHolder
     * treats anything other than 101 as an inflated row.
     */
    private static final int ITEM_TYPE_CHILD = 110;
    public Context context;
    public int layoutId;
    public List<T> items;
    public OnItemClickListener itemClickListener;

    public RecyclerAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ItemViewHolder holder;
        if (101 == viewType) {
            SimpleTextView tv = new SimpleTextView(context);
            tv.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT));
            holder = new ItemViewHolder(tv);
        } else {
            // Inflating with attachToRoot false lets the RecyclerView add the view itself, while
            // the layout params are still resolved against parent.
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        int type = getItemViewType(position);
        switch (type) {
            case ITEM_TYPE_CHILD:
                // A fresh listener is set on every bind, replacing the old one on a recycled view.
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            // Reading getLayoutPosition at click time, rather than the bound
                            // position, keeps the index right after rows move without a rebind.
                            int position = holder.getLayoutPosition();
                            itemClickListener.onItemClick(holder.getItemView(), position);
                        }
                    }
                });
                bindItemView(holder, position);
                break;
            case 101:
                SimpleTextView simpleTextView = (SimpleTextView) holder.itemView;
                ItemData itemData = (ItemData) items.get(position);
                simpleTextView.setTextAndIcon(itemData.title, itemData.count);
                break;
        }
    }

    public abstract void bindItemView(ItemViewHolder holder, int position);

    @Override
    public int getItemViewType(int position) {
        // Example: items [ItemData, String] give types 101 and 110.
        if (items.get(position) instanceof ItemData) {
            return 101;
        } else {
            return ITEM_TYPE_CHILD;
        }
    }


    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

}
