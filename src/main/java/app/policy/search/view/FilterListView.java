/*
 * Shows one filter group as a four-column grid of checkable labels and lets the user pick at most
 * one. update stores the group's items and builds an adapter that writes each label into a
 * CheckBox. An item tap goes through selectItem to checkItem, which unchecks every attached child
 * before checking the tapped one. getChecked maps the checked child's position back to the items
 * list, and clearChecked resets the group.
 */
package app.policy.search.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.calvivik.m.data.rxModel.apibean.FilterDataBeanItem;
import com.sunglink.jdzyj.R;

import app.ui.adapter.ItemViewHolder;
import app.ui.adapter.RecyclerAdapter;
import app.ui.common.SpacingItemDecoration;
import d.g.a.res.list.ListItemView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterListView extends ListItemView {
    public RecyclerView recyclerView;
    /**
     * Set by update. getChecked and the click handler index into it, so update must run before
     * either is used.
     */
    public List<FilterDataBeanItem> items;


    public FilterListView(Context context) {
        this(context, null);
    }

    public FilterListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = inflate(context, R.layout.view_online_policy_filter_content, this);
        recyclerView = root.findViewById(R.id.recycler_view);
        // Four columns per row, and the decoration is given the same column count.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.addItemDecoration(new SpacingItemDecoration(4, 20, false));
    }

    public void clearChecked() {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            // The cast requires every child of the grid to be a CheckBox, so the tag layout's root
            // view must be one.
            CheckBox checkBox = (CheckBox) recyclerView.getChildAt(i);
            checkBox.setChecked(false);
        }
    }

    /**
     * Clearing all attached children first keeps the group single-choice: tapping a label drops
     * any earlier pick.
     */
    public final void checkItem(View v, FilterDataBeanItem item) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) recyclerView.getChildAt(i);
            checkBox.setChecked(false);
        }
        ((CheckBox) v).setChecked(true);
    }

    /**
     * Returns the item at the index of the first checked child, or null when nothing is checked.
     * FilterPage treats null as no filter for this group.
     */
    public FilterDataBeanItem getChecked() {
        Map<Integer,String> data=new HashMap<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            CheckBox checkBox = (CheckBox) recyclerView.getChildAt(i);
            if (checkBox.isChecked()) {
                return items.get(i);
            }
        }
        return null;
    }

    @Override
    public void update(Object... params) {
        this.items =(List<FilterDataBeanItem>) params[0];
        RecyclerAdapter<FilterDataBeanItem> adapter = new RecyclerAdapter<FilterDataBeanItem>(getContext(), R.layout.view_online_policy_filter_tag,this.items) {
            @Override
            public void bindItemView(ItemViewHolder holder, int position) {
                FilterDataBeanItem item=FilterListView.this.items.get(position);
                // The label view is found by the support library id text, so the tag layout must
                // use that id.
                CheckBox checkBox=holder.findView(android.support.v4.R.id.text);
                checkBox.setText( item.getLabel());
            }
        };
        // 添加点击事件
        adapter.setItemClickListener(new  RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectItem(FilterListView.this,view,items.get(position));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public static void selectItem(FilterListView filterListView,View view,FilterDataBeanItem data){
        filterListView.checkItem(view,data);
    }
}
