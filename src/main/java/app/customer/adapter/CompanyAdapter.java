/*
 * Shows a list of CompanyBean items as selectable rows, with at most one row drawn as checked. The
 * choice can come from a position through setSelectedIndex or from an id through setSelectedId.
 * The id is matched only while no position is set, and the first matching row that gets drawn then
 * fixes selectedIndex. getSelected reads the item at that position back for the caller.
 */
package app.customer.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvivik.m.customer.entity.CompanyBean;
import com.sunglink.jdzyj.R;

import java.util.List;

public class CompanyAdapter extends BaseAdapter {
    public Context context;
    public List<CompanyBean> list;
    public LayoutInflater inflater;
    /**
     * -1 means no position has been chosen yet; while it stays -1, getView matches rows against
     * selectedId instead.
     */
    public int selectedIndex = -1;
    public String selectedId;

    public CompanyAdapter(Context context, List<CompanyBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Returns null for a null or empty list, or for an index outside 0..size-1, which includes the
     * initial -1.
     */
    public CompanyBean getSelected() {
        if (list != null && list.size() > 0 && selectedIndex >= 0 && selectedIndex < list.size()) {
            return list.get(selectedIndex);
        }
        return null;
    }

    /**
     * Stores the id without refreshing the list; it only counts while selectedIndex is -1, at the
     * next getView.
     */
    public void setSelectedId(String id) {
        selectedId = id;
    }

    /**
     * Refreshes the list so the old row is redrawn unchecked and the new one checked.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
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
            convertView = inflater.inflate(R.layout.item_check_company, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setText(list.get(position).getShortName());
        // Example: with ids a, b, c and selectedId b, drawing row 1 sets selectedIndex to 1, and
        // from then on only the position decides.
        if (selectedIndex == -1) {
            if (list.get(position).getId().equals(selectedId)) {
                selectedIndex = position;
                holder.setChecked(true);
            } else {
                holder.setChecked(false);
            }
        } else {
            if (selectedIndex == position) {
                holder.setChecked(true);
            } else {
                holder.setChecked(false);
            }
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView text;

        public ViewHolder(View view) {
            text = view.findViewById(R.id.item_company_text);
        }

        /**
         * setBackground needs API 16 (Jelly Bean), which this annotation declares.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void setChecked(boolean checked) {
            text.setTextColor(checked ? Color.WHITE : Color.parseColor("#ff666666"));
            text.setBackground(checked ? ContextCompat.getDrawable(CompanyAdapter.this.context, R.drawable.bg_item_bound_green) : ContextCompat.getDrawable(CompanyAdapter.this.context, R.drawable.bg_item_bound_gray));
        }

        public void setText(String value) {
            text.setText(value == null ? "" : value);
        }

    }
}
