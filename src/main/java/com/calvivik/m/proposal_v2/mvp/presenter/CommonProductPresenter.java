/*
 * Loads main products for the risk-query parameters the view supplies and shows them or an empty
 * state. It then turns a tapped row into a product-detail request. start shows progress and
 * triggers the load. The loaded list is kept so onItemClick can find the tapped item later. Each
 * branch of the tap path ends in submitMainChoose, either directly or from a details callback;
 * that method posts a MainChooseEvent on the default EventBus and asks the view to finish.
 */
package com.calvivik.m.proposal_v2.mvp.presenter;

import android.content.Context;

import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.event.MainChooseEvent;
import com.calvivik.m.proposal_v2.dao.ProposalApi;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.response.ResponseMain;
import com.calvivik.m.proposal_v2.dao.response.ResponseMainDetail;
import com.calvivik.m.proposal_v2.dao.response.TouDanInfo;
import com.calvivik.m.proposal_v2.mvp.base.BasePresenter;
import com.calvivik.m.proposal_v2.mvp.contract.CommonProductContract;
import com.calvivik.m.proposal_v2.retrofit.OnResponseListener;
import com.calvivik.m.proposal_v2.retrofit.ResponseError;
import com.calvivik.m.proposal_v2.retrofit.ResponsePage;
import com.calvivik.m.proposal_v2.utils.DataUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CommonProductPresenter extends BasePresenter<CommonProductContract.View> implements CommonProductContract.Presenter {

    /**
     * Set by onItemClick from the tapped row. submitMainChoose uses it to build the event's
     * TouDanInfo and then resets it to null, so one tap's data does not carry into the next.
     */
    private TouDanInfo touDanInfo;

    /**
     * Holds the last non-empty list from getCommonProducts. It keeps its previous value when a
     * later load fails or returns nothing.
     */
    private List<ResponseMain> listData;

    public CommonProductPresenter(Context context, CommonProductContract.View view) {
        super(context, view);
    }

    @Override
    public void start() {
        mView.showProgress();
        getCommonProducts(mView.getArgument());
    }

    @Override
    public void getCommonProducts(ParamGetRisks paramGetRisks) {
        // Writes into the passed object itself, so every request asks for a page size of "10"
        // whatever the caller set.
        paramGetRisks.pageSize = 10 + "";
        ProposalApi.getInstance(mContext).getMainProducts(paramGetRisks, new OnResponseListener<List<ResponseMain>>() {
            @Override
            public void onFailure(ResponseError error) {
                mView.cancelProgress();
                // Error code "-102" selects the network-error state. Any other code, or a null
                // error, selects the load-error state.
                if (error != null && "-102".equals(error.code)) {
                    mView.showEmpty(false, true, false);
                } else {
                    mView.showEmpty(false, false, true);
                }
            }

            @Override
            public void onSuccess(List<ResponseMain> data, ResponsePage page) {
                mView.cancelProgress();
                // A null or zero-length list shows the plain empty state and leaves listData
                // unchanged.
                if (data != null && data.size() != 0) {
                    mView.showEmpty(false, false, false);
                    listData = data;
                    mView.bindRecyclerData(listData);

                } else {
                    mView.showEmpty(true, false, false);
                }
            }
        }, mView);
    }

    @Override
    public void submitMainChoose(List<InsuranceEntity> insuranceEntity) {
        MainChooseEvent e = new MainChooseEvent();
        e.list = insuranceEntity;
        e.touDanInfo = new TouDanInfo(touDanInfo);
        touDanInfo = null;
        EventBus.getDefault().post(e);
        // The screen closes on every submit, including the null submits used for bad taps and
        // failed detail requests.
        mView.finishActivity();
    }


    @Override
    public void getMainProductDetails(int productId, final String defaultAge, final int sex, final int profession) {
        ProposalApi.getInstance(mContext).getMainDetails(productId, defaultAge, sex, profession, new OnResponseListener<ResponseMainDetail>() {
            @Override
            public void onFailure(ResponseError error) {
                // A failed details request still submits, with a null list, so the screen closes
                // instead of staying open.
                submitMainChoose(null);
            }

            @Override
            public void onSuccess(ResponseMainDetail data, ResponsePage page) {
                if (data == null) {
                    submitMainChoose(null);
                    return;
                }
                data.parseOptions();
                submitMainChoose(DataUtils.toInsuranceList(data));
            }
        }, mView);
    }


    @Override
    public void onItemClick(int position, ParamGetRisks paramGetRisks) {
        // Bad input submits null instead of throwing: an empty list, an out-of-range position, or
        // a null row. For example, position 3 on a 3-item list fails the check 3 > 2.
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
        // Recorded before the details request so the event built in submitMainChoose carries this
        // row's open-insurance flag, URL and product id.
        touDanInfo = new TouDanInfo(item.isOpenInsurance, item.insuranceUrl, item.productId);
        if (paramGetRisks != null) {
            getMainProductDetails(item.productId, DataUtils.formatRequestParamAge(paramGetRisks.age + "", paramGetRisks.birthday), paramGetRisks.sex, paramGetRisks.profession);
        } else {
            // Without request parameters, fixed defaults are sent: age "30" with no birthday, and
            // 1 for both the sex and profession values.
            getMainProductDetails(item.productId, DataUtils.formatRequestParamAge("30", ""), 1, 1);
        }
    }
}
