/*
 * Feeds a grid of brands from a list of ResponseBrand. Each cell shows the brand's short name in a
 * RadioCell, and at most one cell is marked as checked. The checked brand is kept in mChecked and
 * compared by brandId at bind time. setChecked stores a new brand and redraws every visible cell.
 */
package com.calvivik.m.proposal_v2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calvivik.m.proposal_v2.dao.response.ResponseBrand;
import com.calvivik.m.proposal_v2.widget.view.RadioCell;
import com.sunglink.jdzyj.R;

import java.util.List;

public class BrandAdapter extends BaseAdapter {

    private Context mContext;
    private List<ResponseBrand> data;
    private LayoutInflater inflater;
    /**
     * The single selected brand; null means no cell is checked.
     */
    private ResponseBrand mChecked;

    public BrandAdapter(Context mContext, List<ResponseBrand> data) {
        this.mContext = mContext;
        this.data = data;
        this.inflater = LayoutInflater.from(this.mContext);
    }

    private boolean isChecked(int position) {
        if (this.data == null && position > this.data.size() - 1)
            return false;
        if (null == mChecked)
            return false;
        else
            return mChecked.brandId == this.data.get(position).brandId;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so getView is never asked for one.
        return this.data == null ? 0 : this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        if (null == convertView) {
            // Only newly inflated cells create a holder; reused cells get theirs back from the
            // tag, so the findViewById lookup runs once per cell view.
            convertView = inflater.inflate(R.layout.item_grid_brand, null);
            holder = new GridViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        holder.setContent(this.data.get(position).brandShortName);
        holder.setChecked(isChecked(position));
        return convertView;
    }

    public void setChecked(ResponseBrand brand) {
        mChecked = brand;
        // Redrawing the whole grid lets the previously checked cell clear its mark in the same
        // pass that marks the new one.
        notifyDataSetChanged();
    }

    public class GridViewHolder {

        public View itemView;
        public RadioCell labelView;

        public GridViewHolder(View view) {
            itemView = view;
            initLabelView();
        }

        private void initLabelView() {
            labelView = itemView.findViewById(R.id.view_label);
        }

        public void setChecked(boolean checked) {
            labelView.updateCheck(checked);
        }

        public void setContent(String content) {
            // A null short name is turned into an empty string before it reaches the cell.
            labelView.setText(null == content ? "" : content);
        }
    }
}
