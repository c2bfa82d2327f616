/*
 * Shows a vertical list of brands in which each row is either a title or a brand item, with
 * pull-to-refresh switched off. The host calls update with a list as the first argument, and the
 * presenter built by createPresenter receives it through loadNew. The factory from
 * createViewFactory builds each row from the view type: 0 for a title row and 1 for a brand row.
 */
package com.calvivik.m.policy.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.policy.search.BrandSectionPresenter;
import app.policy.search.view.BrandViewContract;
import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;
import app.brand.picker.BrandTitleView;
import app.brand.picker.BrandItemView;

import java.util.List;

public class AllBrandListView extends BaseListView<BrandSectionPresenter> implements BrandViewContract {
    public AllBrandListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both refresh switches are off, so the list is only filled by update calls.
        mRefreshLayout.setRefreshNeeded(false);
        mRefreshLayout.setRefreshEnable(false);
        // Overriding generateDefaultLayoutParams makes each row span the full width while keeping
        // its own height; the stock LinearLayoutManager would wrap both dimensions.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public AllBrandListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void loadNext() {

    }

    @Override
    public void update(Object... args) {
        super.update(args);
        // args must hold at least one entry, and args[0] must be a List or the cast fails.
        List list = (List) args[0];
        mPresenter.loadNew(list);
    }

    /**
     * create item view
     */
    private ListItemView createItemView(int viewType) {
        // View type 0 builds a brand title row and 1 builds a brand item row.
        if (viewType == 0) {
            return new BrandTitleView(getContext());
        } else if (viewType == 1) {
            return new BrandItemView(getContext());
        }
        return null;
    }

    @Override
    public ItemViewFactory createViewFactory() {
        return new ItemViewFactory() {
            @Override
            public ListItemView createItemView(int viewType) {
                return AllBrandListView.this.createItemView(viewType);
            }
        };
    }

    @Override
    public BrandSectionPresenter createPresenter() {
        return new BrandSectionPresenter(getContext(), this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
