/*
 * Wraps the shared request service in a lazily created singleton and exposes one method per
 * proposal-related request. The service covers brands, products, archives, drafts and proposals.
 * Each public method follows the same path. It first calls checkNetwork, which stops the request
 * when offline. It then calls one service endpoint and applies RxUtils2 schedulers tied to the
 * given LifeCycleBindable. Finally it subscribes a RetrofitSubscriber that reports the result to
 * the OnResponseListener. The only shared state is the Context and service captured when the first
 * instance is built. Later getInstance calls reuse them whatever context they pass.
 */
package com.calvivik.m.proposal_v2.dao;

import android.content.Context;

import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.proposal_v2.base.Constant;
import com.calvivik.m.proposal_v2.dao.request.DraftParam;
import com.calvivik.m.proposal_v2.dao.request.ParamBrandProducts;
import com.calvivik.m.proposal_v2.dao.request.ParamGetAttaches;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.request.ParamSaveProposalTaps;
import com.calvivik.m.proposal_v2.dao.request.ProposalParam;
import com.calvivik.m.proposal_v2.dao.response.ResponseAttach;
import com.calvivik.m.proposal_v2.dao.response.ResponseBrand;
import com.calvivik.m.proposal_v2.dao.response.ResponseBrandProduct;
import com.calvivik.m.proposal_v2.dao.response.ResponseDraft;
import com.calvivik.m.proposal_v2.dao.response.ResponseMain;
import com.calvivik.m.proposal_v2.dao.response.ResponseMainDetail;
import com.calvivik.m.proposal_v2.dao.response.ResponseMakeProposal;
import com.calvivik.m.proposal_v2.dao.response.ResponsePickNum;
import com.calvivik.m.proposal_v2.dao.response.ResponseProposalTap;
import com.calvivik.m.proposal_v2.dao.response.ResponseSaveTaps;
import com.calvivik.m.proposal_v2.dao.response.ResponseSendProposal;
import com.calvivik.m.proposal_v2.dao.response.ResponseTapDelete;
import com.calvivik.m.proposal_v2.dao.response.ResponseTapFile;
import com.calvivik.m.proposal_v2.retrofit.ErrorGenerator;
import com.calvivik.m.proposal_v2.retrofit.OnResponseListener;
import com.calvivik.m.proposal_v2.retrofit.ResponseBodyBase;
import com.calvivik.m.proposal_v2.retrofit.RetrofitSubscriber;
import com.sunglink.jdzyj.R;

import app.ApiClient;
import app.log.NetworkUtils;
import app.log.RxUtils2;
import d.g.a.res.list.LifeCycleBindable;
import app.base.core.module.data.api.SingletonLock;
import app.log.ToastUtils;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ProposalApi {

    /**
     * Context from the first getInstance call, kept for the life of the singleton and used for the
     * connectivity check and the toast text.
     */
    private Context mContext;
    /**
     * Created once by getInstance and never reset.
     */
    private static ProposalApi instance;
    /**
     * Request service taken once from ApiClient.getEbtApi in the constructor; every public method
     * sends its request through it.
     */
    private EBTAPI mProposalApi;

    private ProposalApi(Context context) {
        this.mContext = context;
        new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS);
        mProposalApi = ApiClient.getEbtApi();
    }

    /**
     * Double-checked creation under the SingletonLock class monitor. Only the first call's context
     * is used; every later call returns the same instance and ignores its argument.
     */
    public static ProposalApi getInstance(Context context) {
        if (instance == null) {
            synchronized (SingletonLock.class) {
                if (instance == null) {
                    instance = new ProposalApi(context);
                }
            }
        }
        return instance;
    }

    /**
     * 检查网络
     */
    private boolean checkNetwork(OnResponseListener listener) {
        // Offline case: shows the network-failure toast, reports ErrorGenerator.networkError() to
        // the listener, and returns false so the caller sends nothing. A null listener is allowed
        // and only skips the report.
        if (!NetworkUtils.isNetworkConnected(mContext)) {
            ToastUtils.showToast(mContext, mContext.getString(R.string.network_fail));
            if (listener != null) {
                listener.onFailure(ErrorGenerator.networkError());
            }
            return false;
        }
        return true;
    }

    /**
     * 获取品牌信息
     */
    public void getBrands(OnResponseListener<List<ResponseBrand>> listener,
                          LifeCycleBindable bindable) {
        // Shared pattern for all requests: compose moves the call onto the schedulers chosen by
        // RxUtils2 for the given bindable's lifecycle. The subscriber receives the
        // ResponseBodyBase wrapper and calls a listener typed by the wrapped data.
        if (checkNetwork(listener)) {
            mProposalApi.getBrands()
                    .compose(RxUtils2.<ResponseBodyBase<List<ResponseBrand>>>
                            applySchedulersWithLifecycle(bindable))
                    .subscribe(new RetrofitSubscriber<List<ResponseBrand>>(listener));
        }
    }

    /**
     * 搜索附加产品
     */
    public void getAdditionalProducts(ParamGetAttaches params, OnResponseListener<List<ResponseAttach>> listener,
                                      LifeCycleBindable bindable) {
        // A null argument throws before the network check, so it surfaces as an exception even
        // when offline and the listener is never called.
        if (params == null) {
            throw new NullPointerException("getAdditionalProducts param is null");
        }
        if (checkNetwork(listener)) {
            // The parameter object is sent as is to the endpoint named getAdditionalRisks.
            mProposalApi.getAdditionalRisks(params)
                    .compose(RxUtils2.<ResponseBodyBase<List<ResponseAttach>>>
                            applySchedulersWithLifecycle(bindable))
                    .subscribe(new RetrofitSubscriber<List<ResponseAttach>>(listener));
        }
    }

    /**
     * 获取品牌产品及提交历史
     */
    public void getBrandProductsAndSubmitHistory(ParamBrandProducts param,
                                                 OnResponseListener<List<ResponseBrandProduct>> listener,
                                                 LifeCycleBindable bindable) {
        // Same null rule as getAdditionalProducts: the exception comes before any network check or
        // listener call.
        if (param == null) {
            throw new NullPointerException("getBrandProductsAndSubmitHistory param is null");
        }
        if (checkNetwork(listener)) {
            // The request body is the map built by createParamMap, not the parameter object
            // itself.
            mProposalApi.getBrandProductsAndSubmitHistory(param.createParamMap())
                    .compose(RxUtils2.<ResponseBodyBase<List<ResponseBrandProduct>>>
                            applySchedulersWithLifecycle(bindable))
                    .subscribe(new RetrofitSubscriber<List<ResponseBrandProduct>>(listener));
        }
    }

    /**
     * 获取主产品
     */
    public void getMainProducts(ParamGetRisks param, OnResponseListener<List<ResponseMain>> listener,
                                LifeCycleBindable bindable) {
        // Null parameters throw here rather than being reported through the listener.
        if (param == null) {
            throw new NullPointerException("getMainProducts param is null");
        }
        if (checkNetwork(listener)) {
            // Query values come from createQueryMap and go to the endpoint named getCommonRisks.
            mProposalApi.getCommonRisks(param.createQueryMap())
                    .compose(RxUtils2.<ResponseBodyBase<List<ResponseMain>>>
                            applySchedulersWithLifecycle(bindable))
                    .subscribe(new RetrofitSubscriber<List<ResponseMain>>(listener));
        }
    }

    /**
     * 搜索品牌产品
     */
    public void searchBrandProducts(ParamBrandProducts param,
                                    OnResponseListener<List<ResponseBrandProduct>> listener, LifeCycleBindable bindable) {
        // Null parameters throw before connectivity is checked.
        if (param == null) {
            throw new NullPointerException("searchBrandProducts param is null");
        }
        if (checkNetwork(listener)) {
            // companyId is sent as its own argument, apart from the map built by
            // createSearchParamMap. The same ParamBrandProducts type thus feeds two endpoints
            // through different map builders.
            mProposalApi.searchBrandProducts(param.companyId, param.createSearchParamMap())
                    .compose(RxUtils2.<ResponseBodyBase<List<ResponseBrandProduct>>>
                            applySchedulersWithLifecycle(bindable))
                    .subscribe(new RetrofitSubscriber<List<ResponseBrandProduct>>(listener));
        }
    }

    /**
     * 获取默认主产品详情
     */
    public void getDetailMainProductDetails(int id, OnResponseListener<ResponseMainDetail> listener, LifeCycleBindable bindable) {
        // The id is a primitive, so there is no null guard; it goes to
        // getDefaultMainProductDetails unchanged.
        if (checkNetwork(listener)) {
            mProposalApi.getDefaultMainProductDetails(id)
                    .compose(RxUtils2.<ResponseBodyBase<ResponseMainDetail>>
                            applySchedulersWithLifecycle(bindable))
                    .subscribe(new RetrofitSubscriber<ResponseMainDetail>(listener));
        }
    }

    /**
     * 主产品筛选
     */
    public void getMainDetails(int id, String age, int sex, int profession, OnResponseListener<ResponseMainDetail> listener,
                               LifeCycleBindable bindable) {
        if (checkNetwork(listener)) {
            // Filters are forwarded unchanged: age as a String, sex and profession as ints.
            mProposalApi.getMainDetails(id, age, sex, profession)
                    .compose(RxUtils2.<ResponseBodyBase<ResponseMainDetail>>
                            applySchedulersWithLifecycle(bindable))
                    .subscribe(new RetrofitSubscriber<ResponseMainDetail>(listener));
        }
    }

    /**
     * 获取某一客户的归档
     */
    public void getProposalTapById(String clientId, OnResponseListener<List<ResponseProposalTap>> listener,
                                   LifeCycleBindable bindable) {
        // clientId is not null-checked here, unlike the parameter-object methods above.
        if (checkNetwork(listener)) {
            mProposalApi.getProposalTapById(clientId)
                    .compose(RxUtils2.
                            <ResponseBodyBase<List<ResponseProposalTap>>>
                                    applySchedulersWithLifecycle(bindable))
                    .subscribe(new RetrofitSubscriber<List<ResponseProposalTap>>(listener));
        }
    }

    /**
     * 上传归档文件到OSS
     */
    public void updateProposalTap(MultipartBody.Part multipartBuilder,
                                  OnResponseListener<ResponseTapFile> listener, LifeCycleBindable bindable) {
        if (checkNetwork(listener)) {
            // The bucket name and path are fixed by Constant, so every upload through this method
            // targets the same location.
            mProposalApi.updateProposalTapToOSS(multipartBuilder, "",
                    Constant.PROPOSAL_TAP_UPLOAD_OSS_BUCKETNAME, Constant.PROPOSAL_TAP_UPLOAD_OSS_PATH)
                    .compose(RxUtils2.<ResponseBodyBase<ResponseTapFile>>
                            applySchedulersWithLifecycle(bindable))
                    .subscribe(new RetrofitSubscriber<ResponseTapFile>(listener));
        }
    }


    /**
     * 归档
     */
    public void saveProposalTaps(ParamSaveProposalTaps params, OnResponseListener<ResponseSaveTaps> listener, LifeCycleBindable bindable) {
        // params is passed through without a null check.
        if (checkNetwork(listener)) {
            mProposalApi.saveProposalTaps(params)
                    .compose(RxUtils2.<ResponseBodyBase<ResponseSaveTaps>>
                            applySchedulersWithLifecycle(bindable))
                    .subscribe(new RetrofitSubscriber<ResponseSaveTaps>(listener));
        }
    }

    /**
     * 删除已归档
     */
    public void deleteProposalTap(String proposalTapId, OnResponseListener<ResponseTapDelete> listener, LifeCycleBindable bindable) {
        // The id string is forwarded unchanged to the delete endpoint.
        if (checkNetwork(listener)) {
            mProposalApi.deleteProposalTap(proposalTapId)
                    .compose(RxUtils2.<ResponseBodyBase<ResponseTapDelete>>
                            applySchedulersWithLifecycle(bindable))
                    .subscribe(new RetrofitSubscriber<ResponseTapDelete>(listener));
        }
    }

    /**
     * 获取草稿
     */
    public void getProposalDraft(String clientId, OnResponseListener<ResponseDraft> listener, LifeCycleBindable bindable) {
        // Fetches the draft for one client id; no local caching is done.
        if (checkNetwork(listener)) {
            mProposalApi.getProposalDraft(clientId)
                    .compose(RxUtils2.<ResponseBodyBase<ResponseDraft>>
                            applySchedulersWithLifecycle(bindable))
                    .subscribe(new RetrofitSubscriber<ResponseDraft>(listener));
        }
    }

    /**
     * 保存草稿
     */
    public void saveProposalToDraft(DraftParam param, OnResponseListener<ResponsePickNum> listener, LifeCycleBindable bindable) {
        // The draft save reports its result as a ResponsePickNum.
        if (checkNetwork(listener)) {
            mProposalApi.saveToProposalDraft(param)
                    .compose(RxUtils2.<ResponseBodyBase<ResponsePickNum>>
                            applySchedulersWithLifecycle(bindable))
                    .subscribe(new RetrofitSubscriber<ResponsePickNum>(listener));
        }
    }

    /**
     * 生成投保建议书
     */
    public void makeProposal(ProposalParam param, OnResponseListener<ResponseMakeProposal> listener, LifeCycleBindable bindable) {
        // makeProposal and verifyProposal take the same ProposalParam type.
        if (checkNetwork(listener)) {
            mProposalApi.makeProposal(param)
                    .compose(RxUtils2.<ResponseBodyBase<ResponseMakeProposal>>
                            applySchedulersWithLifecycle(bindable))
                    .subscribe(new RetrofitSubscriber<ResponseMakeProposal>(listener));
        }
    }

    /**
     * 发送投保建议书
     */
    public void sendProposal(String proposalId, OnResponseListener<ResponseSendProposal> listener,
                             LifeCycleBindable bindable) {
        if (checkNetwork(listener)) {
            // Calls the service method under its own name, sendPropsosal.
            mProposalApi.sendPropsosal(proposalId)
                    .compose(RxUtils2.<ResponseBodyBase<ResponseSendProposal>>
                            applySchedulersWithLifecycle(bindable))
                    .subscribe(new RetrofitSubscriber<ResponseSendProposal>(listener));
        }
    }

    /**
     * 校验投保建议书
     */
    public void verifyProposal(ProposalParam param, OnResponseListener<List<String>> listener, LifeCycleBindable bindable) {
        // Verification results arrive as a list of strings.
        if (checkNetwork(listener)) {
            mProposalApi.verifyProposal(param)
                    .compose(RxUtils2.<ResponseBodyBase<List<String>>>
                            applySchedulersWithLifecycle(bindable))
                    .subscribe(new RetrofitSubscriber<List<String>>(listener));
        }
    }
}
