/*
 * Backs a single-choice list dialog whose entries come from either a String array or a List of
 * strings, depending on the constructor used. Each row shows its text and a status icon on the
 * checked index, and the last row gets a background distinct from the others. Indices in the
 * excepted set are drawn in a lighter text color, but the click listener is still attached to
 * them. A click stores the row index in mIndexChecked, redraws the list and then passes the row
 * view and index to the registered OnRecyclerItemClickListener. setCheckIndex sets the checked row
 * from outside, and getCheckedPosition reads it back.
 */
package com.calvivik.m.proposal_v2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.proposal_v2.widget.callback.OnRecyclerItemClickListener;
import com.sunglink.jdzyj.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class EBTListDialogAdapter extends RecyclerView.Adapter<EBTListDialogAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Index of the checked row. It starts at the int default 0, so the first row shows as checked
     * until another index is set or clicked.
     */
    private int mIndexChecked;
    private List<String> mDataList;
    private String[] mDataArray;
    private LayoutInflater mInflater;
    private OnRecyclerItemClickListener mOnItemClickListener;
    /**
     * Row indices drawn with the lighter text color. The set is filled once from the constructor
     * argument.
     */
    private HashSet<Integer> exceptedDataIndex = new HashSet<>();

    public EBTListDialogAdapter(Context context, String[] datalist, ArrayList<Integer> exceptedDataIndex) {
        mContext = context;
        mDataArray = datalist;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addExcepted(exceptedDataIndex);
    }

    public EBTListDialogAdapter(Context context, List<String> datalist, ArrayList<Integer> exceptedDataIndex) {
        mContext = context;
        mDataList = datalist;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addExcepted(exceptedDataIndex);
    }

    private void addExcepted(ArrayList<Integer> exceptedDataIndex) {
        this.exceptedDataIndex.clear();
        // A null list leaves the set empty, so every row gets the normal color; null elements
        // inside the list are dropped.
        if (null != exceptedDataIndex) {
            for (Integer i : exceptedDataIndex) {
                if (null != i)
                    this.exceptedDataIndex.add(i);
            }
        }
    }

    private boolean checkEnable(int indexChecked) {
        if (exceptedDataIndex == null)
            return true;
        else
            return !exceptedDataIndex.contains(indexChecked);
    }

    public int getCheckedPosition() {
        return mIndexChecked;
    }

    @Override
    public int getItemCount() {
        // The list takes precedence over the array. An empty list falls through to the array, and
        // when both are null or empty the count is 0.
        if (null != mDataList && mDataList.size() > 0) {
            return mDataList.size();
        } else if (null != mDataArray && mDataArray.length > 0) {
            return mDataArray.length;
        }
        return 0;
    }

    public String getItemData(int position) {
        // A position outside the data, or missing data, returns null, which onBindViewHolder turns
        // into a blank row.
        if (null != mDataList && mDataList.size() > 0 && position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        } else if (null != mDataArray && mDataArray.length > 0 && position >= 0 && position < mDataArray.length) {
            return mDataArray[position];
        }
        return null;
    }

    public void setCheckIndex(int position) {
        // An index outside 0 to count minus 1 matches no row, so nothing shows as checked.
        mIndexChecked = position;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String data = getItemData(position);
        // Null or empty entries show a blank, unchecked row with no click listener.
        if (null != data && data.length() > 0) {
            holder.setText(data);
            holder.setCheck(mIndexChecked == position);
            // The background is set on every bind, so a recycled holder that was once the last row
            // gets the normal background back.
            holder.setBackground(position);
            holder.setClickListener(position);
            // Enabled state changes only the text color; the listener set just above stays active
            // for excepted rows.
            holder.setEnable(checkEnable(position));
        } else {
            holder.setText("");
            holder.setCheck(false);
            holder.setBackground(position);
            // Clearing the listener keeps a recycled holder from still reacting to clicks with a
            // previous row's position.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_dialog_ebt_list, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private ImageView status;
        private RelativeLayout root;

        public ViewHolder(View itemView) {
            super(itemView);
            if (null != itemView) {
                name = itemView.findViewById(R.id.EBTListDialog_listItem_name);
                status = itemView.findViewById(R.id.EBTListDialog_listItem_status);
                root = itemView.findViewById(R.id.root);
            }
        }

        public void setBackground(int position) {
            // getItemCount here is the outer adapter's count. With 5 rows, position 4 gets
            // bg_dialog_foot_corner and positions 0 to 3 get bg_dialog_item.
            if (position == getItemCount() - 1) {
                root.setBackgroundResource(R.drawable.bg_dialog_foot_corner);
            } else {
                root.setBackgroundResource(R.drawable.bg_dialog_item);
            }
        }

        public void setCheck(boolean check) {
            if (null != status) {
                // GONE rather than INVISIBLE, so unchecked rows keep no space for the icon.
                status.setVisibility(check ? View.VISIBLE : View.GONE);
            }
        }

        public void setClickListener(int position) {
            // The lambda captures the position from bind time. Every click triggers a full redraw
            // that rebinds the holders, so the captured value is refreshed.
            itemView.setOnClickListener(view -> {
                handleItemClick(position, view);
            });
        }

        public void setEnable(boolean enable) {
            if (enable) {
                name.setTextColor(mContext.getResources().getColor(R.color.PrimaryContentColor));
            } else {
                name.setTextColor(mContext.getResources().getColor(R.color.PrimaryContentColorLight1));
            }
        }

        public void setText(String data) {
            if (null != name) {
                name.setText(data);
            }
        }

        private void handleItemClick(int position, View view) {
            // The checked index is updated and the list redrawn before the listener runs. Inside
            // the callback, getCheckedPosition already returns the new index.
            mIndexChecked = position;
            EBTListDialogAdapter.this.notifyDataSetChanged();
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(itemView, position);
            }
        }
    }
}
