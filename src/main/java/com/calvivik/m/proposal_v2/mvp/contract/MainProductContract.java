/*
 * Contract for a tabbed main-product screen. The presenter runs a search and reports the company
 * type. The view exposes setup steps for the top bar, company views, tabs and a view pager, plus
 * calls that move between tabs and fragments.
 */
package com.calvivik.m.proposal_v2.mvp.contract;

import android.app.Activity;

import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.mvp.base.IPresenter;
import com.calvivik.m.proposal_v2.mvp.base.IView;
import com.calvivik.m.proposal_v2.mvp.presenter.MainProductPresenter;

import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 主险页签
 */

public interface MainProductContract {

    interface Presenter extends IPresenter {
        /**
         * 执行搜索操作
         * @param activity
         */
        void doSearch(Activity activity);

        /**
         * 获取公司类型
         * @return
         */
        int getCompanyType();
    }

    interface View extends IView {
        /**
         * 设置brand title
         * @param title
         */
        void updateBrandText(String title);

        /**
         * Typed as the concrete MainProductPresenter rather than this contract's Presenter
         * interface.
         */
        MainProductPresenter getPresenter();

        //初始化页签
        void initTopBar();

        //初始化碰瓷保险公司
        void initInsuranceCompanyView();

        void initCreditCompanyView();

        //初始化tab
        void initTabSelectListener();

        //初始化viewpager
        void initViewPager();

        //设置tab滑动到少儿险
        void onTabScroll(int index);

        //设置tab下面的横线
        void onTabSelect(final int index);

        //切换fragment
        void toggleFragment(int index);

        //切换tab
        void toggleTabByStatus(int status);

        //设置默认的地址
        void setDefaultLocation();

        /**
         * Returns a ParamGetRisks. CommonProductContract.View and ProposalProductsContract.View
         * return the same type from their getArgument.
         */
        ParamGetRisks getArgument();

        /**
         * Lets presenter streams be tied to the view's lifecycle through RxLifecycle.
         */
        @Override
        public <T> LifecycleTransformer<T> getLifeTransformer();

    }
}
