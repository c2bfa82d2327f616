/*
 * Shows a paged product list with a divider between rows. The list is driven by a
 * ProductListPresenter using a stored parameter map. update replaces that map when it is given
 * one, then loads the first page. loadNext fetches further pages with the same map. Every row is a
 * ProductItemView, and no click listener is attached here. An empty result shows a no-products
 * placeholder.
 */
package com.calvivik.m.policy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sunglink.jdzyj.R;

import app.util.DividerItemDecoration;
import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;
import app.policy.search.ProductListPresenter;
import app.policy.search.view.ProductItemView;

import java.util.Map;

public class ProductListView extends BaseListView<ProductListPresenter> {
    /**
     * Set only by update when it is given arguments; loadNext reuses it.
     */
    public Map<String, String> params;
    public ProductListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The divider thickness and color come from the shared common divider resources.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context
                , 0
                , (int) getResources().getDimension(R.dimen.common_divider_dimen)
                , getResources().getColor(R.color.common_divider_color)));
        mRefreshLayout.setRefreshNeeded(false);
    }

    @Override
    public ItemViewFactory createViewFactory() {
        // The factory passes the requested type on, but the type itself is never used.
        return type -> createItemView(type);
    }

    private ListItemView createItemView(int type) {
            // Every view type gets the same product row.
            return new ProductItemView(getContext());
    }



    @Override
    public ProductListPresenter createPresenter() {
        return new ProductListPresenter(getContext(), this);
    }

    @Override
    public boolean createFootView() {
        return true;
    }

    @Override
    public void loadNext() {
        mPresenter.loadNext(params);
    }

    @Override
    public void  update(Object... args) {
        super.update(args);
        // Without arguments the previous parameters are kept and reloaded.
        if (args != null && args.length > 0) {
            params = (Map<String, String>) args[0];
        }
        mPresenter.loadNew(params);
    }

    @Override
    public View configEmptyView() {
        // Reuses the shared search-empty layout, only changing its image and message.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_product_search_empty, null);
        ImageView imageView = view.findViewById(R.id.img_empty);
        TextView textView = view.findViewById(R.id.mession_empty);
        imageView.setBackgroundResource(R.drawable.ic_empty_product);
        textView.setText("没有相关产品");
        return view;
    }

}
