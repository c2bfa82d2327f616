/*
 * Product list backed by CustomPlanPresenter, with section headers mixed into the rows. The
 * factory builds a SectionTitleView for the presenter's header type and a ProductItemView, in the
 * list's current mode, for every other type. Pages load through the presenter, update starts a
 * fresh load, and brands reported back through BrandView are posted on the default EventBus.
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
import app.dynamics.CustomPlanPresenter;
import app.home.view.ProductItemView;
import app.home.view.SectionTitleView;
import app.util.DividerItemDecoration;
import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;

import org.greenrobot.eventbus.EventBus;

public class ProductSearchListViewV2 extends BaseListView<CustomPlanPresenter> implements BrandView {

    /**
     * No setter exists here, so mode stays 0 unless the public field is assigned directly; it is
     * read only when item views are created.
     */
    public int mode;

    public static int getMode(ProductSearchListViewV2 view){
        return view.mode;
    }

    public ProductSearchListViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductSearchListViewV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context,0,(int)getResources().getDimension(R.dimen.common_divider_dimen),getResources().getColor(R.color.common_divider_color)));
        // Pull-to-refresh is off; fresh data comes only through update.
        mRefreshLayout.setRefreshNeeded(false);
    }

    @Override
    public boolean createFootView() {
        return true;
    }

    @Override
    public CustomPlanPresenter createPresenter() {
        // The list hands itself to the presenter, which is how showBrand gets called.
        return new CustomPlanPresenter(getContext(),ProductSearchListViewV2.this);
    }

    @Override
    public ItemViewFactory createViewFactory() {
        return new ItemViewFactory() {
            @Override
            public ListItemView createItemView(int type) {
                // Header rows are recognised only by CustomPlanPresenter.headerType; any other
                // type value falls through to a product row.
                if(type == CustomPlanPresenter.headerType) return new SectionTitleView(getContext());
                ProductItemView v = new ProductItemView(getContext(),2);
                v.setDisplayMode(getMode(ProductSearchListViewV2.this));
                return v;
            }
        };
    }

    @Override
    public View configEmptyView() {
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
        super.update();
        // The base update runs before the new load, and the params reach the presenter unchanged.
        mPresenter.loadNew(params);
    }

    @Override
    public void showBrand(Brand brand) {
        // Each shown brand gets a fresh BrandHolder before being handed to EventBus.getDefault().post.
        BrandHolder holder = new BrandHolder();
        holder.brand = brand;
        EventBus.getDefault().post(holder);
    }
}
