/*
 * Turns a main-product choice into product details and a posted MainChooseEvent, starting from
 * either a ResponseMain row or a bare product id. The row path reads the insurance info straight
 * from the row. The id path first fetches it with getResponseTouDan and stores it, and then
 * requests details whether or not that lookup succeeded. Both paths share touDanInfo and end in
 * submitMainChoose. The context must be a LifecycleActivity, because it is cast to one for the
 * details request.
 */
package com.calvivik.m.proposal_v2.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.event.MainChooseEvent;
import app.ui.common.ActivityStack;
import com.calvivik.m.proposal_v2.dao.ProposalApi;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.response.ResponseMain;
import com.calvivik.m.proposal_v2.dao.response.ResponseMainDetail;
import com.calvivik.m.proposal_v2.dao.response.ResponseTouDan;
import com.calvivik.m.proposal_v2.dao.response.TouDanInfo;
import com.calvivik.m.proposal_v2.retrofit.OnResponseListener;
import com.calvivik.m.proposal_v2.retrofit.ResponseBodyBase;
import com.calvivik.m.proposal_v2.retrofit.ResponseError;
import com.calvivik.m.proposal_v2.retrofit.ResponsePage;
import com.calvivik.m.proposal_v2.utils.DataUtils;

import app.util.JsonUtils2;
import app.ApiClient;
import app.activity.LifecycleActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 控制正险点击跳转商
 */
public class MainItemViewPresenter {
    /**
     * Used both as the ProposalApi context and, cast to LifecycleActivity, as the request's
     * lifecycle binding.
     */
    private Context mContext;

    /**
     * Filled by either onItemClick before details are requested. submitMainChoose resets it to
     * null once the event has been built.
     */
    private TouDanInfo touDanInfo;

    public MainItemViewPresenter(Context context) {
        mContext = context;
    }

    /**
     * Posts the choice, even when null, and then calls ActivityStack.finishAllElement.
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
        ProposalApi.getInstance(mContext).getMainDetails(productId, defaultAge, sex, profession, new OnResponseListener<ResponseMainDetail>() {
            @Override
            public void onFailure(ResponseError error) {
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
        }, (LifecycleActivity) mContext);
    }


    /**
     * Turns the request parameters into the age, sex and profession arguments. Without parameters
     * it falls back to "30", empty birthday, 1 and 1.
     */
    private void getMainProductDetails(int productId, ParamGetRisks paramGetRisks) {

        if (paramGetRisks != null) {
            getMainProductDetails(productId, DataUtils.formatRequestParamAge(paramGetRisks.age + "", paramGetRisks.birthday), paramGetRisks.sex, paramGetRisks.profession);
        } else {
            getMainProductDetails(productId, DataUtils.formatRequestParamAge("30", ""), 1, 1);
        }
    }


    public void onItemClick(ResponseMain main, ParamGetRisks paramGetRisks) {
        // A null row and a row whose productId is 0 are treated alike: both submit null and finish
        // the activity stack.
        int productId = main != null ? main.productId : 0;
        if (productId == 0) {
            submitMainChoose(null);
            return;
        }
        // main is non-null here, because a null row gives productId 0 and returns above.
        touDanInfo = new TouDanInfo(main.isOpenInsurance, main.insuranceUrl, main.productId);
        getMainProductDetails(productId, paramGetRisks);
    }

    public void onItemClick(final int productId, final ParamGetRisks paramGetRisks) {
        // A productId of 0 submits null without making any network call.
        if (productId == 0) {
            submitMainChoose(null);
            return;
        }

        // The request subscribes on Schedulers.io and is observed on the Android main thread, so
        // the field write and the details request both run on the main thread.
        ApiClient.getApi()
                .getResponseTouDan(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBodyBase<ResponseTouDan>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBodyBase<ResponseTouDan> body) {
                        Log.d("devlog", "toudan " + JsonUtils2.toJson(body));

                        // A null body or null data leaves touDanInfo unchanged, and the details
                        // request still goes ahead afterwards.
                        if (body != null) {
                            ResponseTouDan touDan = body.data;
                            if (touDan != null) {
                                touDanInfo = new TouDanInfo(touDan.isOpenInsurance, touDan.insuranceUrl, touDan.productId);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup still requests details, so a missing insurance-info
                        // record does not block the choice.
                        getMainProductDetails(productId, paramGetRisks);
                    }

                    @Override
                    public void onComplete() {
                        // RxJava calls either onComplete or onError, not both, so details are
                        // requested once per lookup. On normal completion this runs after onNext
                        // has stored the info.
                        getMainProductDetails(productId, paramGetRisks);
                    }
                });
    }
}
