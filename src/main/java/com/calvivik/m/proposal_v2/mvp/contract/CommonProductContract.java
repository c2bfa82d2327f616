/*
 * Declares both sides of a paged list screen for choosing a main insurance product. The presenter
 * loads products for a set of risk-query parameters, turns a tapped item into product details and
 * submits the choice. The view supplies those parameters, shows loading and empty states, binds
 * the rows and closes itself.
 */
package com.calvivik.m.proposal_v2.mvp.contract;

import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.response.ResponseMain;
import com.calvivik.m.proposal_v2.mvp.base.IPresenter;
import com.calvivik.m.proposal_v2.mvp.base.IView;

import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface CommonProductContract {

    interface Presenter extends IPresenter {

        void getCommonProducts(ParamGetRisks paramGetRisks);

        void submitMainChoose(List<InsuranceEntity> insuranceList);

        /**
         * The position indexes the list last given to bindRecyclerData. The parameters supply the
         * age, sex and profession used for the details request.
         */
        void onItemClick(int position, ParamGetRisks paramGetRisks);

        void getMainProductDetails(int productId, String age, int sex, int profession);
    }

    interface View extends IView {

        void createPresenter();

        void initRecyclerView();

        void initEmptyView();

        ParamGetRisks getArgument();

        /**
         * As CommonProductPresenter calls it, the three flags pick a state: nothing found, network
         * error, or load error. All false hides the empty view.
         */
        void showEmpty(boolean loading, boolean networkError, boolean loadError);

        void showProgress();

        void bindRecyclerData(List<ResponseMain> mainList);

        /***
         * 获取公司类型
         * @return
         */
        int getCompanyType();

        void cancelProgress();

        void finishActivity();

        /**
         * Redeclared from IView so that Rx streams can be bound to this view's lifecycle.
         */
        @Override
        public <T> LifecycleTransformer<T> getLifeTransformer();

    }
}
