/*
 * Runs the screen where a proposal is assembled from an applicant section, a main insured section
 * with its insurance section, and a container of extra insured-plus-insurance blocks. Intent
 * arguments choose how the form is pre-filled (customer, draft, product or a default main
 * product), and the presenter loads data and calls back into the view methods here. Sections talk
 * through EventBus: product, insured, attach-product and more-insured events land in the
 * subscriber methods, which recompute the total premium, refresh exemption views and re-run
 * proposal checks. getProposal rebuilds the whole form into a ProposalEntity for checks, draft
 * saving and comparison with the snapshot taken when a draft finishes loading. EventBus
 * registration in onActivityCreate is paired with unregistering in onActivityDestroy.
 */
package com.calvivik.m.proposal_v2.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.commons.widgets.view.EBTDialog;
import com.calvivik.m.data.bean.InsuranceStatement;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.data.rxModel.apibean.PolicyUrl;
import com.calvivik.m.proposal_v2.EbtEqualUtil;
import com.calvivik.m.proposal_v2.adapter.ProductInProposalAdapter;
import com.calvivik.m.proposal_v2.adapter.ProductInProposalAdapter2;
import com.calvivik.m.proposal_v2.bean.ApplicantEntity;
import com.calvivik.m.proposal_v2.bean.ArgProposalDetail;
import com.calvivik.m.proposal_v2.bean.ArgProposalMake;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.bean.ProposalEntity;
import com.calvivik.m.proposal_v2.bean.event.DraftUpdateCompleteEvent;
import com.calvivik.m.proposal_v2.bean.event.ExemptCompleteEvent;
import com.calvivik.m.proposal_v2.bean.event.ExemptResetEvent;
import com.calvivik.m.proposal_v2.bean.event.MainChooseEvent;
import com.calvivik.m.proposal_v2.bean.event.UpdaterFailEvent;
import com.calvivik.m.proposal_v2.dao.request.ParamGetAttaches;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.response.BusinessConfig;
import com.calvivik.m.proposal_v2.dao.response.ResponseChanShuoItem;
import com.calvivik.m.proposal_v2.dao.response.ResponseTouDan;
import com.calvivik.m.proposal_v2.dao.response.TouDanInfo;
import com.calvivik.m.proposal_v2.event.AddAttachProductEvent;
import com.calvivik.m.proposal_v2.event.AddMoreInsuredEvent;
import com.calvivik.m.proposal_v2.event.ApplicantChangedEvent;
import com.calvivik.m.proposal_v2.event.CancelCalculating;
import com.calvivik.m.proposal_v2.event.DeleteMoreInsuredEvent;
import com.calvivik.m.proposal_v2.event.InsuredChangedEvent;
import com.calvivik.m.proposal_v2.event.ProductChangedEvent;
import com.calvivik.m.proposal_v2.event.ProductsChangedEvent;
import com.calvivik.m.proposal_v2.helper.PickerHelper;
import com.calvivik.m.proposal_v2.mvp.base.MVPCompatActivity;
import com.calvivik.m.proposal_v2.mvp.contract.ProposalMakeContract;
import com.calvivik.m.proposal_v2.mvp.presenter.ProposalMakePresenter;
import com.calvivik.m.proposal_v2.retrofit.ResponseBodyBase;
import com.calvivik.m.proposal_v2.ui.function.ExemptDao;
import com.calvivik.m.proposal_v2.ui.function.InsuranceCellViewUpdater;
import com.calvivik.m.proposal_v2.ui.view.ApplicantView;
import com.calvivik.m.proposal_v2.ui.view.InsuranceView;
import com.calvivik.m.proposal_v2.ui.view.InsuredAndInsuranceView;
import com.calvivik.m.proposal_v2.ui.view.InsuredView;
import com.calvivik.m.proposal_v2.ui.view.MoreInsuredView;
import com.calvivik.m.proposal_v2.utils.ArrayUtils;
import com.calvivik.m.proposal_v2.utils.DataUtils;
import com.calvivik.m.proposal_v2.utils.EBTDataFormat;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.proposal_v2.utils.Utils;
import com.calvivik.m.proposal_v2.widget.common.TopBarNew;
import com.calvivik.m.proposal_v2.widget.dialog.AdditionalRiskChooseDialog;
import com.calvivik.m.proposal_v2.widget.dialog.EBTBottomAdapterDialog;
import com.calvivik.m.proposal_v2.widget.dialog.EBTBottomWebDialogInsurance;
import com.calvivik.m.proposal_v2.widget.dialog.EBTConfirmDialogWithTitle;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.calvivik.m.proposal_v2.widget.view.CompoundTextView;
import com.calvivik.m.proposal_v2.widget.view.EnableButton;
import com.calvivik.m.proposal_v2.widget.view.InsuranceCellView;
import com.calvivik.m.widget.statusbar.bar.StateAppBar;
import com.sunglink.jdzyj.R;

import app.ApiClient;
import app.log.LogUtils;
import app.log.NetworkUtils;
import app.log.ToastUtils;
import app.customer.item.ConfirmDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.ThreadMode;

public class MakeProposalActivity extends MVPCompatActivity<ProposalMakePresenter> implements ProposalMakeContract.View {
    /**
     * Bundle key under which initArguments reads the serialized ArgProposalMake.
     */
    public static final String Arg = "param";
    @BindView(R.id.proposal_make_topBar)
    public TopBarNew mTopBar;
    @BindView(R.id.proposal_make_applicant)
    public ApplicantView mApplicantView;
    @BindView(R.id.proposal_make_insured)
    public InsuredView mInsuredView;
    @BindView(R.id.proposal_make_insurance)
    public InsuranceView mInsuranceView;
    @BindView(R.id.proposal_make_submit)
    public EnableButton mActionMakeProposal;//投保计划书
    @BindView(R.id.proposal_online_toudan)
    public EnableButton mActionOnlineToudan;//在线投单-投保
    @BindView(R.id.proposal_make_totalPremium)
    public TextView mInsuranceAmountTotal;
    @BindView(R.id.proposal_make_productInfo)
    public CompoundTextView mTextProductInfo;
    @BindView(R.id.proposal_make_product_line)
    public View mProductSeparator;
    @BindView(R.id.proposal_make_scroll)
    public ScrollView mScrollView;
    @BindView(R.id.proposal_make_bottomBar)
    public LinearLayout mBottomBar;
    @BindView(R.id.more_insure_view)
    public MoreInsuredView moreInsuredView;

    @BindView(R.id.empty)
    public View mEmptyView;
    @BindView(R.id.no_net_container)
    public RelativeLayout noNetContainer;
    @BindView(R.id.net_slow_container)
    public RelativeLayout netSlowContainer;
    @BindView(R.id.load_refresh)
    public TextView loadRefresh;
    @BindView(R.id.load_refresh_net)
    public TextView loadRefreshNet;
    @BindView(R.id.more_insure_view_container)
    public LinearLayout moreInsuredAndInsuranceViewContainer;

    @BindView(R.id.product_empty_content)
    public TextView mEmptyContent;
    @BindView(R.id.empty_container)
    public LinearLayout mEmptyContentContainer;

    //额外标识参数
    public static final int Flag_Default = 0;
    /**
     * Values of ArgProposalMake.flag that initByFlag dispatches on; Flag_Default also lets the
     * screen open offline, because it needs no remote data.
     */
    public static final int Flag_Draft = 1;
    public static final int Flag_Customer = 2;
    public static final int Flag_Product = 3;
    public static final int Flag_Dynamic = 4;
    /**
     * Set only by initWithDraft and read back through isProposalDraft().
     */
    private boolean isProposalDraft;
    /**
     * Blocks a second draft save while one is pending; set before saveToProposalDraft and cleared
     * by the DraftUpdateCompleteEvent handler or by setDraftSaving.
     */
    private boolean isProposalDraftSaving;
    /**
     * Created after all three sections are initialised; it gets the main insurance section and is
     * torn down in onActivityDestroy.
     */
    private ExemptDao mExemptDao;
    /**
     * Reused by getEBTProgressDialog and set back to null by cancelProgress, so each new
     * showProgress after a cancel builds a fresh dialog.
     */
    private EBTProgressDialog mProgressDialog;
    /**
     * Set by the presenter through setOriginCustomerName and passed back to checkProposal when the
     * proposal is generated.
     */
    private String originCustomerName;
    private ArgProposalMake mArg;
    /**
     * Starts true and is cleared by each initWith method that initByFlag selects.
     */
    private boolean isCreateNewProposal = true;
    /**
     * Baseline copy of the form taken in onDraftDownloadFinished; checkDraftSame compares the
     * current form with it to decide whether back needs the save prompt.
     */
    private ProposalEntity orgProposalEntity;
    /**
     * Held so onPause can dismiss the product dialog if it is still showing.
     */
    private EBTBottomAdapterDialog<ProductInProposalAdapter> mDialogProductInProposal;
    public static final String Finish_To_Proposal_List = "Finish_To_Proposal_List";
    /**
     * Read from the Finish_To_Proposal_List intent extra; checkToProposalList opens the proposal
     * list only when this is true.
     */
    private boolean finishToProposalList = false;

    @Override
    public void onActivityCreate() {
        // Arguments must be read first, because initByFlag and getProposal read mArg.
        initArguments();
        // May call finish(), but finish only schedules the close, so the rest of this setup still
        // runs in this call.
        checkProposalMakeAllowed();
        initSideBar();
        initApplicantView();
        initInsuredView();
        initInsuranceViews();
        // The @Subscribe methods below only receive events after this point, and onActivityDestroy
        // unregisters the activity.
        EventBus.getDefault().register(this);
        if (!isCreateNewProposal) {//隐藏非新建模式下的提示
            mApplicantView.hideTipView();
        }

        /*初始化免责依赖于三个域的展示，所以在这里初始化*/
        mExemptDao = new ExemptDao(this, mInsuranceView);

        /*视图绑定*/
        mApplicantView.setCorrespondingInsuredView(mInsuredView);
        mInsuredView.setCorrespondingInsuranceView(mInsuranceView);
        mInsuredView.setCorrespondingApplicantView(mApplicantView);
        mInsuranceView.setCorrespondingApplicantView(mApplicantView);
        mInsuranceView.setCorrespondingInsuredView(mInsuredView);

        //设置默认主被保人关系为本人
        mInsuredView.setRelationByCode(0);
        // Offline with no arguments or a non-default flag shows the no-network page, because those
        // modes need remote data; a default launch continues, and initByFlag then does nothing.
        if (!NetworkUtils.isNetworkConnected(this)) {
            if (mArg == null || mArg.flag != Flag_Default) {
                showToast(getResources().getString(R.string.network_fail));
                showEmpty(false, true, false);
            } else {
                initByFlag();
            }
        } else {
            initByFlag();
        }

        // A main product is required; the brand's statement is fetched, and only after the user
        // agrees in the dialog does the same generate path run as for the plan button.
        mActionOnlineToudan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取投保须知
                InsuranceEntity main = getMain();
                if (main == null) {
                    showToast("当前没有产品，请先选择产品");
                    return;
                }
                // brandId is sent as a string; the request runs on the io scheduler and both
                // callbacks run on the main thread.
                ApiClient.getInsuranceService().getBrandInsuranceStatement(main.brandId + "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            showInsuranceStatementDialog(result);
                        }, e -> {
                            showInsuranceStatementError(e);
                        });

            }

            private void showInsuranceStatementDialog(BaseDataResult result) {
                // The response data must be an InsuranceStatement for this cast to succeed.
                EBTBottomWebDialogInsurance dialog = EBTBottomWebDialogInsurance.getInstance(((InsuranceStatement) result.getData()).getInsuranceStatement());
                dialog.addAgreeListener(new EBTBottomWebDialogInsurance.OnAgreeListener() {
                    @Override
                    public void toInsurance() {
                        // True here and false on the plan button, so the presenter can tell which
                        // button started checkProposal.
                        mPresenter.setImportProposaToInsurance(true);
                        toGenerateProposal();
                    }
                });
                dialog.show(getSupportFragmentManager(), "EBTBottomWebDialogInsurance");
            }

            private void showInsuranceStatementError(Throwable e) {
                e.printStackTrace();
                ToastUtils.showToast(getBaseContext(), "获取投保须知失败");
            }
        });
    }

    @Override
    public void onActivityDestroy() {
        Utils.print("draft", "MakeProposalActivity destroy");
        EventBus.getDefault().unregister(this);
        if (mExemptDao != null) {
            mExemptDao.destroyView();
        }
    }

    @Override
    public void onDraftDownloadFinished() {
        // Copies the freshly loaded form as the baseline for checkDraftSame, so leaving a draft
        // without edits skips the save prompt, then fetches again whether online application is
        // open for the main risk.
        ProposalEntity entity = getProposal();
        orgProposalEntity = new ProposalEntity(entity);
        //重新下载主险在线投单链接
        updateToudanByProductId(entity == null ? 0 : entity.getMainRiskProductId());
    }

    /**
     * 豁免处理完成后，按需刷新总保费并校验计划书
     */
    @Subscribe
    public void onEvent(ExemptCompleteEvent exemptCompleteEvent) {
        // The shown total is the first element of getTotalPremiumAndCoverage, formatted by
        // EBTDataFormat, converted by DataUtils.parseIntValue and suffixed with the currency unit.
        if (exemptCompleteEvent != null) {
            if (exemptCompleteEvent.refreshTotalPremium) {
                setTotalPremiumValue(DataUtils.parseIntValue(EBTDataFormat.formatNumber(getTotalPremiumAndCoverage()[0])) + "元");
            }
            if (exemptCompleteEvent.needVerifyProposal) {
                // Plain check: no customer save, no customer copy, no origin name, and the final
                // false marks it as not the generate path.
                mPresenter.checkProposal(false, null, null, getProposal(), false);
            }
        }
    }

    @Subscribe
    public void onEvent(DraftUpdateCompleteEvent event) {
        // Any non-null event closes the screen after a draft save; the saving flag is cleared in
        // every case, so a later back press can prompt again.
        if (event != null) {
            finishActivity();//成功后默认退出
        }
        setDraftSaving(false);
    }

    @Subscribe
    public void onEvent(ExemptResetEvent exemptResetEvent) {
        if (exemptResetEvent != null) {
            setTotalPremiumValue(DataUtils.parseIntValue(EBTDataFormat.formatNumber(getTotalPremiumAndCoverage()[0])) + "元");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ProductsChangedEvent event) {
        // The view is taken out of the event and the event's field is cleared before handling, so
        // the posted event no longer holds a reference to the view.
        InsuranceView view = event.insuranceView;
        event.insuranceView = null;
        doOnProductsChanged(view, event.data, event.fromMore);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ProductChangedEvent event) {
        InsuranceView view = event.insuranceView;
        event.insuranceView = null;
        doOnProductChanged(view, event.data, event.isMain, event.action, event.fromMore);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final InsuredChangedEvent event) {
        // Runs on the main thread because it updates views; the insured and insurance sections
        // both come from the event.
        doWhenInsuredChanged(event.insuredView, event.insuranceView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdaterFailEvent event) {
        //获取所有insuredView对应的insurance view
        List<InsuredView> insuredViews = getAllInsuredViews();
        List<InsuranceView> insuranceViews = new ArrayList<>();
        for (InsuredView iv : insuredViews) {
            insuranceViews.add(iv.getCorrespondingInsuranceView());
        }
        for (InsuranceView iv : insuranceViews) {
            InsuranceCellViewUpdater updater = iv.getInsuranceCellViewUpdater();
            if (updater != null) {
                updater.stopWebViewLoading();
            }
        }
        Toast.makeText(this, getString(R.string.update_premium_fail), Toast.LENGTH_LONG).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddAttachProductEvent event) {
        //汇总主被保人和其他被保人已有的附加险
        ArrayList<String> exists = new ArrayList<>();
        // The ids come from the main section plus, through getMoreInsuredAdditionalIds, the first
        // extra block only; the merged list replaces event.exists before the picker opens.
        ArrayList<String> existsAdditionalIds = mInsuranceView.getExistsAdditionalIds();
        ArrayList<String> moreInsuredAdditionalIds = getMoreInsuredAdditionalIds();
        if (existsAdditionalIds != null) {
            exists.addAll(existsAdditionalIds);
        }
        if (moreInsuredAdditionalIds != null) {
            exists.addAll(moreInsuredAdditionalIds);
        }
        event.exists = exists;
        doAddAttachProductEvent(event);
    }


    /**
     * 被保人变化后更新对应的险种视图
     */
    private void doWhenInsuredChanged(InsuredView insuredView, InsuranceView insuranceView) {
        // No-op when the insured view has no paired insurance section; otherwise pushes the
        // insured's current entity into that section and lets it refresh for that person.
        if (insuranceView == null) {
            return;
        }
        insuranceView.setInsuredPerson(insuredView.getInsured());
        insuranceView.updateForCurrentInsuredPerson();
    }

    /**
     * Refreshes the plan button, total and product row, then decides whether ExemptDao handles the
     * change or a proposal check runs directly. hasChild records that ExemptDao took over; when it
     * stays false and data is non-null, checkProposal runs here. A null data skips both.
     */
    public void doOnProductChanged(InsuranceView view, InsuranceEntity data, int type, int action, boolean fromMore) {
        updateWhenProductsChanged();
        updateProductShown();
        if (data != null) {
            boolean hasChild = false;
            // With type 0 and action 1, 2 or 3: riskType 1 always goes to the common exempt
            // update, and riskType 2 goes to the add-exempt update only for action 1; for example,
            // type 0, action 2 with riskType 2 falls through to checkProposal.
            if (type == 0 && (action == 1 || action == 2 || action == 3)) {
                switch (data.riskType) {
                    case 1:
                        mExemptDao.updateExemptViewAfterModifyCommon(data, mApplicantView.getCustomer(), mInsuredView.getCustomer());
                        hasChild = true;
                        break;
                    case 2:
                        if (action == 1) {
                            mExemptDao.updateExemptViewAfterAddExempt(mApplicantView.getCustomer(), mInsuredView.getCustomer());
                            hasChild = true;
                        }
                        break;
                }
            }
            // Types 1 and 2 go to the common exempt update only for action 3; any other action for
            // them leads to the direct check.
            if (type == 1 && action == 3 || type == 2 && action == 3) {
                mExemptDao.updateExemptViewAfterModifyCommon(data, mApplicantView.getCustomer(), mInsuredView.getCustomer());
                hasChild = true;
            }
            if (!hasChild) {
                mPresenter.checkProposal(false, null, null, getProposal(), false);
            }
        }
    }

    /**
     * Bulk change: same button, total and product-row refresh; a non-empty list goes to
     * ExemptDao's common update, and no direct check runs here.
     */
    public void doOnProductsChanged(InsuranceView view, List<InsuranceEntity> data, boolean fromMore) {
        updateWhenProductsChanged();
        updateProductShown();

        if (data != null && data.size() > 0) {
            mExemptDao.updateExemptViewAfterModifyCommon(data, mApplicantView.getCustomer(), mInsuredView.getCustomer());
        }
    }

    /**
     * Builds picker parameters from the main product, the applicant and the main insured, then
     * opens the attach-product dialog; chosen products go to the section named in the event, which
     * may be an extra block rather than the main section.
     */
    private void doAddAttachProductEvent(final AddAttachProductEvent event) {
        InsuranceEntity main = mInsuranceView.getMainProductData();
        ApplicantEntity applicant = mApplicantView.getApplicant();
        // Nothing opens without both a main product and an applicant.
        if (main == null || applicant == null) {
            return;
        }
        InsuredEntity insured = mInsuredView.getInsured();

        ParamGetAttaches param = new ParamGetAttaches();
        param.mainProductId = main.productId;
        ParamGetAttaches.ApplicantBean applicantBean = new ParamGetAttaches.ApplicantBean();
        applicantBean.age = applicant == null ? "30" : applicant.age + "";
        applicantBean.sex = applicant == null ? 1 : applicant.sex;
        param.applicant = applicantBean;
        ParamGetAttaches.InsuredBean insuredBean = new ParamGetAttaches.InsuredBean();
        // With no insured the request uses age "30", sex 1 and profession 1; otherwise the age
        // goes through DataUtils.formatRequestParamAge together with the birthday.
        insuredBean.age = insured == null ? "30" : DataUtils.formatRequestParamAge(insured.age + "", insured.birthday);
        insuredBean.sex = insured == null ? 1 : insured.sex;
        insuredBean.profession = insured == null ? 1 : insured.profession;
        param.insured = insuredBean;

        final AdditionalRiskChooseDialog dialog;
        dialog = AdditionalRiskChooseDialog.newInstance(event.exists, param);
        dialog.addProductChooseListener(new AdditionalRiskChooseDialog.onAdditionalRiskChooseListener() {
            @Override
            public void onAdditionalProductChoose(List<InsuranceEntity> chosen) {
                // The dialog closes first, and a null or empty choice adds nothing.
                dialog.dismiss();
                if (chosen != null && chosen.size() > 0) {
                    event.insuranceView.addRiskViews(chosen);
                }
            }
        });

        dialog.show(getSupportFragmentManager(), "chooseAttachProduct");
    }

    private ParamGetAttaches getRequestAttachesParam() {
        InsuranceEntity main = mInsuranceView.getMainProductData();
        if (main == null) {
            return null;
        }
        ParamGetAttaches param = new ParamGetAttaches();
        ApplicantEntity applicant = mApplicantView.getApplicant();
        InsuredEntity insured = mInsuredView.getInsured();
        param.mainProductId = main.productId;
        ParamGetAttaches.ApplicantBean applicantBean = new ParamGetAttaches.ApplicantBean();
        applicantBean.age = applicant == null ? "30" : applicant.age + "";
        applicantBean.sex = applicant == null ? 1 : applicant.sex;
        param.applicant = applicantBean;
        ParamGetAttaches.InsuredBean insuredBean = new ParamGetAttaches.InsuredBean();
        insuredBean.age = insured == null ? "30" : DataUtils.formatRequestParamAge(insured.age + "", insured.birthday);
        insuredBean.sex = insured == null ? 1 : insured.sex;
        insuredBean.profession = insured == null ? 1 : insured.profession;
        param.insured = insuredBean;
        return param;
    }

    /**
     * The main insured view comes first, then one view per extra block in container order.
     */
    public List<InsuredView> getAllInsuredViews() {
        List<InsuredView> data = new ArrayList<>();
        data.add(mInsuredView);
        data.addAll(getMoreInsuredViews());
        return data;
    }

    @Override
    public int setContentResource() {
        return R.layout.activity_make_proposal;
    }

    @Override
    public void setEmptyView(boolean show) {
    }

    @Override
    public void initArguments() {
        Bundle bundle = getIntent().getExtras();
        // Read from the intent directly, so it works even when there is no extras bundle, and
        // defaults to false.
        finishToProposalList = getIntent().getBooleanExtra(Finish_To_Proposal_List, false);
        if (bundle != null) {
            // With no extras mArg stays null, and initByFlag then returns without loading
            // anything.
            mArg = (ArgProposalMake) bundle.getSerializable(Arg);
        }
        StateAppBar.setStatusBarLightMode(this, ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void initSideBar() {
        mTopBar.setTitle(getString(R.string.toubaojihua));
        mTopBar.showRight(false);
        mTopBar.with(this);
        mTopBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through onBackPressed, so it shares the draft-save prompt
                // with the system back key.
                onBackPressed();
            }
        });
        // The total starts at zero until products change.
        setTotalPremiumValue(0 + "元");
        initBtnMakeProposal();
        initProposalProduct();
    }

    @Override
    public void initBtnMakeProposal() {
        mActionMakeProposal.setUnEnabledMessage("请完善计划书信息");
        mActionMakeProposal.setFragmentManager(getFrgManager());
        // Starts disabled; updateWhenProductsChanged enables it once a main product exists.
        setMakeProposalEnabled(false);
        mActionMakeProposal.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // False marks the plan path, as opposed to the online-application path.
                mPresenter.setImportProposaToInsurance(false);
                toGenerateProposal();
            }
        });
    }

    @Override
    public void initApplicantView() {
        mApplicantView.supportFragmentManager(getSupportFragmentManager());
        mApplicantView.setOnApplicantChangedListener(new ApplicantView.OnApplicantChangedListener() {
            @Override
            public void onApplicantChanged() {
                // Other components learn of the change through the posted event before the local
                // sections are updated.
                EventBus.getDefault().post(new ApplicantChangedEvent(mApplicantView.getApplicant()));
                /*本身的被保人需要更新被保人*/
                InsuredView view = getMyselfInsuredView();
                if (view != null) {
                    // Only the first insured view with relation 0 is refreshed from the applicant.
                    updateInsuredByApplicant(view);
                }

                // Then every insured view, main and extra, pushes its entity into its paired
                // insurance section, so all sections reflect the new applicant.
                List<InsuredView> list = getAllInsuredViews();
                for (InsuredView iv : list) {
                    doWhenInsuredChanged(iv, iv.getCorrespondingInsuranceView());
                }
            }
        });
    }

    @Override
    public void initInsuredView() {
        mInsuredView.setCheckOtherRelationCallBack(otherRelationCallBack);
        mInsuredView.supportFragmentManager(getSupportFragmentManager());
        mInsuredView.setInsuredChangedListener(new InsuredView.onInsuredChangedListener() {
            @Override
            public void onInsuredChanged(int changeType) {
                // The change is posted rather than handled here; the main-thread subscriber for
                // InsuredChangedEvent does the update.
                EventBus.getDefault().post(new InsuredChangedEvent(mInsuredView, mInsuranceView, changeType));
            }
        });
    }

    /**
     * 检查被保人关系的回调，供主被保人和其他被保人视图使用
     */
    private InsuredView.CheckOtherRelationCallBack otherRelationCallBack = new InsuredView.CheckOtherRelationCallBack() {
        @Override
        public boolean checkOtherRelation(int relation) {
            // Builds a fresh getProposal on each call, so the relation is checked against the
            // whole current form, extra blocks included.
            return mPresenter.checkRelation(relation, getProposal());
        }
    };

    @Override
    public void initInsuranceViews() {
        mInsuranceView.setFragmentManager(getSupportFragmentManager());
        mInsuranceView.setApplicantPerson(mApplicantView.getApplicant());
        mInsuranceView.setInsuredPerson(mInsuredView.getInsured());
        mInsuranceView.setOnProductAddListener(new InsuranceView.OnProductAddListener() {
            @Override
            public void addMainProduct() {
                // Request parameters come from the main insured, falling back to age "30", sex 1,
                // profession 1 and no birthday.
                InsuredEntity insured = mInsuredView.getInsured();
                ParamGetRisks param = new ParamGetRisks();
                param.age = insured == null ? "30" : insured.age + "";
                param.sex = insured == null ? 1 : insured.sex;
                param.profession = insured == null ? 1 : insured.profession;
                param.birthday = insured == null ? null : insured.birthday;
                mPresenter.addMainProduct(MakeProposalActivity.this, param);
                // Extra insured blocks are removed whenever the main product is added or deleted.
                mainProductChangedForMore();
            }

            @Override
            public void deleteMainProduct() {
                // Deleting the main product hides the online-application button and clears the
                // business config held by the main insured view.
                updateToudan(false, null);
                mainProductChangedForMore();
                updateBusinessConfig(null);
            }

            @Override
            public void addAttachProduct(ArrayList<String> exists) {
                EventBus.getDefault().post(new AddAttachProductEvent(mInsuranceView, exists));//会进入到该activity的doAdd...Event
            }
        });
        mInsuranceView.setOnProductChangedListener(new InsuranceView.OnProductChangedListener() {
            @Override
            public void onProductsChanged(List<InsuranceEntity> data) {
                doOnProductsChanged(mInsuranceView, data, false);
            }

            @Override
            public void onProductChanged(InsuranceEntity data, int type, int action) {
                doOnProductChanged(mInsuranceView, data, type, action, false);
            }
        });

    }

    //主险变更时清空其他被保人
    private void mainProductChangedForMore() {
        // Only the children and the add-more button are hidden; the container's own visibility is
        // left unchanged.
        moreInsuredAndInsuranceViewContainer.removeAllViews();
        moreInsuredView.setVisibility(View.GONE);
    }

    @Override
    public void initProposalProduct() {
        mTextProductInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InsuranceEntity main = mInsuranceView.getMainProductData();
                if (main == null) {
                    return;
                } else {
                    // The progress dialog covers the request and is cancelled in the callback; an
                    // empty result shows a toast instead of the dialog.
                    showProgress("正在解析产品，请稍等");
                    mPresenter.getAdditionalProducts(main.productId, new GetAttachRiskListener() {
                        @Override
                        public void onResult(List<ResponseChanShuoItem> resp) {
                            cancelProgress();
                            if (ArrayUtils.isEmpty(resp)) {
                                showToast("当前没有产品，请先选择产品");
                                return;
                            }
                            // The reference is kept so onPause can dismiss the dialog.
                            mDialogProductInProposal = PickerHelper.showProductsInProposalDialog2(getFrgManager(), new ProductInProposalAdapter2(MakeProposalActivity.this, resp));
                        }
                    });
                }
            }
        });
    }

    public void updateProductShown() {
        // The product-info row and its divider are shown exactly when the main insurance section
        // holds at least one view.
        if (mInsuranceView.getViewCount() == 0) {
            mProductSeparator.setVisibility(View.GONE);
            mTextProductInfo.setVisibility(View.GONE);
        } else {
            mProductSeparator.setVisibility(View.VISIBLE);
            mTextProductInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initByFlag() {
        // Also rerun by the refresh buttons; default and unknown flags leave the form as it is.
        if (mArg == null) {
            return;
        }
        int flag = mArg.flag;
        switch (flag) {
            case Flag_Customer:
                initWithCustomer();
                break;
            case Flag_Draft:
                initWithDraft();
                break;
            case Flag_Product:
                initWithProduct();
                break;
            case Flag_Dynamic:
                initWithDynamic();
                break;
            case Flag_Default:
            default:
                break;
        }
    }

    @Override
    public void scrollToBottom() {
        // Posted so the scroll runs after the views just added have been laid out, letting
        // fullScroll reach the real bottom.
        mScrollView.post(() -> scrollDownFully());
    }

    private void scrollDownFully() {
        mScrollView.fullScroll(View.FOCUS_DOWN);
    }

    @Override
    public void initWithProduct() {
        // Applicant and insured are both filled from the same customer before product detail is
        // requested with that customer's formatted age, sex and career category.
        isCreateNewProposal = false;
        mApplicantView.bindData(mArg.customer);
        mInsuredView.bindData(mArg.customer);
        updateInsurancePerson(mApplicantView.getApplicant(), mInsuredView.getInsured());
        if (!TextUtils.isEmpty(mArg.productId) && mArg.customer != null) {
            mPresenter.getProductDetail(mArg.product, mArg.productId, DataUtils.formatRequestParamAge(mArg.customer.getAge() + "", mArg.customer.getBirthday()),
                    mArg.customer.getSex(), mArg.customer.getCareerCategory());
        }
        if (!TextUtils.isEmpty(mArg.productId)) {
            // Integer.valueOf throws NumberFormatException if productId is not a plain integer
            // string.
            updateToudanByProductId(Integer.valueOf(mArg.productId));
        }
    }

    @Override
    public void initWithDraft() {
        isCreateNewProposal = false;
        isProposalDraft = true;//草稿标识
        // Only starts the download; the form is filled later, when the draft arrives.
        mPresenter.getProposalDraft(mArg.proposalId);
    }

    @Override
    public void initWithCustomer() {
        isCreateNewProposal = false;
        if (!TextUtils.isEmpty(mArg.customerId)) {
            // The customer detail request and the online-application lookup run independently, so
            // each depends only on its own id being present.
            mPresenter.getCustomerDetail(mArg.customerId);
        }
        if (!TextUtils.isEmpty(mArg.productId)) {
            updateToudanByProductId(Integer.valueOf(mArg.productId));
        }
    }
    @Override
    public void initWithDynamic() {
        isCreateNewProposal = false;
        if (!TextUtils.isEmpty(mArg.productId)) {
            // Loads the default main product for this id; the online-application lookup uses the
            // same id.
            mPresenter.getDefaultMainProductDetails(mArg.productId);
        }
        if (!TextUtils.isEmpty(mArg.productId)) {
            updateToudanByProductId(Integer.valueOf(mArg.productId));
        }
    }
    @Override
    public void setOriginCustomerName(String name) {
        originCustomerName = name;
    }

    @Override
    public void setTotalPremiumValue(String amount) {
        mInsuranceAmountTotal.setText(amount);
    }

    /**
     * 注册登录绑定检查
     */
    @Override
    public void checkProposalMakeAllowed() {
        // Not logged in shows a toast and finishes; logged in but not registered shows a dialog
        // whose two buttons both dismiss it and finish, so the form cannot be used in either case.
        if (!mPresenter.isLogined()) {
            ToastUtils.show(this, getResources().getString(R.string.pro_need_login));
            finish();
        } else {
            if (!mPresenter.isCompanyRegistered()) {
                final EBTConfirmDialogWithTitle preventMakeProposal = new EBTConfirmDialogWithTitle();
                preventMakeProposal.setMessage(getResources().getString(R.string.no_company_register));
                preventMakeProposal.setPositiveButton("确定", view -> dismissAndFinish(preventMakeProposal, view));
                preventMakeProposal.setNegativeButton("取消", view -> dismissAndFinishOnCancel(preventMakeProposal, view));
                preventMakeProposal.show(getFrgManager(), "preventMakeProposal");
            }
        }
    }

    private void dismissAndFinish(EBTConfirmDialogWithTitle preventMakeProposal, View view) {
        preventMakeProposal.dismiss();
        finish();
    }

    private void dismissAndFinishOnCancel(EBTConfirmDialogWithTitle preventMakeProposal, View view) {
        preventMakeProposal.dismiss();
        finish();
    }

    @Override
    public FragmentManager getFrgManager() {
        return getSupportFragmentManager();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void checkToProposalList() {
        // Opens the proposal list only when the launching intent asked for it; it does not finish
        // this screen.
        if (finishToProposalList) {
            Intent intent = new Intent(MakeProposalActivity.this, ActProposalList.class);
            startActivity(intent);
        }
    }

    @Override
    public void finishCustomActivity() {
        // Also finishes the WebBaseActivity held in its static INSTANCE, when one is set.
        finish();
        if (WebBaseActivity.INSTANCE != null) {
            WebBaseActivity.INSTANCE.finish();
        }
    }

    @Override
    public void gotoProposalDetail(ArgProposalDetail arg) {
        ProposalUtils.previewProposal(MakeProposalActivity.this, arg);
    }

    @Override
    public void onPause() {
        // Progress and product dialogs are dismissed so neither stays up while the screen is
        // paused.
        super.onPause();
        cancelProgress();
        if (mDialogProductInProposal != null && mDialogProductInProposal.isVisible()) {
            mDialogProductInProposal.dismiss();
        }
    }

    @Override
    public void updateShowMoreInsureButton() {
        // Shows the add-more button exactly when canAddMore is true.
        if (canAddMore()) {
            showMoreInsuredView(true);
        } else {
            showMoreInsuredView(false);
        }
    }

    @Override
    public boolean canAddMore() {
        // Counts only extra blocks, not the main insured: with proposal_maxInsured 3, two blocks
        // return true and three return false. It also needs a main product whose config is
        // non-null and has proposal_supportMultipleInsured above 0.
        int insureCount = moreInsuredAndInsuranceViewContainer.getChildCount();
        InsuranceEntity mainProductData = mInsuranceView.getMainProductData();
        if (mainProductData != null) {
            BusinessConfig businessConfig = mainProductData.getBusinessConfig();
            if (businessConfig != null && businessConfig.proposal_supportMultipleInsured > 0 &&
                    businessConfig.proposal_maxInsured > insureCount) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void showMoreInsuredView(boolean show) {
        if (show) {
            moreInsuredView.setVisibility(View.VISIBLE);
        } else {
            moreInsuredView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateBusinessConfig(BusinessConfig businessConfig) {
        mInsuredView.setBusinessConfig(businessConfig);
        // Extra blocks are updated only while the container is visible, and each child is cast to
        // InsuredAndInsuranceView, so the container must hold only those.
        if (moreInsuredAndInsuranceViewContainer != null && moreInsuredAndInsuranceViewContainer.getVisibility() == View.VISIBLE) {
            int childCount = moreInsuredAndInsuranceViewContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                InsuredAndInsuranceView insuredAndInsuranceView = (InsuredAndInsuranceView) moreInsuredAndInsuranceViewContainer.getChildAt(i);
                insuredAndInsuranceView.updateDefaultBusinessConfig(businessConfig);
            }
        }
    }

    @Override
    public boolean checkDraftSame() {
        ProposalEntity currentProposal = getProposal();
        // The comparison is done by EbtEqualUtil against the snapshot taken when the draft loaded.
        if (EbtEqualUtil.proposalEntityEquals(currentProposal, orgProposalEntity)) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // With a main product, back goes through the draft prompt; without one the screen closes
        // at once and nothing is saved.
        if (mInsuranceView.hasMain()) {
            onSaveProposalDraft();
        } else {
            finishActivity();
        }
    }

    @Override
    public void allowSaveCustomer(boolean isAllow) {
        mApplicantView.setCustomerSave(isAllow);
    }


    @Override
    public void setMakeProposalEnabled(boolean enable) {
        mActionMakeProposal.setEnableState(enable);
    }

    @Override
    public void showEmpty(boolean emptyContent, boolean noNet, boolean netSlow) {
        // All three flags false restores the form and bottom bar; any true flag hides them and
        // shows the empty page, where each sub-container follows its own flag, so more than one
        // can be visible.
        if (!emptyContent && !netSlow && !noNet) {
            mEmptyView.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            mBottomBar.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
            mBottomBar.setVisibility(View.GONE);
            mEmptyContentContainer.setVisibility(emptyContent ? View.VISIBLE : View.GONE);
            noNetContainer.setVisibility(noNet ? View.VISIBLE : View.GONE);
            netSlowContainer.setVisibility(netSlow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setDraftSaving(boolean isSaving) {
        isProposalDraftSaving = isSaving;
    }

    @Override
    public void updateApplicant(Customer customer, ApplicantEntity old) {
        // Prefers the fetched customer and falls back to the previous entity when the customer is
        // null.
        if (customer != null) {
            mApplicantView.bindData(customer);
        } else {
            mApplicantView.bindData(old);
        }
    }

    @Override
    public void updateInsured(Customer customer, InsuredEntity old) {
        // Same rule for the main insured: the fetched customer wins, and the old entity is used
        // only when it is null.
        if (customer != null) {
            mInsuredView.bindData(customer);
        } else {
            mInsuredView.bindData(old);
        }
    }

    //用投保人信息更新主被保人
    private void updateInsured() {
        ApplicantEntity applicant = mApplicantView.getApplicant();
        if (applicant == null) {
            return;
        }
        InsuredEntity insured = mInsuredView.getInsured();
        insured.name = applicant.name;
        insured.sex = applicant.sex;
        insured.age = applicant.age;
        insured.birthday = applicant.birthday;
        mInsuredView.bindData(insured);
    }

    @Override
    public void updateInsurancePerson(ApplicantEntity applicant, InsuredEntity insured) {
        // Both people are pushed only into the main insurance section; extra blocks are not
        // touched here.
        if (mInsuranceView != null) {
            mInsuranceView.setApplicantPerson(applicant);
            mInsuranceView.setInsuredPerson(insured);
        }
    }

    @Override
    public void addInsuranceView(InsuranceEntity data) {
        mInsuranceView.addRiskView(data);
    }

    @Override
    public void addRiskViews(List<InsuranceEntity> data) {
        mInsuranceView.addRiskViews(data);
    }

    @Override
    public double[] getTotalPremiumAndCoverage() {
        // Sums premium and coverage over the main and extra sections, skipping null entries and
        // entries that fail isValidAccordingToInsuredEntityAndInsuranceEntity. A null premium or
        // coverage counts as 0; for example, valid premiums "100" and "250.5" give a total of
        // 350.5.
        List<InsuranceEntity> result = getListInsuranceEntities();
        if (result == null || result.size() == 0) {
            return new double[]{0, 0};
        }
        double total = 0;
        double coverage = 0;
        for (InsuranceEntity data : result) {
            if (data == null) {
                continue;
            }
            if (data.isValidAccordingToInsuredEntityAndInsuranceEntity()) {
                // A value Double.valueOf cannot parse is caught per entry; if only coverage fails,
                // that entry's premium has already been added to the total.
                try {
                    total += (data.premium == null ? 0 : Double.valueOf(data.premium.value));
                    coverage += (data.coverage == null ? 0 : Double.valueOf(data.coverage.value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return new double[]{total, coverage};
    }

    @Override
    public boolean isProposalDraft() {
        return isProposalDraft;
    }

    @Override
    public InsuranceEntity getMain() {
        return mInsuranceView.getMainProductData();
    }

    @Override
    public ApplicantEntity getApplicant() {
        return mApplicantView.getApplicant();
    }

    @Override
    public InsuredEntity getInsured() {
        return mInsuredView.getInsured();
    }

    @Override
    public ProposalEntity getProposal() {
        ProposalEntity result = new ProposalEntity();
        // A draft keeps its proposalId; a new form gets a random UUID, so two calls for the same
        // new form differ in pickNum.
        if (mArg != null && !TextUtils.isEmpty(mArg.proposalId)) {
            result.pickNum = mArg.proposalId;
        } else {
            result.pickNum = UUID.randomUUID().toString();
        }
        InsuranceEntity main = getMain();
        // Name, description and thumbnail come from the main product, or are empty strings when
        // there is none.
        if (main == null) {
            result.proposalName = "";
            result.description = "";
            result.thumbnail = "";
        } else {
            result.proposalName = main.productName;
            result.description = main.description;
            result.thumbnail = main.thumbnail;
        }
        double[] amounts = getTotalPremiumAndCoverage();
        // The length check keeps both totals at 0 if the amounts array is missing or short.
        if (amounts == null || amounts.length < 2) {
            result.totalCoverage = 0;
            result.totalPremium = 0;
        } else {
            result.totalPremium = amounts[0];
            result.totalCoverage = amounts[1];
        }
        result.applicant = getApplicant();

        InsuredEntity insured = getInsured();
        if (insured != null) {
            // An insured with relation 0 has its account id, name, sex, age and birthday
            // overwritten with the applicant's values before it is added.
            if (insured.relation == 0) {
                ApplicantEntity applicant = result.applicant;
                if (applicant != null) {
                    insured.clientAccountId = applicant.clientAccountId;
                    insured.name = applicant.name;
                    insured.sex = applicant.sex;
                    insured.age = applicant.age;
                    insured.birthday = applicant.birthday;
                }
            }
            // The main section's risks are attached to the main insured only.
            insured.risk = mInsuranceView.getProductsData();
        }


        List<InsuredEntity> insuredEntities = new ArrayList<>();//被保人集合
        // The main insured is always the first element, even when it is null; extra insured follow
        // in container order.
        insuredEntities.add(insured);
        List<InsuredEntity> insuredList = getMoreInsuredList();
        if (insuredList != null && insuredList.size() > 0) {
            for (InsuredEntity insuredEntity : insuredList) {
                if (insuredEntity.relation == 0) {
                    //被保人关系为本人,值和投保人一致
                    ApplicantEntity applicant = result.applicant;
                    if (applicant != null) {
                        insuredEntity.clientAccountId = applicant.clientAccountId;
                        insuredEntity.name = applicant.name;
                        insuredEntity.sex = applicant.sex;
                        insuredEntity.age = applicant.age;
                        insuredEntity.birthday = applicant.birthday;
                    }
                }
                insuredEntities.add(insuredEntity);
            }
        }
        result.insured = insuredEntities;
        result.businessConfig = getBusinessConfigFromInsuranceView();
        // Stored as 1 or 0 according to the applicant section's save-to-customer setting.
        result.shouldSaveClient = mApplicantView.allowSaveToCustomerList() ? 1 : 0;
        return result;
    }

    /**
     * 获取主险产品的业务配置
     */
    private BusinessConfig getBusinessConfigFromInsuranceView() {
        InsuranceEntity insuranceEntity = mInsuranceView.getMainProductData();
        if (insuranceEntity != null) {
            return insuranceEntity.getBusinessConfig();
        }
        return null;
    }

    private List<InsuranceEntity> getListInsuranceEntities() {
        // Main-section products come first, then each extra block's entities in container order;
        // null lists are skipped.
        List<InsuranceEntity> total = new ArrayList<>();
        List<InsuranceEntity> list = mInsuranceView.getProductsData();
        if (list != null) {
            total.addAll(list);
        }
        int childCount = moreInsuredAndInsuranceViewContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            InsuredAndInsuranceView iiView = (InsuredAndInsuranceView) moreInsuredAndInsuranceViewContainer.getChildAt(i);
            List<InsuranceEntity> entities = iiView.getInsuranceEntities();
            if (entities != null) {
                total.addAll(entities);
            }
        }
        return total;
    }

    private List<InsuredEntity> getMoreInsuredList() {
        List<InsuredEntity> data = new ArrayList<>();
        // Returns null, not an empty list, when there are no extra blocks; getProposal checks for
        // both.
        if (moreInsuredAndInsuranceViewContainer == null || moreInsuredAndInsuranceViewContainer.getChildCount() <= 0) {
            return null;
        }
        int childCount = moreInsuredAndInsuranceViewContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            InsuredAndInsuranceView iiView = (InsuredAndInsuranceView) moreInsuredAndInsuranceViewContainer.getChildAt(i);
            InsuredEntity insuredEntity = getInsuredEntityFromInsuredAndInsuranceView(iiView);
            if (insuredEntity != null) {
                data.add(insuredEntity);
            }
        }
        return data;
    }

    private InsuredEntity getInsuredEntityFromInsuredAndInsuranceView(InsuredAndInsuranceView iiView) {
        return iiView.getInsuredEntity();
    }

    @Override
    public boolean checkBeforeMakeProposal(ProposalEntity proposal) {
        // Checks stop at the first failure: applicant fields, then relations with -1 over the
        // whole proposal, then every product option.
        boolean checkResult = mApplicantView.check();
        if (!checkResult) {
            return false;
        }
        if (!mPresenter.checkRelation(-1, proposal)) {//针对客户端
            return false;
        }
        if (!checkProductOption()) {//检查所有险种选项是否合法
            return false;
        }
        return true;
    }

    @Override
    public boolean checkProductOption() {
        // Each cell's result list holds a Boolean at index 0 and a message at index 1; the first
        // illegal cell shows its message and ends the check.
        List<InsuranceCellView> allMain = mInsuranceView.getInsuranceCellViews();
        for (InsuranceCellView cellView : allMain) {
            ArrayList result = cellView.checkIfMatchCondition();
            boolean isLegal = (boolean) result.get(0);
            if (!isLegal) {
                showTipDialog(String.valueOf(result.get(1)));
                return false;
            }
        }
        // Extra blocks are checked only when hasMoreInsuredAndInsuranceView is true, and a null
        // result from a block counts as passing.
        if (hasMoreInsuredAndInsuranceView()) {
            int childCount = moreInsuredAndInsuranceViewContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                InsuredAndInsuranceView iiView = (InsuredAndInsuranceView) moreInsuredAndInsuranceViewContainer.getChildAt(i);
                ArrayList result = iiView.checkProductOption();
                if (result == null) {
                    continue;
                }
                boolean isLegal = (boolean) result.get(0);
                if (!isLegal) {
                    showTipDialog(String.valueOf(result.get(1)));
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean hasMoreInsuredAndInsuranceView() {
        // True only when the container exists, has children and is visible.
        return moreInsuredAndInsuranceViewContainer != null && moreInsuredAndInsuranceViewContainer.getChildCount() > 0 && moreInsuredAndInsuranceViewContainer.getVisibility() == View.VISIBLE;
    }


    @Override
    public void cancelProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // The reference is always cleared, so the next showProgress creates a new dialog.
        mProgressDialog = null;
    }

    @Override
    public void showProgress(String title) {
        // Skips when the activity is finishing, or destroyed on API 17 and above, where
        // isDestroyed is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            showProgressDialog();
        } else {
            if (isFinishing()) {
                return;
            }
            showProgressDialog();
        }

    }

    private void showProgressDialog() {
        mProgressDialog = getEBTProgressDialog();
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Touching outside does not cancel the dialog; any other cancel posts CancelCalculating on
        // EventBus.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                EventBus.getDefault().post(new CancelCalculating());
            }
        });
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private EBTProgressDialog getEBTProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new EBTProgressDialog(this);
        }
        return mProgressDialog;
    }

    @Override
    public void showTipDialog(String tip) {
        // The tip dialog is shown 100 ms later, posted on the content view.
        mContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                PickerHelper.tip(tip).show(getFrgManager(), "ProposalTip");
            }
        }, 100);
    }

    @Override
    public void showToast(String tip) {
        ToastUtils.show(this, tip);
    }

    public void toGenerateProposal() {
        // The proposal is built once and used for both the local checks and checkProposal.
        ProposalEntity proposal = getProposal();
        if (checkBeforeMakeProposal(proposal)) {
            //复制投保人客户信息
            Customer customer = mApplicantView.getCustomer();
            // The applicant customer is copied field by field into a new Customer, so the object
            // sent to the presenter is separate from the one the view holds.
            Customer applicantCustomer = new Customer();
            applicantCustomer.setCustomerId(customer.getCustomerId());
            applicantCustomer.setName(customer.getName());
            applicantCustomer.setAge(customer.getAge());
            applicantCustomer.setSex(customer.getSex());
            applicantCustomer.setIsConfirm(customer.getIsConfirm());
            applicantCustomer.setBirthday(customer.getBirthday());
            applicantCustomer.setCareerCategory(customer.getCareerCategory());
            applicantCustomer.setRelationWith(customer.getRelationWith());
            // The final true marks the generate path, unlike the plain checks after product
            // changes.
            mPresenter.checkProposal(mApplicantView.allowSaveToCustomerList(), applicantCustomer, originCustomerName, proposal, true);
        }
    }

    public void onSaveProposalDraft() {
        // Ignored while a save is pending; an unchanged form closes at once.
        if (isProposalDraftSaving) {
            return;
        }
        boolean isSame = checkDraftSame();
        if (isSame) {
            finishActivity();
            return;
        }

        final EBTDialog dialog = new EBTDialog();
        dialog.setMessage("是否需要保存计划书草稿，以便于下次继续编辑？");
        dialog.setSecondaryButton("保存", view -> {
            // Save sets the pending flag and hands a fresh proposal to the presenter; the screen
            // closes when DraftUpdateCompleteEvent arrives.
            setDraftSaving(true);
            mPresenter.saveToProposalDraft(getProposal());
        });
        dialog.setFallbackButton("不保存", view -> dismissAndExit(dialog, view));
        dialog.show(getSupportFragmentManager(), getClass().getSimpleName());
    }

    private void dismissAndExit(EBTDialog dialog, View view) {
        dialog.dismiss();
        finishActivity();
    }

    public void updateWhenProductsChanged() {
        // The plan button is enabled exactly when the main section has a main product, and the
        // total is recomputed from every section.
        boolean hasMain = mInsuranceView.hasMain();
        if (hasMain) {
            setMakeProposalEnabled(true);
        } else {
            setMakeProposalEnabled(false);
        }
        setTotalPremiumValue(DataUtils.parseIntValue(EBTDataFormat.formatNumber(getTotalPremiumAndCoverage()[0])) + "元");
    }

    @Override
    public ProposalMakePresenter createPresenter() {
        return new ProposalMakePresenter(getApplicationContext(), this);
    }

    @OnClick({R.id.load_refresh_net, R.id.load_refresh})
    public void onRefreshClicked(View view) {
        // Same offline rule as onActivityCreate, but returns early; online, or offline with a
        // default flag, reruns initByFlag.
        if (!NetworkUtils.isNetworkConnected(this)) {
            if (mArg == null || mArg.flag != Flag_Default) {
                showToast(getResources().getString(R.string.network_fail));
                showEmpty(false, true, false);
                return;
            }
        }
        initByFlag();
    }

    @Override
    public void initPersonAfterProductGetted(Customer customer) {
        // Applicant and main insured are both filled from the one customer, then both are pushed
        // into the main insurance section.
        mApplicantView.bindData(customer);
        mInsuredView.bindData(customer);
        updateInsurancePerson(mApplicantView.getApplicant(), mInsuredView.getInsured());
    }

    //版块――主被保人关系――被保人列表


    /**
     * 返回所有主被保人关系板块中，被保人是本人时的被保人数据
     */
    public InsuredView getMyselfInsuredView() {
        // The main insured is checked first, then extra blocks in order; returns the first view
        // with relation 0, or null when none has it.
        if (mInsuredView != null) {
            if (mInsuredView.getRelation() == 0) {
                return mInsuredView;
            }
        }
        List<InsuredView> insuredViewList = getMoreInsuredViews();
        for (InsuredView view : insuredViewList) {
            if (view != null) {
                if (view.getRelation() == 0) {
                    return view;
                }
            }
        }
        return null;
    }

    public List<InsuredView> getMoreInsuredViews() {
        // Returns an empty list, never null, so callers can iterate without a check.
        List<InsuredView> insuredViewList = new ArrayList<>();
        if (moreInsuredAndInsuranceViewContainer == null) {
            return insuredViewList;
        }
        int childCount = moreInsuredAndInsuranceViewContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            InsuredAndInsuranceView iiView = (InsuredAndInsuranceView) moreInsuredAndInsuranceViewContainer.getChildAt(i);
            insuredViewList.add(iiView.getInsuredView());
        }
        return insuredViewList;
    }

    //用投保人信息更新指定的被保人
    private void updateInsuredByApplicant(InsuredView insuredView) {
        // Copies name, sex, age and birthday but not clientAccountId; does nothing when there is
        // no applicant.
        ApplicantEntity applicant = mApplicantView.getApplicant();
        if (applicant == null) {
            return;
        }
        InsuredEntity insured = insuredView.getInsured();
        insured.name = applicant.name;
        insured.sex = applicant.sex;
        insured.age = applicant.age;
        insured.birthday = applicant.birthday;
        insuredView.bindData(insured);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddMoreInsuredEvent event) {
        // Refuses with a short toast once canAddMore is false.
        if (!canAddMore()) {
            Toast.makeText(this, "不能添加更多的被保人了", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            InsuredAndInsuranceView iiv = new InsuredAndInsuranceView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            InsuranceEntity mainProductData = mInsuranceView.getMainProductData();
            if (mainProductData != null) {
                // The new block gets the main product's config, the applicant link and the
                // relation callback before it is added; its title index is its zero-based
                // position, so the first extra block gets 0.
                iiv.updateDefaultBusinessConfig(mainProductData.getBusinessConfig());
            }
            iiv.setCorrespondingApplicantView(mApplicantView);

            iiv.setOtherRelationCallBack(otherRelationCallBack);
            moreInsuredAndInsuranceViewContainer.addView(iiv, params);
            iiv.updateTitleByIndex(moreInsuredAndInsuranceViewContainer.getChildCount() - 1);
            // Makes the container visible once it holds a child; exceptions while building the
            // block are caught and printed.
            updateMoreInsuredAndInsuranceViewState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void updateMoreInsuredAndInsuranceViewState() {
        if (moreInsuredAndInsuranceViewContainer.getChildCount() > 0) {
            moreInsuredAndInsuranceViewContainer.setVisibility(View.VISIBLE);
        } else {
            moreInsuredAndInsuranceViewContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public void updateOtherInsured(List<InsuredEntity> insuredEntityList) {
        // Index 0 is the main insured, so only entries from index 1 become extra blocks; for
        // example, a list of 3 adds 2 blocks.
        if (insuredEntityList != null && insuredEntityList.size() > 1) {
            moreInsuredAndInsuranceViewContainer.setVisibility(View.VISIBLE);
            for (int i = 1; i < insuredEntityList.size(); i++) {
                InsuredEntity insuredEntity = insuredEntityList.get(i);
                addAInsuredAndInsuranceViewByExistedData(insuredEntity);
            }
        }
        //更新是否显示“添加被保人”按钮
        updateShowMoreInsureButton();
    }


    private void addAInsuredAndInsuranceViewByExistedData(InsuredEntity insuredEntity) {
        // The block is attached before its callback and applicant link are set, then filled from
        // the draft entity.
        InsuredAndInsuranceView iiv = new InsuredAndInsuranceView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        InsuranceEntity mainProductData = mInsuranceView.getMainProductData();
        if (mainProductData != null) {
            iiv.updateDefaultBusinessConfig(mainProductData.getBusinessConfig());
        }
        moreInsuredAndInsuranceViewContainer.addView(iiv, params);
        iiv.setOtherRelationCallBack(otherRelationCallBack);
        iiv.setCorrespondingApplicantView(mApplicantView);
        iiv.updateTitleByIndex(moreInsuredAndInsuranceViewContainer.getChildCount() - 1);
        iiv.updateContentByDraftEntity(insuredEntity);//用草稿填充到其中
    }

    private void updateToudanByProductId(int productId) {
        // A null body or null data hides the online-application button; errors are ignored and
        // leave the button as it was.
        ApiClient.getProposalService().getResponseTouDan(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBodyBase<ResponseTouDan>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBodyBase<ResponseTouDan> result) {
                        if (result != null && result.data != null) {
                            TouDanInfo touDanInfo = new TouDanInfo(result.data.isOpenInsurance, result.data.insuranceUrl, result.data.productId);
                            updateToudanByToudanInfo(touDanInfo);
                        } else {
                            updateToudanByToudanInfo(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final MainChooseEvent event) {
        if (event == null) {
            return;
        }
        // Acts only while no main product exists yet, and reads event.touDanInfo without a null
        // check.
        if (!mInsuranceView.hasMain()) {
            mPresenter.addAdditionalViewAfterChoose(event.list);
            updateToudanByProductId(event.touDanInfo.productId);
        }
    }

    private void updateToudanByToudanInfo(TouDanInfo info) {
        // Shown only when isOpenInsurance is non-null and positive; the URL is kept as the
        // button's tag for gotoInsurance.
        if (info != null && info.isOpenInsurance != null && info.isOpenInsurance > 0) {
            updateToudan(true, info.insuranceUrl);
        } else {
            updateToudan(false, null);
        }
    }

    private void updateToudan(boolean show, String url) {
        if (show) {
            mActionOnlineToudan.setVisibility(View.VISIBLE);
            mActionOnlineToudan.setTag(url);
        } else {
            mActionOnlineToudan.setVisibility(View.GONE);
        }
    }


    private ArrayList<String> getMoreInsuredAdditionalIds() {
        try {
            // Reads only the first extra block; returns null when there is none, when it is
            // another view type, or on an exception.
            if (moreInsuredAndInsuranceViewContainer.getChildCount() > 0 && moreInsuredAndInsuranceViewContainer.getChildAt(0) instanceof InsuredAndInsuranceView) {
                InsuredAndInsuranceView view = (InsuredAndInsuranceView) moreInsuredAndInsuranceViewContainer.getChildAt(0);
                return view.getMoreInsuredAdditionalIds();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return null;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteMoreInsuredEvent event) {
        if (event != null) {
            //删除某个被保人
            final View itemContainer;
            // Walks up from the clicked view until a parent is an InsuredAndInsuranceView;
            // reaching the top without one does nothing.
            if (event.clickedView != null) {
                View v = event.clickedView;
                while (true) {
                    if (v.getParent() != null) {
                        View parent = (View) v.getParent();
                        if (parent instanceof InsuredAndInsuranceView) {
                            itemContainer = parent;
                            break;
                        }
                        v = (View) v.getParent();
                    } else {
                        return;
                    }
                }
                popConfirmDialog(itemContainer);
            }
        }
    }

    private void popConfirmDialog(final View itemContainer) {
        final ConfirmDialog deleteConfirmDialog = new ConfirmDialog(MakeProposalActivity.this);
        deleteConfirmDialog.setMessage("请确认是否删除该被保人及其附加险？");
        deleteConfirmDialog.setSubmit("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteConfirmDialog.dismiss();
                // Removal happens only after confirmation, and then the plan button and total are
                // recomputed.
                moreInsuredAndInsuranceViewContainer.removeView(itemContainer);
                updateWhenProductsChanged();
            }
        });
        deleteConfirmDialog.show();
    }

    public void gotoInsurance() {
        // Opens the stored URL in WebBaseActivity with the toolbar hidden; an empty or missing tag
        // does nothing.
        String url = (String) mActionOnlineToudan.getTag();
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, WebBaseActivity.class);
            Bundle args = new Bundle();
            args.putString("web_type_title", "在线投单");
            args.putInt("web_type_fragment", WebBaseActivity.FRAGMENT_4NEW_BASE);
            args.putBoolean("web_type_hide_toolbar", true);
            args.putString("web_type_link", url);
            intent.putExtras(args);
            startActivity(intent);
        }
    }

    @Override
    public void importPolicy(String projectId) {
        // A progress dialog covers the request, and both callbacks cancel it.
        showProgress(null);
        ApiClient.getInsuranceService()
                .getPolicyUrl(projectId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> { onPolicyUrlLoaded(result); },
                        (Throwable e) -> { onPolicyUrlError(e); });
    }

    private void onPolicyUrlLoaded(BaseDataResult result) {
        cancelProgress();
        // The response data must be a PolicyUrl for this cast to succeed; an empty URL opens
        // nothing.
        toPolicy(((PolicyUrl) result.getData()).url);
    }

    private void onPolicyUrlError(Throwable e) {
        cancelProgress();
        e.printStackTrace();
        NetworkUtils.showError(getBaseContext(), e);
    }

    private void toPolicy(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(getBaseContext(), WebBaseActivity.class);
        Bundle args = new Bundle();
        args.putString("web_type_title", "在线投单");
        args.putInt("web_type_fragment", WebBaseActivity.FRAGMENT_4NEW_BASE);
        args.putBoolean("web_type_hide_toolbar", true);
        args.putString("web_type_link", url);
        intent.putExtras(args);
        // The activity is started from the base context rather than the activity, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getBaseContext().startActivity(intent);
    }

    /**
     * Receives the product list that initProposalProduct shows in the product dialog.
     */
    public interface GetAttachRiskListener {
        void onResult(List<ResponseChanShuoItem> data);
    }

}
