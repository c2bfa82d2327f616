package com.calvivik.m.proposal_v2.mvp.presenter;

import android.content.Context;

import com.calvivik.m.proposal_v2.mvp.base.BasePresenter;
import com.calvivik.m.proposal_v2.mvp.contract.SearchProductContract;

import app.log.LogUtils;

/**
 * Presenter of SearchProductsActivity. The result list (SpecProductSearchListView) runs the
 * search with its own MainProductSearchPresenter, so this one only notes the keyword.
 */
public class SearchProductPresenter extends BasePresenter<SearchProductContract.View> implements SearchProductContract.Presenter {

    private String mKeyword;

    public SearchProductPresenter(Context context, SearchProductContract.View view) {
        super(context, view);
    }

    @Override
    public void start() {
        // The screen opens on the search history; nothing to load.
    }

    @Override
    public void onSearch(String content) {
        mKeyword = content == null ? "" : content.trim();
        LogUtils.logInfo("->产品搜索: " + mKeyword);
    }
}
