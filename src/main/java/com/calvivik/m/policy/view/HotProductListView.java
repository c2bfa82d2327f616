/*
 * Shows hot-selling products as a list separated by dividers, with pull-to-refresh switched on and
 * pages loaded with a stored parameter map. update records the map from its first argument and
 * loads the first page. loadNext sends the same map for the next page, so it relies on an earlier
 * update. Every row is a HotProductView, no footer row is requested, and configEmptyView supplies
 * the no-products layout.
 */
package com.calvivik.m.policy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

import app.policy.search.HotProductPresenter;
import app.policy.search.view.HotProductView;
import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;
import app.util.DividerItemDecoration;

import java.util.Map;

/**
 * 热销
 */

public class HotProductListView extends BaseListView<HotProductPresenter> {
    public HotProductListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(
                context, 0,
                (int) getResources().getDimension(R.dimen.common_divider_dimen),
                getResources().getColor(R.color.common_divider_color)));
        // Both refresh flags are on, so this list allows pull-to-refresh.
        mRefreshLayout.setRefreshNeeded(true);
        mRefreshLayout.setRefreshEnable(true);
    }

    public HotProductListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void loadNext() {
        // The next page uses the map recorded by the last update; without one, the presenter gets
        // null.
        mPresenter.loadNext(queryParams);
    }

    @Override
    public View configEmptyView() {
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_product_search_empty, null);
        ImageView iv = emptyView.findViewById(R.id.img_empty);
        TextView tv = emptyView.findViewById(R.id.mession_empty);
        iv.setBackgroundResource(R.drawable.ic_empty_product);
        tv.setText("没有相关产品");
        return emptyView;
    }

    /**
     * Keeps the query between update and later loadNext calls so that every page uses the same
     * parameters.
     */
    public Map<String, String> queryParams;

    @Override
    public void update(Object... args) {
        super.update(args);
        // An empty or null argument array keeps the previous map and reloads the first page with
        // it.
        if (args != null && args.length > 0) {
            queryParams = (Map<String, String>) args[0];
        }
        mPresenter.loadNew(queryParams);
    }

    /**
     * create product view
     */
    private ListItemView createItemView(int viewType) {
        // Every view type gets a HotProductView.
        return new HotProductView(getContext());
    }

    @Override
    public ItemViewFactory createViewFactory() {
        return new ItemViewFactory() {
            @Override
            public ListItemView createItemView(int viewType) {
                return HotProductListView.this.createItemView(viewType);
            }
        };
    }

    @Override
    public boolean createFootView() {
        // No footer row is added under this list.
        return false;
    }

    @Override
    public HotProductPresenter createPresenter() {
        return new HotProductPresenter(getContext(), this);
    }
}
