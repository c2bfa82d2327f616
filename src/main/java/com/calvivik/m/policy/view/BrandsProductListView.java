/*
 * Shows the products tied to one brand, as a title row followed by product rows, loaded page by
 * page from query parameters. update stores the parameter map from its first argument in
 * queryParams and asks the presenter for the first page. loadNext reuses that same map for the
 * following pages, so update must run before loadNext. A footer row is requested, and
 * configEmptyView supplies the no-products layout.
 */
package com.calvivik.m.policy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

import app.policy.search.BrandProductsPresenter;
import app.policy.search.view.BrandProductTitleView;
import app.policy.search.view.ProductItemView;
import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;

import java.util.Map;

/**
 * 品牌相关产品列表
 */

public class BrandsProductListView extends BaseListView<BrandProductsPresenter> {
    public BrandsProductListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRefreshLayout.setRefreshNeeded(false);
    }

    public BrandsProductListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void loadNext() {
        // The stored map is passed unchanged; before any update with arguments, it is null.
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
     * Holds the last map given to update, and loadNext reuses it. Being public, other code can
     * change it before the next page.
     */
    public Map<String, String> queryParams;

    @Override
    public void update(Object... args) {
        super.update(args);
        // With no arguments, the previous map is kept and the list reloads from the first page, so
        // a bare second update() repeats the last query.
        if (args != null && args.length > 0) {
            queryParams = (Map<String, String>) args[0];
        }
        mPresenter.loadNew(queryParams);
    }

    /**
     * create product view
     */
    private ListItemView createItemView(int viewType) {
        // View type 0 builds the brand title row and 1 builds a product row.
        if (viewType == 0) {
            return new BrandProductTitleView(getContext());
        } else if (viewType == 1) {
            return new ProductItemView(getContext());
        }
        return null;
    }

    @Override
    public ItemViewFactory createViewFactory() {
        return new ItemViewFactory() {
            @Override
            public ListItemView createItemView(int viewType) {
                return BrandsProductListView.this.createItemView(viewType);
            }
        };
    }

    @Override
    public boolean createFootView() {
        // Returning true requests a footer row below the list.
        return true;
    }

    @Override
    public BrandProductsPresenter createPresenter() {
        return new BrandProductsPresenter(getContext(), this);
    }
}
