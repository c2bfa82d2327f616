/*
 * Presenter for the main product screen. doSearch takes the search parameters the view supplies
 * and opens the product-search screen with them, and getCompanyType reports the logged-in user's
 * company category.
 */
package com.calvivik.m.proposal_v2.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.mvp.base.BasePresenter;
import com.calvivik.m.proposal_v2.mvp.contract.MainProductContract;
import com.calvivik.m.proposal_v2.ui.SearchProductsActivity;

import app.log.ActivityLauncher;

public class MainProductPresenter extends BasePresenter<MainProductContract.View> implements MainProductContract.Presenter {

    /**
     * Returned by getCompanyType when the user has no company info.
     */
    public static final int COMPANY_TYPE_INS = 1;
    public static final int COMPANY_TYPE_CRE = 2;

    public MainProductPresenter(Context context, MainProductContract.View view) {
        super(context, view);
    }

    @Override
    public void start() {
    }


    @Override
    public void doSearch(Activity activity) {
        ParamGetRisks paramGetRisks = mView.getArgument();
        // The parameters travel under the key "Param", so the receiving screen must read that same
        // key.
        Bundle bundle = new Bundle();
        bundle.putSerializable("Param", paramGetRisks);
        ActivityLauncher.start(activity, SearchProductsActivity.class,bundle);
    }

    @Override
    public int getCompanyType() {
        // Assumes AppContext.getUserInfo() returns a user; only the company info inside it is
        // null-checked.
        UserInfo.CompanyInfo companyInfo = AppContext.getUserInfo().getCompanyInfo();
        if (companyInfo == null){
            return COMPANY_TYPE_INS;
        }else{
            return companyInfo.getCategory();
        }
    }
}
