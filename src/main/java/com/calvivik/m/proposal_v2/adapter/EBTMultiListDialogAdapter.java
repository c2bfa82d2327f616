/*
 * Backs a multi-choice list dialog over ResponseAttach items; each item's own isChecked field
 * holds its checked state, not the adapter. Binding shows each item's display name, a checked or
 * unchecked circle icon, and a text color chosen from isEnable. A click on a row whose isEnable is
 * 0 shows that item's warnMsg as a toast and changes nothing. Other clicks flip that item's
 * isChecked, redraw the list and notify the listener. getChecked gathers the items currently
 * flagged.
 */
package com.calvivik.m.proposal_v2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.proposal_v2.dao.response.ResponseAttach;
import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.calvivik.m.proposal_v2.widget.callback.OnRecyclerItemClickListener;
import com.sunglink.jdzyj.R;

import app.log.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class EBTMultiListDialogAdapter extends RecyclerView.Adapter<EBTMultiListDialogAdapter.ViewHolder> {

    private List<ResponseAttach> mDataList;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnRecyclerItemClickListener mOnItemClickListener;

    public EBTMultiListDialogAdapter(Context context, List<ResponseAttach> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public List<ResponseAttach> getChecked() {
        // Returns null when there is no data, but an empty list when there is data and nothing is
        // checked, so callers meet both.
        if (null == mDataList || mDataList.size() == 0)
            return null;
        List<ResponseAttach> selected = new ArrayList<>();
        for (ResponseAttach data : mDataList) {
            // Null elements are skipped, not counted as unchecked.
            if (null == data)
                continue;
            if (data.isChecked)
                selected.add(data);
        }
        return selected;
    }

    @Override
    public int getItemCount() {
        if (null != mDataList && mDataList.size() > 0) {
            return mDataList.size();
        }
        return 0;
    }

    public ResponseAttach getItemData(int position) {
        if (null != mDataList && mDataList.size() > 0 && position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        }
        return null;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ResponseAttach data = getItemData(position);
        if (null == data) {
            // A null item skips binding entirely, including the click listener.
            return;
        }
        holder.setText(data.getDisplayName());
        holder.setCheck(data.isChecked);
        // isEnable is an int flag, and only the value 1 draws the normal color; every other value
        // draws the lighter one.
        holder.setEnable(1 == data.isEnable);
        holder.setClickListener(position);
    }

    @Override
    public EBTMultiListDialogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_dialog_ebt_list_multi, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private ImageView status;
        private LinearLayout root;

        public ViewHolder(View itemView) {
            super(itemView);
            if (null != itemView) {
                name = itemView.findViewById(R.id.EBTListDialog_listItem_name);
                status = itemView.findViewById(R.id.EBTListDialog_listItem_status);
                root = itemView.findViewById(R.id.root);
            }
        }

        public void setCheck(boolean check) {
            if (null != status) {
                // The icon stays visible in both states; only its drawable changes between the
                // checked and unchecked circle.
                status.setImageResource(check ? R.drawable.ic_checked_circle : R.drawable.ic_uncheck_circle);
            }
        }

        public void setClickListener(int position) {
            // A fresh OnClick per bind carries the position this holder was bound to.
            itemView.setOnClickListener(new OnClick(position));
        }

        public void setEnable(boolean enable) {
            // Both colors are looked up through ThemeHelper with the adapter's context.
            int color = enable ? ThemeHelper.getColor(mContext, R.color.PrimaryContentColor) :
                    ThemeHelper.getColor(mContext, R.color.PrimaryContentColorLight);
            name.setTextColor(color);
        }

        public void setText(String data) {
            if (null != name) {
                name.setText(data);
            }
        }

        public class OnClick implements View.OnClickListener {

            private int position;

            public OnClick(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                // The item is read from the list at click time, so the toggle acts on whatever
                // object sits at that index now.
                if (null == mDataList.get(position))
                    return;
                // Only an isEnable of exactly 0 blocks the toggle; binding, by contrast, draws
                // every value other than 1 in the lighter color.
                if (0 == mDataList.get(position).isEnable) {
                    ToastUtils.show(mContext, mDataList.get(position).warnMsg);
                    return;
                }
                boolean check = mDataList.get(position).isChecked;
                // The shared list element is changed in place, so the caller's list and getChecked
                // both see the new state without any copy.
                mDataList.get(position).isChecked = !check;
                // A full redraw rebinds the icon of the toggled row from its new isChecked value.
                EBTMultiListDialogAdapter.this.notifyDataSetChanged();
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(itemView, position);
                }
            }
        }
    }
}
