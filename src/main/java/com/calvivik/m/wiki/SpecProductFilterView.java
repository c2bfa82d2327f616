/*
 * A single-page list of brand-filter entries, with rows built by the item factory and data loaded
 * through a BrandPickerPresenter. update records the mode from data[1] and passes the whole data
 * to the presenter. Brand rows read that mode only when they are created.
 */
package com.calvivik.m.wiki;

import android.content.Context;
import android.util.AttributeSet;

import app.brand.picker.ProductFilterTagView;
import app.brand.picker.BrandPickerPresenter;
import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;

/**
 * 品牌筛选列表组件
 */

public class SpecProductFilterView extends BaseListView<BrandPickerPresenter> {
    public int mode;

    public SpecProductFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecProductFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Refresh, the footer and loadNext are all off, so nothing loads beyond what update
        // supplies.
        mRefreshLayout.setRefreshNeeded(false);
    }

    @Override
    public boolean createFootView() {
        return false;
    }

    @Override
    public void loadNext() {

    }

    @Override
    public ItemViewFactory createViewFactory() {
        return this::createItemView;
    }

    private ListItemView createItemView(int viewType) {
        switch (viewType) {
            case 0: {
                return new ProductFilterTagView(getContext());
            }
            case 1:
            case 2: {
                SectionProductFilterBrand view = new SectionProductFilterBrand(getContext());
                // The mode is copied once, at creation, so a row keeps this flag even after a
                // later update changes mode. For example, mode 2 gives true and mode 1 gives
                // false.
                view.finishOnSelect = mode == 2;
                return view;
            }
            // Any type other than 0, 1 or 2 yields null.
            default:
                return null;
        }
    }

    @Override
    public BrandPickerPresenter createPresenter() {
        return new BrandPickerPresenter(getContext(), this);
    }

    @Override
    public void update(Object... data) {
        super.update(data);
        this.mode = (int) data[1];
        mPresenter.loadNew(data);
    }
}
