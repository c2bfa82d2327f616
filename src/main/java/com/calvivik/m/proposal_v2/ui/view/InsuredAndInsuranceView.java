/*
 * Layout pairing one extra insured person's details view with that person's insurance-product
 * view, inflated from its own layout and bound through ButterKnife. On bind it marks both children
 * as extra-insured views and installs listeners that turn insured and product changes into
 * EventBus events. On attach it cross-links the two children and the applicant view. Callers read
 * the insured person with their products, check plan conditions, restore from a draft and set
 * titles by extra-insured index.
 */
package com.calvivik.m.proposal_v2.ui.view;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;

import butterknife.BindView;

import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.dao.response.BusinessConfig;
import com.calvivik.m.proposal_v2.event.AddAttachProductEvent;
import com.calvivik.m.proposal_v2.event.InsuredChangedEvent;
import com.calvivik.m.proposal_v2.event.ProductChangedEvent;
import com.calvivik.m.proposal_v2.event.ProductsChangedEvent;
import com.calvivik.m.proposal_v2.utils.DataUtils;
import com.calvivik.m.proposal_v2.widget.base.CompatLinearLayout;
import com.calvivik.m.proposal_v2.widget.view.InsuranceCellView;
import com.sunglink.jdzyj.R;

import app.log.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InsuredAndInsuranceView extends CompatLinearLayout {

    @BindView(R.id.insured)
    public InsuredView mInsuredView;

    @BindView(R.id.insurance)
    public InsuranceView mInsuranceView;

    private ApplicantView mApplicantView;


    // 附加被保人标题，下标 0 对应第二被保人
    private static HashMap<Integer, String> insuredTitles = new HashMap<>();

    /**
     * Same indexing as insuredTitles: key 0 is the second insured, up to key 8 for the tenth.
     */
    private static HashMap<Integer, String> insuranceTitles;

    static {
        insuredTitles.put(0, "第二被保人信息");
        insuredTitles.put(1, "第三被保人信息");
        insuredTitles.put(2, "第四被保人信息");
        insuredTitles.put(3, "第五被保人信息");
        insuredTitles.put(4, "第六被保人信息");
        insuredTitles.put(5, "第七被保人信息");
        insuredTitles.put(6, "第八被保人信息");
        insuredTitles.put(7, "第九被保人信息");
        insuredTitles.put(8, "第十被保人信息");
        insuranceTitles = new HashMap<>();
        insuranceTitles.put(0, "第二被保人险种信息");
        insuranceTitles.put(1, "第三被保人险种信息");
        insuranceTitles.put(2, "第四被保人险种信息");
        insuranceTitles.put(3, "第五被保人险种信息");
        insuranceTitles.put(4, "第六被保人险种信息");
        insuranceTitles.put(5, "第七被保人险种信息");
        insuranceTitles.put(6, "第八被保人险种信息");
        insuranceTitles.put(7, "第九被保人险种信息");
        insuranceTitles.put(8, "第十被保人险种信息");


    }

    /**
     * Keys 0..8 come from the map; any other index, e.g. 9, is written into the title as is,
     * giving "第9被保人险种信息".
     */
    private String getInsuranceTitleByIndex(int index) {

        return insuranceTitles.containsKey(index) ? insuranceTitles.get(index) : "第" + index + "被保人险种信息";

    }

    private String getInsuredTitleByIndex(int index) {

        return insuredTitles.containsKey(index) ? insuredTitles.get(index) : "第" + index + "被保人信息";

    }

    public InsuredAndInsuranceView(Context context) {
        super(context);
    }

    public InsuredAndInsuranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int setContentView() {
        return R.layout.proposal_v2_insured_and_insurance;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mApplicantView is only set through setCorrespondingApplicantView, so that call must come
        // before attach or the children receive null.
        mInsuredView.setCorrespondingInsuranceView(mInsuranceView);
        mInsuredView.setCorrespondingApplicantView(mApplicantView);
        mInsuranceView.setCorrespondingInsuredView(mInsuredView);
        mInsuranceView.setCorrespondingApplicantView(mApplicantView);
    }

    @Override
    public void onBindView() {
        // Both children are flagged as extra-insured views before the listeners and fragment
        // managers are set up.
        mInsuredView.setForMoreInsuredView(true);
        mInsuranceView.setForMoreInsuredView(true);
        initInsuredView();
        initInsuranceViews();
    }

    /**
     * 检查计划条件
     */
    public ArrayList<Object> checkProductOption() {
        // Stays null when there are no product cells, so callers get null in that case.
        ArrayList<Object> checkOpt = null;
        List<InsuranceCellView> insuranceCellViews = mInsuranceView.getInsuranceCellViews();
        for (InsuranceCellView cell : insuranceCellViews) {
            checkOpt = cell.checkIfMatchCondition();
            // Element 0 of each result is read as a Boolean: the first failing cell's result is
            // returned; if every cell passes, the last cell's result is returned.
            if (!(Boolean) checkOpt.get(0))
                break;
        }
        return checkOpt;
    }


    public int getRelation() {
        // -1 is returned when the insured view has not been bound yet.
        return mInsuredView == null ? -1 : mInsuredView.getRelation();
    }


    //拿到险种
    public List<InsuranceEntity> getInsuranceEntities() {
        return mInsuranceView.getProductsData();
    }

    //拿到被保人
    public InsuredEntity getInsuredEntity() {
        List<InsuranceEntity> insuranceEntities = getInsuranceEntities();
        // An insured person with no products yields null rather than an entity with an empty risk
        // list.
        if (insuranceEntities == null || insuranceEntities.size() == 0)
            return null;
        InsuredEntity insuredEntity = DataUtils.toInsured(mInsuredView.getCustomer());
        // The product list read above becomes the entity's risk list, so the returned entity
        // carries both the person and their products.
        insuredEntity.risk = insuranceEntities;
        return insuredEntity;
    }


    //更新被保人信息的视图内容
    public void updateContentByDraftEntity(InsuredEntity insuredEntity) {
        if (mInsuredView != null) {
            mInsuredView.bindData(insuredEntity);
        }
        if (mInsuranceView != null) {
            // insuredEntity must not be null here, since its risk list is read even when only the
            // insurance view exists.
            mInsuranceView.addRiskViews(insuredEntity.risk);
        }
    }


    public void updateDefaultBusinessConfig(BusinessConfig businessConfig) {
        mInsuredView.setBusinessConfig(businessConfig);
    }

    public void initInsuredView() {
        // The context must be an AppCompatActivity; any other context makes this cast throw.
        mInsuredView.supportFragmentManager(((AppCompatActivity) getContext()).getSupportFragmentManager());
        mInsuredView.setInsuredChangedListener(new InsuredView.onInsuredChangedListener() {
            @Override
            public void onInsuredChanged(int changeType) {
                // Each event carries both children, so subscribers can tell which
                // insured/insurance pair changed.
                EventBus.getDefault().post(new InsuredChangedEvent(mInsuredView, mInsuranceView, changeType));
            }
        });
    }

    public void initInsuranceViews() {
        mInsuranceView.setFragmentManager(((AppCompatActivity) getContext()).getSupportFragmentManager());
        // The insured person is handed over once, when the views are set up in onBindView.
        mInsuranceView.setInsuredPerson(mInsuredView.getInsured());
        mInsuranceView.setOnProductAddListener(new InsuranceView.OnProductAddListener() {
            @Override
            public void addMainProduct() {

            }

            @Override
            public void addAttachProduct(ArrayList<String> existingAdditionalIds) {
                // Already-added rider ids travel with the event so the receiver knows which riders
                // this insured already has.
                EventBus.getDefault().post(new AddAttachProductEvent(InsuredAndInsuranceView.this.mInsuranceView, existingAdditionalIds));
            }


            @Override
            public void deleteMainProduct() {

            }
        });
        mInsuranceView.setOnProductChangedListener(new InsuranceView.OnProductChangedListener() {
            @Override
            public void onProductChanged(InsuranceEntity entity, int insuranceType, int operationType) {
                // Single-product and whole-list changes are both posted with this insurance view
                // as the source, so subscribers can route them back to this pair.
                EventBus.getDefault().post(new ProductChangedEvent(InsuredAndInsuranceView.this.mInsuranceView, entity, insuranceType, operationType, true));
            }

            @Override
            public void onProductsChanged(List<InsuranceEntity> entities) {
                EventBus.getDefault().post(new ProductsChangedEvent(InsuredAndInsuranceView.this.mInsuranceView, entities, true));
            }
        });

    }

    public void setOtherRelationCallBack(InsuredView.CheckOtherRelationCallBack otherRelationCallBack) {
        if (mInsuredView != null) {
            mInsuredView.setCheckOtherRelationCallBack(otherRelationCallBack);
        }
    }

    public void setCorrespondingApplicantView(ApplicantView applicantView) {
        mApplicantView = applicantView;
    }

    public InsuredView getInsuredView() {
        return mInsuredView;
    }


    public ArrayList<String> getMoreInsuredAdditionalIds() {
        try {
            // Any exception while reading rider ids is logged and turned into a null return.
            return mInsuranceView.getExistsAdditionalIds();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return null;
    }


    /**
     * index is the extra-insured index, where 0 is the second insured.
     */
    public void updateTitleByIndex(int index) {

        // Title lookup for index 0 gives "第二被保人信息" and "第二被保人险种信息", the second insured's headings.
        String insuredTitle = getInsuredTitleByIndex(index);
        mInsuredView.setForMoreInsuredViewTitle(insuredTitle);

        String insuranceTitle = getInsuranceTitleByIndex(index);
        mInsuranceView.setForMoreInsuredViewTitle(insuranceTitle);
    }
}
