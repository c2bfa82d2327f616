/*
 * Loads the product list of one brand for the products screen. start() picks the path: with a
 * brand chosen in the view it asks for that brand's products at once; without one it first fetches
 * the brand list and takes its first usable entry. Both paths end in getProductsByBrand, with
 * request parameters built by generateParams from the logged-in company, the brand and the view's
 * person argument. Each reply ends as a bound ResponseMain list or as one of three empty states
 * selected through showEmpty.
 */
package com.calvivik.m.proposal_v2.mvp.presenter;

import android.content.Context;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.proposal_v2.base.Constant;
import com.calvivik.m.proposal_v2.dao.ProposalApi;
import com.calvivik.m.proposal_v2.dao.request.ParamBrandProducts;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.response.ResponseBrand;
import com.calvivik.m.proposal_v2.dao.response.ResponseBrandProduct;
import com.calvivik.m.proposal_v2.dao.response.ResponseMain;
import com.calvivik.m.proposal_v2.mvp.base.BasePresenter;
import com.calvivik.m.proposal_v2.mvp.contract.ProposalProductsContract;
import com.calvivik.m.proposal_v2.retrofit.ErrorGenerator;
import com.calvivik.m.proposal_v2.retrofit.OnResponseListener;
import com.calvivik.m.proposal_v2.retrofit.ResponseError;
import com.calvivik.m.proposal_v2.retrofit.ResponsePage;
import com.calvivik.m.proposal_v2.utils.DataUtils;

import java.util.List;

/**
 * Products of one brand (FragmentProducts). The brand is the one picked in the brand menu; an
 * insurance company (category 1) has no menu, so its own brand (the first of the agent's brands)
 * is used.
 */
public class ProposalProductsPresenter extends BasePresenter<ProposalProductsContract.View> implements ProposalProductsContract.Presenter {

    public ProposalProductsPresenter(Context context, ProposalProductsContract.View view) {
        super(context, view);
    }

    @Override
    public void start() {
        // A null selection goes through getCompanyBrand, which requests the brand list before any
        // products; any other brand goes straight to the product request.
        ResponseBrand brand = mView.getBrandSelect();
        if (brand == null) {
            getCompanyBrand();
        } else {
            getProductsByBrand(generateParams(false, brand));
        }
    }

    @Override
    public void getProductsByBrand(ParamBrandProducts params) {
        mView.showProgress();
        ProposalApi.getInstance(mContext).getBrandProductsAndSubmitHistory(params, new OnResponseListener<List<ResponseBrandProduct>>() {
            @Override
            public void onFailure(ResponseError error) {
                mView.cancelProgress();
                showError(error);
            }

            @Override
            public void onSuccess(List<ResponseBrandProduct> data, ResponsePage page) {
                mView.cancelProgress();
                // The server rows are converted with DataUtils first, and the emptiness check runs
                // on the converted list rather than on the raw reply.
                List<ResponseMain> mainList = DataUtils.toResponseMainList(data);
                if (mainList == null || mainList.size() == 0) {
                    // A null or empty converted list shows the first empty state instead of
                    // binding an empty list. showError uses the second flag for network failures
                    // and the third for every other failure.
                    mView.showEmpty(true, false, false);
                    return;
                }
                mView.bindData(mainList);
            }
        }, mView);
    }

    private void showError(ResponseError error) {
        // Only an error whose code equals ErrorGenerator.CODE_NETWORK selects the no-network
        // state. A null error or any other code, server codes included, falls to the third flag.
        if (error != null && ErrorGenerator.CODE_NETWORK.equals(error.code)) {
            mView.showEmpty(false, true, false);
        } else {
            mView.showEmpty(false, false, true);
        }
    }

    @Override
    public int getCompanyType() {
        // Same rule as MainProductPresenter: no company info counts as an insurance company.
        UserInfo userInfo = AppContext.getUserInfo();
        if (userInfo == null || userInfo.getCompanyInfo() == null) {
            return MainProductPresenter.COMPANY_TYPE_INS;
        }
        return userInfo.getCompanyInfo().getCategory();
    }

    @Override
    public void getCompanyBrand() {
        mView.showProgress();
        ProposalApi.getInstance(mContext).getBrands(new OnResponseListener<List<ResponseBrand>>() {
            @Override
            public void onFailure(ResponseError error) {
                mView.cancelProgress();
                showError(error);
            }

            @Override
            public void onSuccess(List<ResponseBrand> data, ResponsePage page) {
                ResponseBrand brand = null;
                // Takes the first non-null entry in server order, skipping nulls: [null, A, B]
                // picks A. An empty list leaves brand null.
                for (ResponseBrand b : data) {
                    if (b != null) {
                        brand = b;
                        break;
                    }
                }
                if (brand == null) {
                    // Progress is cancelled here only when no brand was found. When a brand is
                    // found, the indicator is not cancelled between the two requests;
                    // getProductsByBrand shows it again and cancels it when the products reply
                    // arrives.
                    mView.cancelProgress();
                    mView.showEmpty(true, false, false);
                    return;
                }
                getProductsByBrand(generateParams(false, brand));
            }
        }, mView);
    }

    @Override
    public ParamBrandProducts generateParams(boolean openInsurance, ResponseBrand brand) {
        // Fields not set below keep the ParamBrandProducts defaults. This covers companyId without
        // user or company info, brandId when brand is null, and age, sex and profession when the
        // view has no argument.
        ParamBrandProducts param = new ParamBrandProducts();
        UserInfo userInfo = AppContext.getUserInfo();
        if (userInfo != null && userInfo.getCompanyInfo() != null) {
            param.companyId = userInfo.getCompanyInfo().getCompanyID();
        }
        if (brand != null) {
            param.brandId = brand.brandId;
        }
        // Sent as 1 or 0. Both calls in this class pass false, so they always send 0.
        param.isOpenInsurance = openInsurance ? 1 : 0;
        ParamGetRisks arg = mView.getArgument();
        if (arg != null) {
            // Age is derived by DataUtils.formatRequestParamAge from both the stored age and the
            // birthday. Sex and profession are copied unchanged.
            param.age = DataUtils.formatRequestParamAge(arg.age, arg.birthday);
            param.sex = arg.sex;
            param.profession = arg.profession;
        }
        // The list is not paged: one request brings the brand's products.
        param.page = 1;
        // pageSize goes out as the decimal text of the constant rather than as a number.
        param.pageSize = Constant.DEFAULT_PAGE_SIZE + "";
        return param;
    }
}
