/*
 * A presenter and view pair whose only own declaration is the view's lifecycle transformer,
 * redeclared from IView.
 */
package com.calvivik.m.proposal_v2.mvp.contract;

import com.calvivik.m.proposal_v2.mvp.base.IPresenter;
import com.calvivik.m.proposal_v2.mvp.base.IView;

import com.trello.rxlifecycle2.LifecycleTransformer;

public interface ProductOptContract {

    interface Presenter extends IPresenter {


    }

    interface View extends IView {


        @Override
        public <T> LifecycleTransformer<T> getLifeTransformer();
    }
}
