/*
 * A search-results list of companies with refresh turned off and no next-page loading. Each update
 * call passes its parameters to a CompanySearchPresenter made in createPresenter. Every row is a
 * CompanyItemView wired to clickListener, which hands the clicked SearchCompanyInfo to the
 * ItemClickListener set through setOnListItemClickListener.
 */
package com.calvivik.m.users;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calvivik.m.users.bean.SearchCompanyInfo;

import d.g.a.res.list.BaseListView;
import d.g.a.res.list.ItemViewFactory;
import d.g.a.res.list.ListItemView;
import app.user.card.CompanyItemView;
import app.company.search.CompanySearchPresenter;

public class CompanySearchListview extends BaseListView<CompanySearchPresenter> {

    public ItemClickListener itemClickListener;

    public CompanySearchListview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompanySearchListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Refresh is disabled on the inherited refresh layout, so rows come in through update
        // calls rather than a refresh gesture.
        mRefreshLayout.setRefreshNeeded(false);
    }

    @Override
    public ItemViewFactory createViewFactory() {
        // Every viewType yields the same kind of row.
        return viewType -> createItemView(viewType);
    }

    @Override
    public CompanySearchPresenter createPresenter() {
        return new CompanySearchPresenter(getContext(),this);
    }

    @Override
    public void loadNext(){
        //do nothing,this listview not support loading next page
    }

    public void setOnListItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void update(Object... params) {
        super.update(params);
        // The base update runs first. The presenter then loads fresh data with the same arguments;
        // SearchCompanyActivity passes the keyword and its company list.
        mPresenter.loadNew(params);
    }

    public ListItemView.OnItemClickListener clickListener = new ListItemView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object... params) {
            // params[0] is expected to hold a SearchCompanyInfo. A null item, or a click with no
            // registered listener, is dropped silently.
            final SearchCompanyInfo searchCompanyInfo = (SearchCompanyInfo) params[0];
            if (searchCompanyInfo == null)
                return;
            if (itemClickListener != null)
                itemClickListener.onItemClick(searchCompanyInfo);
        }
    };

    private ListItemView createItemView(int viewType){
        ListItemView v = new CompanyItemView(getContext());
        // All rows share the single clickListener instance.
        v.setOnClickViewListener(clickListener);
        return v;
    }


    public interface  ItemClickListener{
        void onItemClick(SearchCompanyInfo companyInfo);
    }
}
