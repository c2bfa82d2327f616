/*
 * Resolves a tapped main-product row into product details for code that has only an Activity, with
 * no MVP view. The row comes from a list the caller passes in. onItemClick validates the row and
 * records its insurance info in touDanInfo. getMainProductDetails then fetches the details, and
 * both of its callbacks end in submitMainChoose. The activity must implement LifeCycleBindable,
 * because it is cast to that type for the request.
 */
package com.calvivik.m.proposal_v2.mvp.presenter;

import android.app.Activity;

import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.event.MainChooseEvent;
import app.ui.common.ActivityStack;
import com.calvivik.m.proposal_v2.dao.ProposalApi;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.response.ResponseMain;
import com.calvivik.m.proposal_v2.dao.response.ResponseMainDetail;
import com.calvivik.m.proposal_v2.dao.response.TouDanInfo;
import com.calvivik.m.proposal_v2.helper.PickerHelper;
import com.calvivik.m.proposal_v2.retrofit.OnResponseListener;
import com.calvivik.m.proposal_v2.retrofit.ResponseError;
import com.calvivik.m.proposal_v2.retrofit.ResponsePage;
import com.calvivik.m.proposal_v2.utils.DataUtils;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;

import d.g.a.res.list.LifeCycleBindable;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Main-item selection handler bound to an Activity. It shows a progress dialog during the details
 * request and ends through ActivityStack instead of a view callback.
 */
public class MainItemPresenter {

    /**
     * Holds the dialog shown by showProgress. cancelProgress dismisses it if one has been shown.
     */
    private EBTProgressDialog mProgressDialog;

    /**
     * Serves as the progress dialog's host, the source of the application context for ProposalApi,
     * and the request's lifecycle binding.
     */
    private Activity mActivity;

    /**
     * Set from the tapped row in onItemClick. submitMainChoose uses it to build the event and then
     * resets it to null.
     */
    private TouDanInfo touDanInfo;

    public MainItemPresenter(Activity activity) {
        mActivity = activity;
    }

    public void showProgress() {
        mProgressDialog = PickerHelper.showProgress(mActivity, "加载主险参数");
    }

    public void cancelProgress() {
        // The null check lets cancelProgress run safely before any dialog exists.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Always posts an event, even with a null list, then calls
     * ActivityStack.finishAllElement.
     */
    public void submitMainChoose(List<InsuranceEntity> insuranceEntity) {
        MainChooseEvent e = new MainChooseEvent();
        e.list = insuranceEntity;
        e.touDanInfo = new TouDanInfo(touDanInfo);
        touDanInfo = null;
        EventBus.getDefault().post(e);
        ActivityStack.getInstance().finishAllElement();
    }


    public void getMainProductDetails(int productId, final String defaultAge, final int sex, final int profession) {
        // Progress appears before the request is sent, and each callback dismisses it before
        // submitting.
        showProgress();
        // The API singleton receives the application context, not the activity itself.
        ProposalApi.getInstance(mActivity.getApplicationContext()).getMainDetails(productId, defaultAge, sex, profession, new OnResponseListener<ResponseMainDetail>() {
            @Override
            public void onFailure(ResponseError error) {
                cancelProgress();
                submitMainChoose(null);
            }

            @Override
            public void onSuccess(ResponseMainDetail data, ResponsePage page) {
                cancelProgress();
                if (data == null) {
                    submitMainChoose(null);
                    return;
                }
                data.parseOptions();
                submitMainChoose(DataUtils.toInsuranceList(data));
            }
        }, (LifeCycleBindable) mActivity);
    }

    public void onItemClick(List<ResponseMain> listData, int position, ParamGetRisks paramGetRisks) {
        // An empty list, an out-of-range position or a null row each submit null. For example,
        // position -1 fails the lower-bound check before listData.get is reached.
        if (listData == null || listData.size() == 0) {
            submitMainChoose(null);
            return;
        }
        if (position < 0 || position > listData.size() - 1) {
            submitMainChoose(null);
            return;
        }
        ResponseMain item = listData.get(position);
        if (item == null) {
            submitMainChoose(null);
            return;
        }
        // Recorded before the request so the posted event carries this row's open-insurance flag,
        // URL and product id.
        touDanInfo = new TouDanInfo(item.isOpenInsurance, item.insuranceUrl, item.productId);
        if (paramGetRisks != null) {
            getMainProductDetails(item.productId, DataUtils.formatRequestParamAge(paramGetRisks.age + "", paramGetRisks.birthday), paramGetRisks.sex, paramGetRisks.profession);
        } else {
            // Fallback parameters when none are given: age "30", empty birthday, and 1 for sex and
            // profession.
            getMainProductDetails(item.productId, DataUtils.formatRequestParamAge("30", ""), 1, 1);
        }
    }
}
