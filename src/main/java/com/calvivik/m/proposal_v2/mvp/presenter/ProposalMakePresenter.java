/*
 * Presenter for the make-proposal screen: it loads main-product details, saved drafts and customer
 * records, and pushes each result into the contract view. Requests go out through ProposalApi
 * listener callbacks or ApiClient observables. Each request either shows a progress message first
 * or relies on one already shown, and each result handler cancels it. Making a proposal runs in a
 * chain: checkProposal verifies on the server, doMakeProposal may create or update the customer
 * first, and CustomerSubscriber writes the returned customer id into the applicant before
 * makeProposal. Successful saves and creations post EventBus events so the proposal and customer
 * lists can refresh.
 */
package com.calvivik.m.proposal_v2.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calvivik.m.AppContext;
import com.calvivik.m.customer.entity.CustomerDetail;
import com.calvivik.m.customer.event.EventCustomerListRefresh;
import com.calvivik.m.customer.net.json.CustomerCRUDRetJson;
import com.calvivik.m.customer.net.json.CustomerDetailJson;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.event.EventRefreshProposalList;
import com.calvivik.m.event.ProposalListTabCheckedEvent;
import com.calvivik.m.proposal_v2.bean.ArgProposalDetail;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.bean.ProposalEntity;
import com.calvivik.m.proposal_v2.dao.ProposalApi;
import com.calvivik.m.proposal_v2.dao.request.DraftParam;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.request.ProposalParam;
import com.calvivik.m.proposal_v2.dao.response.BusinessConfig;
import com.calvivik.m.proposal_v2.dao.response.ResponseChanShuoItem;
import com.calvivik.m.proposal_v2.dao.response.ResponseDraft;
import com.calvivik.m.proposal_v2.dao.response.ResponseMainDetail;
import com.calvivik.m.proposal_v2.dao.response.ResponseMakeProposal;
import com.calvivik.m.proposal_v2.dao.response.ResponsePickNum;
import com.calvivik.m.proposal_v2.mvp.base.BasePresenter;
import com.calvivik.m.proposal_v2.mvp.contract.ProposalMakeContract;
import com.calvivik.m.proposal_v2.retrofit.OnResponseListener;
import com.calvivik.m.proposal_v2.retrofit.ResponseBodyBase;
import com.calvivik.m.proposal_v2.retrofit.ResponseError;
import com.calvivik.m.proposal_v2.retrofit.ResponsePage;
import com.calvivik.m.proposal_v2.ui.MainProductActivity;
import com.calvivik.m.proposal_v2.ui.MakeProposalActivity;
import com.calvivik.m.proposal_v2.utils.DataUtils;

import app.ApiClient;
import app.log.ActivityLauncher;
import app.log.RxUtils2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ProposalMakePresenter extends BasePresenter<ProposalMakeContract.View> implements ProposalMakeContract.Presenter {
    /**
     * When true, a successful makeProposal only hands the new pick number to view.importPolicy. It
     * then skips the success toast, the list events and the detail screen.
     */
    public boolean isImportProposaToInsurance;

    public void setImportProposaToInsurance(boolean importProposaToInsurance) {
        isImportProposaToInsurance = importProposaToInsurance;
    }

    @Override
    public boolean isImportProposaToInsurance() {
        return isImportProposaToInsurance;
    }

    public ProposalMakePresenter(Context context, ProposalMakeContract.View view) {
        super(context, view);
    }

    @Override
    public boolean checkRelation(int relation, ProposalEntity proposal) {
        if (null == proposal || null == proposal.insured) {
            return false;
        }
        boolean hasMainInsured = false;
        boolean hasRelationOne = false;

        for (InsuredEntity insuredEntity : proposal.insured) {
            if (relation == -1) {
                if (insuredEntity.relation == -1) {
                    mView.showToast("还有投被保人关系未设置");
                    return false;
                } else if (insuredEntity.relation == 0) {
                    if (hasMainInsured) {
                        mView.showTipDialog("被保人不能与其他被保人为同一人");
                        return false;
                    } else {
                        hasMainInsured = true;
                    }
                } else if (insuredEntity.relation == 1) {
                    if (hasRelationOne) {
                        mView.showTipDialog("被保人不能与其他被保人为同一人");
                        return false;
                    } else {
                        hasRelationOne = true;
                    }
                }
            } else {
                if (insuredEntity.relation == relation) {
                    mView.showTipDialog("被保人不能与其他被保人为同一人");
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void checkProposal(boolean allowSave, Customer originCustomer, String originCustomerName, final ProposalEntity proposal, final boolean isFinalVerify) {
        // Only the first insured's risk list is tested. If it is missing or empty, the method
        // returns without a request and without showing progress.
        if (null != proposal && null != proposal.insured && proposal.insured.size() != 0
                && null != proposal.insured.get(0) && null != proposal.insured.get(0).risk
                && proposal.insured.get(0).risk.size() != 0) {
            // 校验有没有问题
            mView.showProgress("正在生成计划书...");
            // The returned string list is ignored, since reaching onSuccess counts as passing. On
            // a final verification the progress stays visible, because makeProposal or
            // CustomerSubscriber cancels it later.
            ProposalApi.getInstance(mContext).verifyProposal(ProposalParam.param(proposal), new OnResponseListener<List<String>>() {
                @Override
                public void onSuccess(List<String> responseBody, ResponsePage responsePage) {
                    if(isFinalVerify)
                        doMakeProposal(allowSave, originCustomer, originCustomerName, proposal);
                    else mView.cancelProgress();
                }

                @Override
                public void onFailure(ResponseError errorResult) {
                    mView.cancelProgress();
                    // Only errors with flag 1 reach the user as a dialog. Every other failure,
                    // including a null error, just dismisses the progress.
                    if (null != errorResult && errorResult.flag == 1) {
                        mView.showTipDialog(errorResult.message);
                    }
                }
            }, mView);
        }
    }

    @Override
    public void doMakeProposal(boolean allowSave, Customer originCustomer, String originCustomerName, final ProposalEntity proposal) {
        // Chooses the path: allowSave false or no origin customer goes straight to makeProposal. A
        // customer without an id is created first, and one with an id is updated first. Before the
        // update, the name comes from originCustomerName if non-empty, otherwise cloneToName runs
        // when an origin name exists, otherwise the name is left as it is.
        if (allowSave) {
            if (null == originCustomer) {
                makeProposal(proposal);
            } else if (TextUtils.isEmpty(originCustomer.getCustomerId())) {
                createCustomer(originCustomer, proposal);
            } else {
                if (!TextUtils.isEmpty(originCustomerName)) {
                    originCustomer.setName(originCustomerName);
                } else if (!TextUtils.isEmpty(originCustomer.getOriginName())) {
                    originCustomer.cloneToName();
                }
                updateCustomer(originCustomer, proposal);
            }
        } else {
            makeProposal(proposal);
        }
    }

    @Override
    public void getProductDetail(final InsuranceEntity oldRisk, String productId, String age, final int sex, final int profession) {
        mView.showProgress("正在加载产品");
        // productId must be numeric: Integer.parseInt throws before any request if it is not. The
        // age, sex and profession values are passed through so the server can answer for that
        // person.
        ProposalApi.getInstance(mContext).getMainDetails(Integer.parseInt(productId), age, sex, profession,new OnResponseListener<ResponseMainDetail>() {
            @Override
            public void onSuccess(final ResponseMainDetail responseBody, ResponsePage responsePage) {
                mView.cancelProgress();
                if (null != responseBody) {
                    mView.showEmpty(false, false, false);
                    responseBody.parseOptions();
                    // oldRisk goes to DataUtils.toInsuranceList together with the parsed response.
                    // parseOptions must run first, as it does in every handler that converts a
                    // detail response.
                    List<InsuranceEntity> insuranceEntities = DataUtils.toInsuranceList(oldRisk, responseBody);
                    mView.addRiskViews(insuranceEntities);
                    // The make button is only switched on when the first converted entity is a
                    // main risk. Otherwise its current state is left untouched.
                    if (null != insuranceEntities.get(0) && insuranceEntities.get(0).isMain == 1) {
                        //选中主险时打开
                        mView.setMakeProposalEnabled(true);
                    }
                }
            }

            @Override
            public void onFailure(ResponseError errorResult) {
                mView.cancelProgress();
                // Error code "-102" selects the second showEmpty flag. Any other failure,
                // including a null error, selects the third.
                if (null != errorResult && "-102".equals(errorResult.code)) {
                    mView.showEmpty(false, true, false);
                } else {
                    mView.showEmpty(false, false, true);//加载失败
                }
            }
        }, mView);
    }

    @Override
    public void getDefaultMainProductDetails(String productId) {
        mView.showProgress("正在加载产品");
        // Unlike getProductDetail, this call takes only the product id. It also derives the
        // applicant from the product and hands it to the view before the risk views are added.
        ProposalApi.getInstance(mContext).getDetailMainProductDetails(Integer.parseInt(productId), new OnResponseListener<ResponseMainDetail>() {
            @Override
            public void onSuccess(final ResponseMainDetail responseBody, ResponsePage responsePage) {
                mView.cancelProgress();
                if (null != responseBody) {
                    mView.showEmpty(false, false, false);
                    // 对产品字段拆分
                    responseBody.parseOptions();
                    // 根据产品组装投保人
                    Customer reformCustomer = DataUtils.extractCustomer(responseBody);
                    // 在添加主险后初始化投保人和被保人
                    mView.initPersonAfterProductGetted(reformCustomer);
                    List<InsuranceEntity> riskList = DataUtils.convertToInsuranceList(responseBody);
                    mView.addRiskViews(riskList);
                    // Only for a main first risk are the more-insured button and the business
                    // config refreshed, using that risk's own config.
                    if (null != riskList.get(0) && riskList.get(0).isMain == 1) {
                        //选中主险时打开
                        mView.setMakeProposalEnabled(true);
                        mView.updateShowMoreInsureButton();
                        mView.updateBusinessConfig(riskList.get(0).businessConfig);
                    }
                }
            }

            @Override
            public void onFailure(ResponseError errorResult) {
                mView.cancelProgress();
                if (null != errorResult && "-102".equals(errorResult.code)) {
                    mView.showEmpty(false, true, false);
                } else {
                    mView.showEmpty(false, false, true);//加载失败
                }
            }
        }, mView);
    }

    @Override
    public void addMainProduct(Activity context, ParamGetRisks param) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ArgParam", param);
        ActivityLauncher.startActivity(context, MainProductActivity.class, bundle);
    }

    @Override
    public void addAdditionalViewAfterChoose(List<InsuranceEntity> productList) {
        if (null != productList && productList.size() > 0) {
            mView.addRiskViews(productList);
        } else {
            return;
        }
        for (InsuranceEntity entity : productList) {
            if (null != entity && entity.isMain == 1) {
                mView.updateBusinessConfig(entity.businessConfig);
                break;
            }
        }
        ifShowAddMoreInsuredView(productList);
    }

    /**
     * 列表中含有主险时，更新添加更多被保人的按钮
     *
     * @param risks
     */
    private void ifShowAddMoreInsuredView(List<InsuranceEntity> risks) {
        // Stops at the first main risk, so the button is refreshed at most once per call.
        for (InsuranceEntity entity : risks) {
            if (entity.isMain()) {
                mView.updateShowMoreInsureButton();
                break;
            }
        }
    }

    @Override
    public void getProposalDraft(final String proposalId) {
        mView.showProgress("正在加载草稿");
        ProposalApi.getInstance(mContext).getProposalDraft(proposalId, new OnResponseListener<ResponseDraft>() {
            @Override
            public void onSuccess(ResponseDraft responseBody, ResponsePage responsePage) {
                mView.cancelProgress();
                if (null != responseBody) {
                    mView.showEmpty(false, false, false);
                    mView.showToast("获取草稿成功");
                    mView.updateApplicant(null, responseBody.getProposalApplicant());
                    mView.updateInsured(null, responseBody.getProposalFirstInsured());
                    // The origin customer name is set only when the draft applicant carries a
                    // clientAccountId, which ties it to an existing customer.
                    if (null != responseBody.getProposalApplicant() && !TextUtils.isEmpty(responseBody.getProposalApplicant().clientAccountId)) {
                        mView.setOriginCustomerName(responseBody.getProposalApplicant().name);
                    }
                    final List<InsuranceEntity> riskList = responseBody.getProposalRisks();
                    if (null != riskList && !riskList.isEmpty()) {
                        if (null != riskList.get(0) && riskList.get(0).isMain == 1) {
                            // These values are read before the nested request, so the inner
                            // callback uses the draft's own config and save flag rather than the
                            // fetched product's.
                            final BusinessConfig businessConfigDraft = riskList.get(0).businessConfig;
                            final int shouldSave = riskList.get(0).shouldSaveClient;
                            final int productId = responseBody.getProposalRisks().get(0).productId;
                            // 使用product id 查询主险详情
                            ProposalApi.getInstance(mContext).getDetailMainProductDetails(productId, new OnResponseListener<ResponseMainDetail>() {
                                @Override
                                public void onSuccess(ResponseMainDetail mainDetail, ResponsePage mainPage) {
                                    if (null != mainDetail) {
                                        List<InsuranceEntity> mainRiskList = DataUtils.convertToInsuranceList(mainDetail);
                                        // Only the first entry of the fetched list is used. The
                                        // limits are copied only if it is also a main risk.
                                        InsuranceEntity insurance = mainRiskList.get(0);
                                        if (null != insurance && insurance.isMain == 1) {
                                            riskList.get(0).accSex = insurance.accSex;
                                            riskList.get(0).accOccupation = insurance.accOccupation;
                                            riskList.get(0).accMinAge = insurance.accMinAge;
                                            riskList.get(0).accMaxAge = insurance.accMaxAge;
                                            // Persons are updated before the risk views, and the
                                            // draft's business config is applied after them. A
                                            // null draft config leaves whatever addRiskViews
                                            // established.
                                            mView.updateInsurancePerson(responseBody.getProposalApplicant(), responseBody.getProposalFirstInsured());
                                            mView.addRiskViews(riskList);
                                            if (null != businessConfigDraft) {
                                                mView.updateBusinessConfig(businessConfigDraft);
                                            }
                                            mView.updateOtherInsured(responseBody.getProposalAllInsured());
                                            mView.updateShowMoreInsureButton();
                                            // A shouldSaveClient of 1 allows saving the customer;
                                            // 0 or any other value disallows it.
                                            mView.allowSaveCustomer(shouldSave==1?true:false);
                                        }

                                    }
                                    // Reached whenever the product request succeeds, even if
                                    // nothing was copied. A failed product request never calls it.
                                    mView.onDraftDownloadFinished();
                                }

                                @Override
                                public void onFailure(ResponseError errorResult) {

                                }
                            }, mView);
                        }
                    } else {
                        // An empty draft risk list loads only the persons shown above, and the
                        // finish callback is not called.
                        Log.d("ProposalDebug", "getProposalDraft() 5");
                    }
                }
            }


            @Override
            public void onFailure(ResponseError errorResult) {
                mView.cancelProgress();
                // Every failure except "-102" gets the failure toast. The showEmpty flags below
                // use the same "-102" split as the product loaders.
                if (null == errorResult || !"-102".equals(errorResult.code)) {
                    mView.showToast("获取草稿失败");
                }
                if (null != errorResult && "-102".equals(errorResult.code)) {
                    mView.showEmpty(false, true, false);
                } else {
                    mView.showEmpty(false, false, true);//加载失败
                }
            }
        }, mView);
    }

    @Override
    public void saveToProposalDraft(ProposalEntity proposal) {
        mView.showProgress("正在保存草稿...");
        // Both outcomes leave the screen and open the proposal list. Success uses
        // finishCustomActivity, failure uses finishActivity.
        ProposalApi.getInstance(mContext).saveProposalToDraft(DraftParam.param(proposal), new OnResponseListener<ResponsePickNum>() {
            @Override
            public void onSuccess(ResponsePickNum responseBody, ResponsePage responsePage) {
                mView.cancelProgress();
                try {
                    mView.showToast("保存到草稿");
                    sendNotifyEventAfterSaveDraftOrMakeProposal();
                    mView.finishCustomActivity();
                    mView.checkToProposalList();
                } catch (Exception e) {
                    e.printStackTrace();
                    //释放正在保存的标记
                    mView.setDraftSaving(false);
                }
            }

            @Override
            public void onFailure(ResponseError errorResult) {
                mView.cancelProgress();
                // The saving marker is released before the failure toast, so a throwing toast
                // cannot leave it set.
                mView.setDraftSaving(false);
                try {
                    mView.showToast("保存草稿失败");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mView.finishActivity();
                mView.checkToProposalList();
            }
        }, mView);
    }

    @Override
    public void sendNotifyEventAfterSaveDraftOrMakeProposal() {
        ProposalListTabCheckedEvent tabCheckedEvent = new ProposalListTabCheckedEvent();
        tabCheckedEvent.position = -1;
        EventBus.getDefault().post(tabCheckedEvent);

        // 发送刷新计划书列表的通知
        EventBus.getDefault().post(new EventRefreshProposalList());//发送通知
    }

    @Override
    public void makeProposal(ProposalEntity proposal) {
        // No progress is shown here. Callers arrive with the progress from checkProposal still up,
        // and both outcomes cancel it.
        ProposalApi.getInstance(mContext).makeProposal(ProposalParam.param(proposal), new OnResponseListener<ResponseMakeProposal>() {
            @Override
            public void onSuccess(final ResponseMakeProposal responseBody, ResponsePage responsePage) {
                mView.cancelProgress();
                if (null != responseBody) {
                    if (isImportProposaToInsurance()) {
                        //导入计划书到投保
                        mView.importPolicy(responseBody.pickNum);
                        return;
                    }
                    mView.showToast("制作计划书成功");
                    sendNotifyEventAfterSaveDraftOrMakeProposal();
                    // The result screen's argument takes the pick number as proposal id and the
                    // view URL for both share fields. proposal.applicant must be non-null here, or
                    // reading its name throws.
                    ArgProposalDetail bean = new ArgProposalDetail();
                    bean.proposalId = responseBody.pickNum;
                    bean.proposalName = proposal.proposalName;
                    bean.applicantName = proposal.applicant.name;
                    bean.previewUrl = responseBody.previewUrl;
                    bean.shareUrl = responseBody.viewUrl;
                    bean.shareUrlWeXin = responseBody.viewUrl;
                    bean.isNewProposal = true;
                    // The detail screen is opened before this one finishes.
                    mView.gotoProposalDetail(bean);
                    mView.finishActivity();
                }
            }

            @Override
            public void onFailure(ResponseError errorResult) {
                mView.cancelProgress();
                mView.showToast("制作计划书失败");
            }
        }, mView);
    }

    /**
     * The listener receives the list only when it is non-empty, and null otherwise. onError does
     * nothing, so on a transport error the listener is never called.
     */
    public void getAdditionalProducts(int productId, final MakeProposalActivity.GetAttachRiskListener listener) {
        ApiClient.getApi().getChanShuoHuiList(productId)
                .compose(RxUtils2.bindView(mView))
                .subscribe(new Observer<ResponseBodyBase<List<ResponseChanShuoItem>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBodyBase<List<ResponseChanShuoItem>> body) {
                        if (body != null && body.data != null && body.data.size() > 0)
                            listener.onResult(body.data);
                        else listener.onResult(null);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getCustomerDetail(String customerId) {
        mView.showProgress("正在加载客户");
        ApiClient.getApi().getCustomerDetail(customerId)
                .compose(RxUtils2.bindView(mView))
                .subscribe(new Observer<CustomerDetailJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CustomerDetailJson value) {
                        mView.cancelProgress();
                        if (null != value && null == value.error) {
                            mView.showEmpty(false, false, false);
                            DataUtils.reformatCustomerDetailReturn(value);
                            Customer originCustomer = DataUtils.toCustomer(value.data);
                            if (null != originCustomer) {
                                // Relation 0 is the value checkRelation counts as the main
                                // insured, so the same customer fills both applicant and first
                                // insured. Saving is switched off because the record already
                                // exists.
                                originCustomer.setRelationWith(0);
                                mView.updateApplicant(originCustomer, null);
                                mView.updateInsured(originCustomer, null);
                                mView.allowSaveCustomer(false);
                                mView.setOriginCustomerName(originCustomer.getName());
                                mView.updateInsurancePerson(DataUtils.toApplicant(originCustomer), DataUtils.toInsured(originCustomer));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.cancelProgress();
                        mView.showEmpty(false, false, true);//加载失败
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void createCustomer(Customer customer, final ProposalEntity proposal) {
        CustomerDetail detail = DataUtils.toCustomerDetail(customer);
        detail.setBirthday(detail.getBirthday() / 1000L);
        ApiClient.getApi().createCustomer(detail)
                .compose(RxUtils2.bindView(mView))
                .subscribe(new CustomerSubscriber(proposal));
    }

    @Override
    public void updateCustomer(Customer customer, final ProposalEntity proposal) {
        CustomerDetail detail = DataUtils.toCustomerDetail(customer);
        detail.setBirthday(detail.getBirthday() / 1000L);
        ApiClient.getApi().updateCustomer(customer.getCustomerId(), detail)
                .compose(RxUtils2.bindView(mView))
                .subscribe(new CustomerSubscriber(proposal));
    }

    @Override
    public boolean isLogined() {
        return AppContext.getInstance().isLogined();
    }

    @Override
    public boolean isCompanyRegistered() {
        return AppContext.getInstance().isRegisterCompany();
    }

    /**
     * An inner, non-static class, so it can reach mView and makeProposal. It holds the proposal to
     * be made once the customer call returns.
     */
    public class CustomerSubscriber implements Observer<CustomerCRUDRetJson> {
        private ProposalEntity proposal;
        /**
         * Prefix for every failure toast in this subscriber. The error text is appended after it.
         */
        private static final String errorMsg = "生成计划书失败";

        public CustomerSubscriber(ProposalEntity proposal) {
            this.proposal = proposal;
        }

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(CustomerCRUDRetJson value) {
            // A response without data counts as a plain failure even if it carries an error. An
            // error alongside data shows the error's message.
            if (null != value && null != value.data) {
                if (null != value.error) {
                    mView.cancelProgress();
                    mView.showToast(errorMsg + ",错误代码为:" + value.error.message);
                } else {
                    //刷新客户列表
                    EventBus.getDefault().post(new EventCustomerListRefresh());
                    if (null != proposal && null != proposal.applicant) {
                        // Stamping the returned customer id on the applicant links the new
                        // proposal to the saved customer.
                        proposal.applicant.clientAccountId = value.data.customerId;
                    }
                    makeProposal(proposal);
                }
            } else {
                mView.cancelProgress();
                mView.showToast(errorMsg);
            }
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            mView.cancelProgress();
            // The exception message is appended directly to the prefix, without a separator.
            mView.showToast(errorMsg + e.getMessage());
        }

        @Override
        public void onComplete() {

        }
    }

    @Override
    public void start() {

    }

}
