/*
 * Contract for listing a brand's products. The presenter loads the company's brands, builds
 * ParamBrandProducts from an open-insurance flag and a selected brand, and fetches that brand's
 * products. The view binds the resulting main-product rows, reports the selected brand, and shows
 * progress, toasts and empty states.
 */
package com.calvivik.m.proposal_v2.mvp.contract;

import com.calvivik.m.proposal_v2.dao.request.ParamBrandProducts;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.response.ResponseBrand;
import com.calvivik.m.proposal_v2.dao.response.ResponseMain;
import com.calvivik.m.proposal_v2.mvp.base.IPresenter;
import com.calvivik.m.proposal_v2.mvp.base.IView;

import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface ProposalProductsContract {

    interface Presenter extends IPresenter {

        void getProductsByBrand(ParamBrandProducts params);

        int getCompanyType();

        void getCompanyBrand();

        /**
         * Builds the request from a ResponseBrand, such as the one getBrandSelect returns, plus
         * the open-insurance flag.
         */
        ParamBrandProducts generateParams(boolean openInsurance, ResponseBrand brand);
    }

    interface View extends IView {

        void bindData(List<ResponseMain> mainList);

        void showProgress();

        void showToast(String msg);

        void cancelProgress();

        ParamGetRisks getArgument();

        void showEmpty(boolean showEmpty, boolean netWorkError, boolean loadError);

        ResponseBrand getBrandSelect();

        @Override
        public <T> LifecycleTransformer<T> getLifeTransformer();
    }
}
