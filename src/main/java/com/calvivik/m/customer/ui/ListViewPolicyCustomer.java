/*
 * Lists policy customers with letter header rows, loaded through PolicyCustomerPresenter. Item
 * type 1 produces a CharTitleItemView header, and every other type produces a
 * CustomerPolicyItemView that carries from. update records from and reloads. scrollToLetter,
 * driven by the fragment's alphabet bar, finds the header row for a letter among the presenter's
 * items and scrolls the recycler view there.
 */
package com.calvivik.m.customer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItem;
import d.g.a.res.list.ListItemView;
import app.customer.item.CharTitleItemView;
import app.customer.item.CustomerPolicyItemView;
import app.customer.presenter.PolicyCustomerPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewPolicyCustomer extends BaseListView<PolicyCustomerPresenter> {
    private int from;

    public ListViewPolicyCustomer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListViewPolicyCustomer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshLayout.setRefreshNeeded(true);
    }

    @Override
    public PolicyCustomerPresenter createPresenter() {
        return new PolicyCustomerPresenter(getContext(), this);
    }

    @Override
    public ItemViewFactory createViewFactory() {
        return new ItemViewFactory() {
            @Override
            public ListItemView createItemView(int itemType) {
                // Type 1 is the letter header row; every other type is a customer row.
                if (itemType == 1) {
                    return new CharTitleItemView(getContext());
                } else {
                    CustomerPolicyItemView item = new CustomerPolicyItemView(getContext());
                    item.setFrom(from);
                    return item;
                }
            }
        };
    }

    @Override
    public View configEmptyView() {
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.common_list_empty_view, null);
        TextView textView = emptyView.findViewById(R.id.tv_empty);
        ImageView imageView = emptyView.findViewById(R.id.iv_empty);
        textView.setText("暂无保单客户");
        imageView.setImageResource(R.drawable.ic_no_customer);

        return emptyView;
    }

    @Override
    public void loadNext() {
    }

    @Override
    public boolean createFootView() {
        return false;
    }

    @Override
    public void update(Object... args) {
        super.update(args);
        // The Object cast to int unboxes an Integer and throws on null.
        this.from = (int) args[0];
        mPresenter.loadNew(args);
    }

    /**
     * Header rows are items whose data is a String. Their first characters are mapped to indexes,
     * with a later duplicate overwriting an earlier one. For example, with headers A at 0, C at 5
     * and F at 12 in 20 items, "C" gives 5, "Z" gives 19, "A" gives 0, and "B" matches nothing and
     * keeps −1.
     */
    public void scrollToLetter(String character) {
        int position;

        if ("#".equalsIgnoreCase(character)) {
            position = 0;
        } else {
            position = -1;
        }

        List<ListItem> itemList = mPresenter.getItems();
        Map<Integer, Integer> itemsMap = new HashMap<>();
        List<Integer> itemCharsList = new ArrayList<>();

        for (int i = 0; i < itemList.size(); i++) {
            Object data = itemList.get(i).data;
            if (data instanceof String) {
                String keyData = (String) data;
                // charAt(0) throws on an empty header string.
                int charAtKey = keyData.charAt(0);
                itemsMap.put(charAtKey, i);
                itemCharsList.add(charAtKey);
            }
        }

        char targetChar = character.charAt(0);

        // With no header rows, neither bound test runs and the loop over the empty map leaves
        // position at 0 for "#" or −1 otherwise.
        if (itemCharsList.size() > 0 && targetChar <= itemCharsList.get(0)) {
            position = 0;
        } else if (itemCharsList.size() > 0 && targetChar >= itemCharsList.get(itemCharsList.size() - 1)) {
            position = itemList.size() - 1;
        } else {
            for (Integer key : itemsMap.keySet()) {
                if (targetChar == key) position = itemsMap.get(key);
            }
        }

        mRecyclerView.scrollToPosition(position);
    }
}
