/*
 * Contract for a product search screen: the presenter takes the search text through onSearch, and
 * the view adds only the lifecycle transformer redeclared from IView.
 */
package com.calvivik.m.proposal_v2.mvp.contract;

import com.calvivik.m.proposal_v2.mvp.base.IPresenter;
import com.calvivik.m.proposal_v2.mvp.base.IView;

import com.trello.rxlifecycle2.LifecycleTransformer;

public interface SearchProductContract {

    interface Presenter extends IPresenter {

        void onSearch(String content);
    }

    interface View extends IView {

        @Override
        public <T> LifecycleTransformer<T> getLifeTransformer();
    }
}
