/*
 * Contract for the proposal-making screen, which combines an applicant, insured people and
 * insurance products into a ProposalEntity. The presenter loads, creates or updates the customer
 * and fetches main-product and product details. It checks the proposal and relations, then either
 * generates the proposal or saves it as a draft, and afterwards sends a notification. The view
 * builds the applicant, insured and insurance rows and shows the total premium, progress, empty
 * states and dialogs. It also hands back the current proposal, main product, applicant and
 * insured.
 */
package com.calvivik.m.proposal_v2.mvp.contract;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.proposal_v2.bean.ApplicantEntity;
import com.calvivik.m.proposal_v2.bean.ArgProposalDetail;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.bean.ProposalEntity;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.response.BusinessConfig;
import com.calvivik.m.proposal_v2.mvp.base.IPresenter;
import com.calvivik.m.proposal_v2.mvp.base.IView;

import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface ProposalMakeContract {

    /**
     * Customer calls take a Customer together with the ProposalEntity it belongs to.
     * Product-detail calls take age as a String and sex and profession as ints, matching
     * CommonProductContract's getMainProductDetails.
     */
    interface Presenter extends IPresenter {

        /**
         * 检查当前证件号码是否已经存在，如果未创建客户，则提示，由客户决定是否启用eCard
         */
        void checkProposal(boolean allowSave, Customer originCustomer, String originCustomerName, ProposalEntity proposal, boolean isFinalVerify);


        //获取客户数据
        void getCustomerDetail(String clientId);

        //创建客户
        void createCustomer(Customer customer, ProposalEntity proposal);

        //更新客户
        void updateCustomer(Customer customer, final ProposalEntity proposal);

        //根据dynamicProp，获取主险
        void addMainProduct(Activity activity, ParamGetRisks getRisks);

        //获取主险详情
        void getDefaultMainProductDetails(String productId);

        /*******
         * 获取产品详情
         *
         * @param productId
         * @param age
         * @param sex
         * @param profession
         */
        void getProductDetail(InsuranceEntity oldRisk, String productId, String age, int sex, int profession);

        /**
         * 直接调用该方法即可
         */
        void doMakeProposal(final boolean allowSave, Customer originCustomer, final String originCustomerName, ProposalEntity proposal);

        /**
         * Takes an int and the proposal and returns whether the relation check passes.
         */
        boolean checkRelation(int relation, final ProposalEntity proposal);

        //生成方案
        void makeProposal(ProposalEntity proposal);

        //保存到方案草稿
        void saveToProposalDraft(ProposalEntity proposal);

        //发送通知，保存方案草稿或生成方案后
        void sendNotifyEventAfterSaveDraftOrMakeProposal();

        boolean isImportProposaToInsurance();

        boolean isLogined();

        //获取草稿
        void getProposalDraft(String draftId);

        /**
         * 公司是否注册，未注册则注册，已注册则跳转
         *
         * @return
         */
        boolean isCompanyRegistered();

        /***
         * 在选择完数据后，增加附加险产品
         *
         * @param mains 正选的组合险，不包括附加险
         */
        void addAdditionalViewAfterChoose(List<InsuranceEntity> mains);
    }

    /**
     * Mixes three kinds of members. Init steps build the screen from a draft, a product, a
     * customer or dynamic parameters. Update calls push person and premium data into rows. Getters
     * let the presenter read the entered proposal back.
     */
    interface View extends IView {

        void initProposalProduct();

        boolean checkProductOption();

        /****
         * 初始化bottom按钮
         */
        void initBtnMakeProposal();

        void initByFlag();

        void updateBusinessConfig(BusinessConfig businessConfig);

        void showToast(String message);

        //获取职业和地区
        void initApplicantView();

        void setMakeProposalEnabled(boolean enable);

        /**
         * The total premium arrives already formatted as a String, while
         * getTotalPremiumAndCoverage returns raw doubles.
         */
        void setTotalPremiumValue(String totalPremium);

        void initInsuredView();

        void initInsuranceViews();

        void initPersonAfterProductGetted(Customer customer);

        void checkProposalMakeAllowed();

        void initSideBar();

        /****
         * 根据投保人信息，更新职业类别、工作地与保单地
         */
        void updateApplicant(Customer customer, ApplicantEntity applicant);

        void updateInsured(Customer customer, InsuredEntity insured);

        /**
         * Takes the applicant and insured together, unlike updateApplicant and updateInsured,
         * which each pair one person with a Customer.
         */
        void updateInsurancePerson(ApplicantEntity mApplicant, InsuredEntity mInsured);

        /***
         * 添加横向的险种信息，包括正险，合组险，附加险
         * @param insurance
         */
        void addInsuranceView(InsuranceEntity insurance);

        void initWithDraft();

        void initWithProduct();

        void initWithCustomer();

        void importPolicy(String policyId);

        /**
         * 在选择完数据后，增加附加险产品
         *
         * @param mains 正选的组合险，不包括附加险
         */
        void addRiskViews(List<InsuranceEntity> mains);

        void showMoreInsuredView(boolean show);

        //切换显示展开/折叠按钮
        void updateShowMoreInsureButton();

        //控制客户是否可以编辑保存
        void allowSaveCustomer(boolean allow);

        boolean canAddMore();

        void showTipDialog(String message);

        /**
         * Returns the ProposalEntity that presenter calls such as makeProposal,
         * saveToProposalDraft and checkRelation take as input.
         */
        ProposalEntity getProposal();

        /**
         * Opens the detail screen with an ArgProposalDetail, the type that
         * ProposalDetailContract.View.getArgument returns.
         */
        void gotoProposalDetail(ArgProposalDetail arg);

        void setOriginCustomerName(String name);

        //检测投保了人数与险种数
        boolean hasMoreInsuredAndInsuranceView();

        void updateOtherInsured(List<InsuredEntity> mOtherInsuredList);

        void finishCustomActivity();

        /**
         * Redeclared from IView so that customer, draft and proposal requests can be bound to this
         * view's lifecycle.
         */
        @Override
        public <T> LifecycleTransformer<T> getLifeTransformer();

        void checkToProposalList();

        void initWithDynamic();

        FragmentManager getFrgManager();

        boolean checkDraftSame();

        void showProgress(String text);

        void cancelProgress();

        /**
         * Uses the same three-flag shape as the other contracts' showEmpty: nothing found, network
         * error, load error.
         */
        void showEmpty(boolean showEmpty, boolean netWorkError, boolean loadError);

        void setDraftSaving(boolean saving);

        void onDraftDownloadFinished();

        InsuranceEntity getMain();

        InsuredEntity getInsured();

        ApplicantEntity getApplicant();

        void finishActivity();

        //生成方案之前，检查组合险的合法性
        boolean checkBeforeMakeProposal(ProposalEntity proposal);

        void scrollToBottom();

        boolean isProposalDraft();

        /**
         * Both totals come back in one array. The index order is fixed by the implementing view,
         * not by this signature.
         */
        double[] getTotalPremiumAndCoverage();
    }
}
