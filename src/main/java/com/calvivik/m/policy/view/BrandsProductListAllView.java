/*
 * Shows every product of a brand as a list of ProductItemView rows separated by dividers, with no
 * pull-to-refresh and no paging. The host hands a ready-made list to update, and the presenter
 * takes it through loadNew. Every view type builds the same row class. configEmptyView supplies
 * the empty-state layout, with a product icon and a no-related-products message.
 */
package com.calvivik.m.policy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

import app.policy.search.ProductItemsPresenter;
import app.policy.search.view.ProductItemView;
import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;
import app.util.DividerItemDecoration;

import java.util.List;

/**
 * 品牌-所有产品列表
 */

public class BrandsProductListAllView extends BaseListView<ProductItemsPresenter> {
    public BrandsProductListAllView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The divider takes its thickness from the common divider dimension, truncated from float
        // to int pixels, and its color from the common divider color.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(
                context, 0,
                (int) getResources().getDimension(R.dimen.common_divider_dimen),
                getResources().getColor(R.color.common_divider_color)));
        // Only setRefreshNeeded is switched off; setRefreshEnable is left as the base class sets
        // it.
        mRefreshLayout.setRefreshNeeded(false);
    }

    public BrandsProductListAllView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void loadNext() {

    }

    @Override
    public View configEmptyView() {
        // Inflating with a null parent means the root layout parameters of the layout are not
        // applied at inflation time.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_product_search_empty, null);
        ImageView iv = emptyView.findViewById(R.id.img_empty);
        TextView tv = emptyView.findViewById(R.id.mession_empty);
        iv.setBackgroundResource(R.drawable.ic_empty_product);
        tv.setText("没有相关产品");
        return emptyView;
    }


    @Override
    public void update(Object... args) {
        super.update(args);
        // args[0] is passed on as is, so a null first argument reaches the presenter as null.
        List list = (List) args[0];
        mPresenter.loadNew(list);
    }

    /**
     * create product view
     */
    private ListItemView createItemView(int viewType) {
        return new ProductItemView(getContext());
    }

    @Override
    public ItemViewFactory createViewFactory() {
        return new ItemViewFactory() {
            @Override
            public ListItemView createItemView(int viewType) {
                return BrandsProductListAllView.this.createItemView(viewType);
            }
        };
    }

    @Override
    public ProductItemsPresenter createPresenter() {
        return new ProductItemsPresenter(getContext(), this);
    }
}
