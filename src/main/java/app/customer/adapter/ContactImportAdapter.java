/*
 * Adapter for picking phone contacts to import as customers. Each row shows a sort-key header only
 * on the first row of its key, then the name, an initial avatar, and either a check image or a
 * text label. Check state is read from the ListView's own checked items. A contact that is neither
 * imported nor selected gets a check image. An imported one gets a fixed label. One with selected
 * set and not checked gets a "取消忽略" label, which calls checkItem when tapped and redraws the row
 * at once. First-row lookups per key are cached in keyPositions.
 */
package app.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivik.m.customer.view.AvatarView;
import com.sunglink.jdzyj.R;

import customer.model.CustomerProfile;

import java.util.HashMap;
import java.util.List;

public class ContactImportAdapter extends BaseAdapter implements View.OnClickListener {
    public List<CustomerProfile> items;
    public LayoutInflater inflater;

    /**
     * Captured on the first getView; checkItem uses it, so it needs at least one row to have been
     * built.
     */
    public ListView listView;
    public HashMap<Integer, Integer> keyPositions = new HashMap<Integer, Integer>();

    public ContactImportAdapter(Context context, List<CustomerProfile> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        if (keyPositions != null) {
            keyPositions.clear();
        }
    }

    /**
     * Returns the first index whose sortKey equals key, or -1, and remembers the hit. The result
     * marks a group start only when items are grouped by sortKey.
     */
    public int getPositionForKey(int key) {
        // Only hits are cached; a key not found returns -1 and is scanned again on every call.
        Integer pos = keyPositions.get(key);
        if (pos != null) {
            return pos;
        }

        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (items.get(i).sortKeyChar == key) {
                keyPositions.put(key, i);
                return i;
            }
        }
        return -1;
    }

    public int getKeyAt(int position) {
        return items.get(position).sortKeyChar;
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
        if (listView == null) {
            listView = (ListView) parent;
        }

        View rowView = null;
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflated without a parent, so the row does not take layout params from the ListView.
            rowView = inflater.inflate(R.layout.view_customer_item_from_contact, null);
            // 图标
            holder.avatarView = rowView.findViewById(R.id.iv_avatar);

            holder.sortKeyView = rowView.findViewById(R.id.view_item_customer_from_contact_tv_sort_key);
            holder.nameView = rowView.findViewById(R.id.view_item_customer_from_contact_tv_name);

            holder.importedView = rowView.findViewById(R.id.view_item_customer_from_contact_tv_imported);
            holder.checkView = rowView.findViewById(R.id.view_item_customer_from_contact_ib_check);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }

        // 设置数据
        CustomerProfile item = (CustomerProfile) getItem(position);

        if (item != null) {
            holder.sortKeyView.setText(String.valueOf(item.getSortKeyChar()));
            holder.nameView.setText(item.getName());

            // Three cases: a new contact shows the check image; a contact with selected set shows
            // checked or "取消忽略"; an imported contact only shows the "已导入" label.
            if (!item.hasImported && !item.selected) {
                holder.importedView.setVisibility(View.GONE);
                holder.checkView.setVisibility(View.VISIBLE);
                // Row state comes from the ListView's checked positions, not from the item, so
                // check marks stay correct after rows are recycled.
                if (((ListView) parent).isItemChecked(position)) {
                    holder.checkView.setImageResource(R.drawable.compoundbutton_checked);
                } else {
                    holder.checkView.setImageResource(R.drawable.compoundbutton_unchecked);
                }
            } else {
                holder.checkView.setVisibility(View.GONE);
                if (item.selected) {// 之前勾选过
                    if (((ListView) parent).isItemChecked(position)) {// 并且现在勾选上了
                        showCheckedState((ViewGroup) rowView);
                    } else {
                        showImportedState((ViewGroup) rowView, position);
                    }
                } else {
                    holder.importedView.setVisibility(View.VISIBLE);
                    holder.importedView.setText("已导入");
                    // Clearing the tag and the listener keeps a recycled "已导入" label from still
                    // acting as a "取消忽略" button.
                    holder.importedView.setTag(null);
                    holder.importedView.setOnClickListener(null);
                }
            }

            // A null, empty or whitespace-only name gives a blank avatar; otherwise the first
            // character becomes the initial.
            if (TextUtils.isEmpty(item.name) || TextUtils.isEmpty(item.name.trim())) {
                holder.avatarView.setNameInitial(" ", " ");
            } else {
                // 设置名称
                holder.avatarView.setNameInitial(item.name.substring(0, 1), item.name);
            }
        }

        // The header shows only on the first row of each key. For example, with keys A, A, B at
        // positions 0 to 2, rows 0 and 2 show a header and row 1 hides it.
        if (position == getPositionForKey(getKeyAt(position))) {
            holder.sortKeyView.setText(String.valueOf(item.getSortKeyChar()));
            if (holder.sortKeyView.getVisibility() != View.VISIBLE) {
                holder.sortKeyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.sortKeyView.getVisibility() != View.GONE) {
                holder.sortKeyView.setVisibility(View.GONE);
            }
        }

        return rowView;
    }

    /**
     * setItemChecked changes the ListView's state but does not rebind rows, so the row on screen
     * is redrawn here by hand.
     */
    public final void checkItem(int position) {
        // 手动设置item的checked状态
        listView.setItemChecked(position, true);

        // 对于可视的item在此处手动刷新显示
        if (listView.getFirstVisiblePosition() <= position && position <= listView.getLastVisiblePosition()) {
            // The child index is the position minus the first visible position.
            showCheckedState((ViewGroup) listView.getChildAt(position - listView.getFirstVisiblePosition()));
        }
    }

    public final void showCheckedState(ViewGroup parent) {
        parent.findViewById(R.id.view_item_customer_from_contact_tv_imported).setVisibility(View.GONE);
        ImageView ib = parent.findViewById(R.id.view_item_customer_from_contact_ib_check);
        ib.setVisibility(View.VISIBLE);
        ib.setImageResource(R.drawable.compoundbutton_checked);
    }

    /**
     * The position is stored as the label's tag so onClick knows which row to check.
     */
    public final void showImportedState(ViewGroup parent, int position) {
        parent.findViewById(R.id.view_item_customer_from_contact_ib_check).setVisibility(View.GONE);

        TextView tv = parent.findViewById(R.id.view_item_customer_from_contact_tv_imported);
        tv.setVisibility(View.VISIBLE);
        tv.setVisibility(View.VISIBLE);
        tv.setText("取消忽略");
        tv.setTag(position);
        tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
        case R.id.view_item_customer_from_contact_tv_imported:
            // A "已导入" label has a null tag, so this guard makes only "取消忽略" labels act.
            if (v.getTag() != null) {
                checkItem((Integer) v.getTag());
            }
            break;
        default:
            break;
        }
    }

    public static class ViewHolder {
        public AvatarView avatarView;
        public TextView sortKeyView;
        public TextView nameView;
        public TextView importedView;
        public ImageView checkView;
    }
}
