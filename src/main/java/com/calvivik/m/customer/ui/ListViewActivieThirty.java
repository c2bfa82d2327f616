/*
 * Lists recently active customers through CustomerListPresenter, using one row type. update stores
 * its first argument as from and asks the presenter for a fresh load, and each row created gets
 * that from value. There is no paging: loadNext does nothing and no footer is created. An empty
 * result shows a fixed message and icon.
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
import d.g.a.res.list.ListItemView;
import app.customer.item.ActiveCustomerItemView;
import app.customer.presenter.CustomerListPresenter;

public class ListViewActivieThirty extends BaseListView<CustomerListPresenter> {
    int from;

    public ListViewActivieThirty(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListViewActivieThirty(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Turns on the refresh layout.
        mRefreshLayout.setRefreshNeeded(true);
    }

    @Override
    public CustomerListPresenter createPresenter() {
        return new CustomerListPresenter(getContext(), this);
    }

    @Override
    public ItemViewFactory createViewFactory() {
        return new ItemViewFactory() {
            @Override
            public ListItemView createItemView(int itemType) {
                // itemType is ignored, so every row is an ActiveCustomerItemView.
                ActiveCustomerItemView item = new ActiveCustomerItemView(getContext());
                item.setFrom(from);
                return item;
            }
        };
    }

    @Override
    public View configEmptyView() {
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.common_list_empty_view, null);
        TextView textView = emptyView.findViewById(R.id.tv_empty);
        ImageView imageView = emptyView.findViewById(R.id.iv_empty);
        textView.setText("暂无最近活动客户");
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
        // args[0] must be an Integer; the cast throws on any other type, and unboxing throws on
        // null. from is set before the presenter load starts.
        from = (Integer) args[0];
        mPresenter.loadNew(args);
    }
}
