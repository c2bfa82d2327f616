/*
 * Paged list of product search results built on BaseListView: the presenter created here loads
 * pages, and the factory turns each row into a ProductItemView shown in the list's current mode.
 * Because the list implements BrandView and passes itself to the presenter, brands reported by the
 * presenter come back through showBrand.
 */
package com.calvivik.m.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calvivik.m.data.bean.Brand;
import com.sunglink.jdzyj.R;

import app.brand.model.BrandHolder;
import app.dynamics.BrandView;
import app.dynamics.ProductSearchPresenter;
import app.util.DividerItemDecoration;
import app.home.view.ProductItemView;
import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;

import org.greenrobot.eventbus.EventBus;

/**
 * Product search result list. Items open in the current mode, and a brand from the presenter is
 * wrapped in a BrandHolder and passed to EventBus.getDefault().post.
 */
public class ProductSearchListView extends BaseListView<ProductSearchPresenter> implements BrandView {

    /**
     * Read each time an item view is created, so a change affects only rows built afterwards.
     */
    public int mode;

    /**
     * Static accessor that the anonymous factory uses to read mode from the enclosing list.
     */
    public static int getMode(ProductSearchListView view){
        return view.mode;
    }

    public void setMode(int mode){
        this.mode = mode;
    }

    public ProductSearchListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductSearchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Adds a divider whose size and colour come from shared resources.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context,0,(int)getResources().getDimension(R.dimen.common_divider_dimen),getResources().getColor(R.color.common_divider_color)));
        // Pull-to-refresh is turned off; new results arrive through update instead.
        mRefreshLayout.setRefreshNeeded(false);
    }

    @Override
    public boolean createFootView() {
        // Returning true asks the base list for a footer view.
        return true;
    }

    @Override
    public ProductSearchPresenter createPresenter() {
        // The list hands itself to the presenter as the BrandView callback.
        return new ProductSearchPresenter(getContext(),ProductSearchListView.this);
    }

    @Override
    public ItemViewFactory createViewFactory() {
        return new ItemViewFactory() {
            @Override
            public ListItemView createItemView(int type) {
                // Every row type gets the same item view, whatever type value is passed.
                ProductItemView v = new ProductItemView(getContext(),2);
                v.setDisplayMode(getMode(ProductSearchListView.this));
                return v;
            }
        };
    }

    @Override
    public View configEmptyView() {
      // Inflated with no parent; the base list decides where the empty view is placed.
      View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_product_search_empty,null);
      ((TextView)emptyView.findViewById(R.id.mession_empty)).setText(R.string.product_search_null);
      return emptyView;
    }

    @Override
    public void loadNext() {
        mPresenter.loadNext();
    }

    @Override
    public void update(Object... params) {
        // The base update runs first with no arguments, then the presenter starts a new load with
        // the caller's parameters.
        super.update();
        mPresenter.loadNew(params);
    }

    @Override
    public void showBrand(Brand brand) {
        BrandHolder holder = new BrandHolder();
        holder.brand = brand;
        EventBus.getDefault().post(holder);
    }
}
