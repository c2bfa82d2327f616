/*
 * Shows a list of RiskBean items, each with a title and a status icon, and marks at most one row
 * as selected. setIndex picks a position and refreshes the list. The value from setName is
 * compared with each item's getId, but only until a match fixes index.
 */
package app.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.customer.entity.RiskBean;
import com.sunglink.jdzyj.R;

import java.util.List;

public class RiskAdapter extends BaseAdapter {
    public List<RiskBean> list;
    public LayoutInflater inflater;
    /**
     * -1 means no row has been chosen yet; getSelected then returns null and getView falls back to
     * matching name.
     */
    public int index = -1;

    public RiskAdapter(Context context, List<RiskBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public RiskBean getSelected() {
        if (list != null && list.size() > 0 && index >= 0 && index < list.size()) {
            return list.get(index);
        }
        return null;
    }

    public String name;

    /**
     * Does not refresh the list; getView uses the value only while index is -1.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_check_risk, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setText(list.get(position).getName());
        // For example, if name equals the id of the item at position 2, drawing that row sets
        // index to 2, and later draws compare positions only.
        if (index == -1) {
            if (list.get(position).getId().equals(name)) {
                index = position;
                holder.setChecked(true);
            } else {
                holder.setChecked(false);
            }
        } else {
            if (index == position) {
                holder.setChecked(true);
            } else {
                holder.setChecked(false);
            }
        }
        return convertView;
    }

    public class ViewHolder{
        public ImageView status;
        public TextView title;

        public ViewHolder(View view) {
            title = view.findViewById(R.id.item_check_risk_title);
            status = view.findViewById(R.id.item_check_risk_status);
        }

        /**
         * Only the icon changes between checked and unchecked; the title is left as it is.
         */
        public void setChecked(boolean checked) {
            status.setImageResource(checked ? R.drawable.ic_item_insurance_selected : R.drawable.ic_item_insurance_unselected);
        }

        public void setText(String text) {
            title.setText(text == null ? "" : text);
        }

    }
}
