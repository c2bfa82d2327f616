/*
 * Shows a proposal's insurance products as a vertical list of cards inside container, with the
 * main risk expected at index 0 and attached risks after it. addRiskView and addRiskViews build
 * cards through createCellView and route them to onMainSetChanged or onAttachSetChanged. Those
 * methods change the container and report to OnProductChangedListener. One shared button switches,
 * by its tag, between adding a main product and adding an attached product. Editing a card opens a
 * web calculator dialog whose result is written back into the card's entity. EventBus events,
 * received while the view is attached to a window, replace the applicant, stop calculations or
 * start exemption tasks for exempt cards.
 */
package com.calvivik.m.proposal_v2.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.calvivik.m.proposal_v2.base.Constant;
import com.calvivik.m.proposal_v2.bean.ApplicantEntity;
import com.calvivik.m.proposal_v2.bean.ArgProductOption;
import com.calvivik.m.proposal_v2.bean.InsuranceCalculator;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.bean.event.NormalRiskCompleteEvent;
import com.calvivik.m.proposal_v2.event.ApplicantChangedEvent;
import com.calvivik.m.proposal_v2.event.CancelCalculating;
import com.calvivik.m.proposal_v2.helper.PickerHelper;
import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.calvivik.m.proposal_v2.interfaces.OnRxClickListener;
import com.calvivik.m.proposal_v2.ui.function.ExemptDao;
import com.calvivik.m.proposal_v2.ui.function.ExemptTask;
import com.calvivik.m.proposal_v2.ui.function.InsuranceCellViewUpdater;
import com.calvivik.m.proposal_v2.utils.RxUtils;
import com.calvivik.m.proposal_v2.utils.SharePrefrenceUtils;
import com.calvivik.m.proposal_v2.widget.base.CompatLinearLayout;
import com.calvivik.m.proposal_v2.widget.dialog.EBTBottomWebDialog;
import com.calvivik.m.proposal_v2.widget.view.InsuranceCellView;
import com.calvivik.m.proposal_v2.widget.view.ProposalHeader;
import com.calvivik.m.proposal_v2.widget.view.ProposalHelper;
import com.sunglink.jdzyj.R;

import app.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 录入保险项
 */
public class InsuranceView extends CompatLinearLayout {

    @BindView(R.id.container)
    public LinearLayout container;

    @BindView(R.id.insurance_header)
    public ProposalHeader proposalHeader;

    @BindView(R.id.btnAddInsurance)
    public Button addMainOrAdditional;

    @BindView(R.id.actionAddOtherInsurance)
    public RelativeLayout addOtherInsurance;

    //帮助提示
    @BindView(R.id.helperTip)
    public ProposalHelper proposalHelper;

    /**
     * Receives operation type 1 for add, 2 for delete, 3 for a recalculated edit and 0 from
     * clearAllProducts, plus one batch notification. It may be null, so every call site checks it
     * first.
     */
    private OnProductChangedListener mOnChangedListener;
    /**
     * Asked to start adding a main or attached product, and told when the main product is removed.
     */
    private OnProductAddListener mOnProductAddListener;

    /**
     * Holds the most recently opened calculator dialog and is replaced on each edit.
     */
    private EBTBottomWebDialog mOptionWebDialog;

    /**
     * Person data used to build calculator arguments. When it is null, createProductOptionArg
     * falls back to fixed defaults.
     */
    private ApplicantEntity mApplicantPerson;
    private InsuredEntity mInsuredPerson;

    //构建卡片视图更新任务所需
    private InsuranceCellViewUpdater mInsuranceCellViewUpdater;

    /**
     * True only while addRiskViews loops over two or more entities. It suppresses per-card
     * notifications for attached risks so that a single onProductsChanged is sent instead.
     */
    private boolean isImportByBatch = false;
    /**
     * When true, updateBtnAddInsuranceState forces the add button into attached mode.
     */
    private boolean forMoreInsuredView = false;

    /**
     * Source of the customer objects passed to the updater and to exemption tasks. It must be set
     * through setCorrespondingApplicantView and setCorrespondingInsuredView before
     * updateForCurrentInsuredPerson or a matching NormalRiskCompleteEvent runs, because both
     * dereference it without a check.
     */
    private ApplicantView applicantView;
    private InsuredView insuredView;

    public InsuranceView(Context context) {
        super(context);
    }

    public InsuranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 帮助提示不再显示
    private void dismissMainTip(View view) {
        // Writing false makes setHelperView hide the tip from then on.
        SharePrefrenceUtils.getDefault().putBoolean(Constant.SP_PROPOSAL_MAIN_TIP, false);
        hideProposalHelper();
    }

    //当执行增加副险操作时
    private void addAttach() {
        addMainOrAdditional.setText(getString(R.string.button_addAdditional));
        // The click listener reads this tag back: 1 means add an attached product and 0 means add
        // a main one.
        addMainOrAdditional.setTag(1);
    }

    //当执行增加主险操作时
    private void addMain() {
        addMainOrAdditional.setText(getString(R.string.button_addMain));
        addMainOrAdditional.setTag(0);
    }

    /**
     * 根据容器child状态，调整主附险录入按钮状态
     */
    private void adjustAddRisk() {

        // With no container the button falls back to main mode.
        if (container == null) {
            addMain();
            return;
        }

        int count = container.getChildCount();

        if (count <= 0) {
            addMain();
        } else {
            // Children can be present without a main card at index 0, for example when there are
            // only attached cards. In that case the main product must still be added first.
            if (!hasMain()) {
                addMain();
            } else {
                addAttach();
            }
        }

    }


    /**
     * Reports whether any card in the container has data with the same productId as the given
     * card's data. Delete and edit use it so that they act only on cards this view still holds.
     */
    private boolean containsChild(InsuranceCellView risk) {

        if (risk == null || container == null) {
            return false;
        }
        if (risk.getData() == null) {
            return false;
        }
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = container.getChildAt(i);
            if (view != null && view instanceof InsuranceCellView) {
                InsuranceCellView cellView = (InsuranceCellView) view;
                InsuranceEntity data = cellView.getData();
                if (data != null) {
                    if (data.productId == risk.getData().productId) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Builds a card that carries the fragment manager, the current insured person and the delete
     * and edit callbacks. Returns null for a null entity.
     */
    private InsuranceCellView createCellView(InsuranceEntity insuranceEntity) {

        if (insuranceEntity == null) {
            return null;
        }
        final InsuranceCellView insuranceCellView = new InsuranceCellView(getViewContext(), this);
        insuranceCellView.setFragmentManager(getFragmentManager());
        insuranceCellView.setInsuredEntity(getInsuredPerson());
        insuranceCellView.setData(insuranceEntity);
        insuranceCellView.setActionListener(new InsuranceCellView.OnActionListener() {

            @Override
            public void onDelete(InsuranceCellView cellView) {
                if (container == null || cellView == null) {
                    return;
                }

                if (cellView.getData() == null) {
                    return;
                }

                if (!containsChild(cellView)) {
                    return;
                }

                //删除主险
                if (cellView.getData().isMain()) {
                    // Deleting the main card clears every card, because onMainSetChanged removes
                    // all views. It then tells the add listener the main product is gone. Deleting
                    // an attached card removes only that card.
                    onMainSetChanged(cellView.getData(), 1);
                    if (mOnProductAddListener != null) {
                        mOnProductAddListener.deleteMainProduct();
                    }
                } else {
                    //删除附险
                    onAttachSetChanged(cellView, cellView.getData(), 1);
                }
            }

            @Override
            public void onEdit(final InsuranceCellView cellView) {

                if (container == null || cellView == null) {
                    return;
                }

                if (cellView.getData() == null) {
                    return;
                }

                if (!containsChild(cellView)) {
                    return;
                }

                //通过web页面形式，进行重新计算和编辑
                mOptionWebDialog = PickerHelper.showProposalCalculator(getFragmentManager(), createProductOptionArg(cellView.getData()));

                // The listener fires when the user confirms a recalculation and copies the result
                // into this card through updateOnProductSet.
                mOptionWebDialog.addProductSetListener(new EBTBottomWebDialog.OnProductSetListener() {
                    @Override
                    public void onProductSet(InsuranceCalculator insuranceCalculator) {
                        updateOnProductSet(cellView, insuranceCalculator);
                    }
                });
            }
        });//end setActionListener

        return insuranceCellView;
    }

    /**
     * 确定重算 后 更新卡片内容
     *
     * @param cellView
     * @param insuranceCalculator
     */
    private void updateOnProductSet(InsuranceCellView cellView, InsuranceCalculator insuranceCalculator) {

        if (insuranceCalculator == null) {
            return;
        }

        InsuranceEntity entity = cellView.getData();
        if (entity == null) {
            return;
        }

        // Only non-null calculator values overwrite the entity. For example, a null optCoverage
        // leaves the previous coverage in place.
        if (insuranceCalculator.optPremium != null) {
            entity.premium = insuranceCalculator.optPremium;
        }

        if (insuranceCalculator.optCoverage != null) {
            entity.coverage = insuranceCalculator.optCoverage;
        }

        if (insuranceCalculator.optCoveragePeriod != null) {
            entity.coveragePeriod = insuranceCalculator.optCoveragePeriod;
        }

        if (insuranceCalculator.optPaymentPeriod != null) {
            entity.paymentPeriod = insuranceCalculator.optPaymentPeriod;
        }

        entity.addExtraData(insuranceCalculator.mOptionList);

        // Setting the same, now-modified entity again makes the card show the new values.
        cellView.setData(entity);

        if (mOnChangedListener != null) {
            // Operation type 3 marks a recalculated edit, and entity.isMain is passed as the
            // insurance type.
            mOnChangedListener.onProductChanged(entity, entity.isMain, 3);
        }
    }

    /**
     * Turns an entity into calculator request arguments. Age, sex and birthday come from the
     * applicant for an exempt risk of exemption type 1, and from the insured person otherwise.
     */
    private ArgProductOption createProductOptionArg(InsuranceEntity entity) {

        if (entity == null) {
            return null;
        }

        ArgProductOption insuranceArg = new ArgProductOption();

        insuranceArg.productId = "" + entity.productId;
        insuranceArg.productName = entity.productName;

        if (entity.riskType == 2 && entity.getExemptionType() == 1) {
            //豁免险且豁免类型为1时，产品请求信息的默认信息均为投保人
            insuranceArg.age = mApplicantPerson != null ? ("" + mApplicantPerson.age) : "30";
            insuranceArg.sex = mApplicantPerson != null ? ("" + mApplicantPerson.sex) : "1";
            // The applicant branch never reads a profession and always sends "1".
            insuranceArg.profession = "1";
            insuranceArg.birthday = mApplicantPerson != null ? mApplicantPerson.birthday : "";
        } else {
            // With no insured person the defaults are age "30", sex "1", profession "1" and an
            // empty birthday.
            insuranceArg.age = mInsuredPerson != null ? ("" + mInsuredPerson.age) : "30";
            insuranceArg.sex = mInsuredPerson != null ? ("" + mInsuredPerson.sex) : "1";
            insuranceArg.profession = mInsuredPerson != null ? ("" + mInsuredPerson.profession) : "1";
            insuranceArg.birthday = mInsuredPerson != null ? mInsuredPerson.birthday : "";
        }

        // riskType 2 marks the request as exempt whatever the exemption type is.
        if (entity.riskType == 2) {
            insuranceArg.isExemptRisk = true;
        }

        insuranceArg.coverage = entity == null ? null : entity.coverage;
        insuranceArg.premium = entity == null ? null : entity.premium;
        insuranceArg.coveragePeriod = entity == null ? null : entity.coveragePeriod;
        insuranceArg.paymentPeriod = entity == null ? null : entity.paymentPeriod;
        insuranceArg.extraOptions = entity == null ? null : entity.extraData;

        return insuranceArg;
    }

    /**
     * Returns an empty list, never null, when there is no container or no child.
     */
    private List<InsuranceCellView> getCellViews() {

        List<InsuranceCellView> cellViews = new ArrayList<>();
        if (container == null || container.getChildCount() <= 0) {
            return cellViews;
        }

        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View cellView = container.getChildAt(i);
            if (cellView == null || !(cellView instanceof InsuranceCellView)) {
                continue;
            }
            InsuranceCellView insuranceCell = (InsuranceCellView) cellView;
            cellViews.add(insuranceCell);
        }

        return cellViews;
    }

    private void hideProposalHelper() {
        // Hides the tip only if it is currently visible.
        if (proposalHelper != null && proposalHelper.getVisibility() == View.VISIBLE) {
            proposalHelper.setVisibility(View.GONE);
        }
    }

    private void initHeader() {
        proposalHeader.setTitle(R.string.proposalKeyInsurance);
        proposalHeader.hideRight();
        addOtherInsurance.setVisibility(VISIBLE);
    }

    private void initListener() {
        RxUtils.click(addMainOrAdditional, new OnRxClickListener() {

            @Override
            public void onRxClick(View v) {
                // The tag holds 0 or 1, as set by addMain, addAttach or
                // updateBtnAddInsuranceState. Requests for an attached product carry the ids of
                // attached cards already present.
                int tag = (int) addMainOrAdditional.getTag();
                if (tag == 0 && mOnProductAddListener != null) {
                    mOnProductAddListener.addMainProduct();
                }

                if (tag == 1 && mOnProductAddListener != null) {
                    mOnProductAddListener.addAttachProduct(getExistsAdditionalIds());
                }
            }

        });
    }


    /**
     * 执行增加，删除附险时，该操作不影响主险
     *
     * @param data            增加/删除的insurance
     * @param operationChoice 操作类型 0增加/1删除
     */
    private void onAttachSetChanged(InsuranceCellView cellView, InsuranceEntity data, int operationChoice) {

        int operationType = -1; //有效值仅仅有 增加(1)和删除(2)

        // Adding forces isMain to 0, so the entity is treated as attached, and appends the card at
        // the end.
        if (operationChoice == 0) {
            operationType = 1;
            data.isMain = 0;
            InsuranceCellView insuranceCellView = createCellView(data);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            container.addView(insuranceCellView, lp);
        } else if (operationChoice == 1) {
            operationType = 2;
            // Removing only this card leaves the main card and the other attached cards in place.
            container.removeView(cellView);
            container.requestLayout();
        }

        if (mOnChangedListener != null) {
            if (operationType == 2) {
                // Deletions are always reported, with insurance type 0.
                mOnChangedListener.onProductChanged(data, 0, operationType);
            } else if (operationType == 1) {
                //当且仅当不是批量导入，且是执行增加操作时通知外部
                if (!isImportByBatch) {
                    mOnChangedListener.onProductChanged(data, 0, operationType);
                }
                //批量导入时由addRiskViews统一通知外部
            }
        }

    }

    /**
     * 执行 '增加' '删除' 操作时，主险相关的操作
     *
     * @param data            主险insurance实体
     * @param operationChoice 操作类型：0增加 1删除
     */
    private void onMainSetChanged(final InsuranceEntity data, int operationChoice) {

        int operationType = -1; //有效值仅仅有 增加(1)和删除(2)

        if (operationChoice == 0) {
            operationType = 1;
            // The card is appended. hasMain and getMainProductData look only at index 0, so they
            // recognise this card only if the container was empty.
            final InsuranceCellView insuranceCellView = createCellView(data);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            container.addView(insuranceCellView, lp);
            // The help tip appears only the first time a main card is added, because setHelperView
            // then stores false.
            setHelperView();

        }
        if (operationChoice == 1) {
            //删除主险时，附险同时删除
            operationType = 2;
            // Removing all views drops the attached cards together with the main one.
            container.removeAllViews();
            container.requestLayout();
            hideProposalHelper();
        }


        // The button mode is recomputed only for main entities. For example, after the main card
        // is deleted the container is empty and the button returns to main mode.
        if (data.isMain()) {
            adjustAddRisk();
        }

        if (mOnChangedListener != null) {
            // Reported with insurance type 1, and operation type 1 for add or 2 for delete.
            mOnChangedListener.onProductChanged(data, 1, operationType);
        }
    }

    private void setHelperView() {
        // The preference defaults to true, so the tip appears until false is written.
        if (!SharePrefrenceUtils.getDefault().getBoolean(Constant.SP_PROPOSAL_MAIN_TIP, true)) {
            hideProposalHelper();
            return;
        }

        showProposalHelper();
        proposalHelper.setMessage(ThemeHelper.getString(getViewContext(), R.string.insurance_tip));
        // Closing the tip also stores false and hides it.
        proposalHelper.onDeleteListener(this::dismissMainTip);
        SharePrefrenceUtils.getDefault().putBoolean(Constant.SP_PROPOSAL_MAIN_TIP, false);
    }

    private void showProposalHelper() {
        if (proposalHelper != null) {
            proposalHelper.setVisibility(VISIBLE);
            proposalHelper.setDirectRightMargin(36);
        }
    }

    private void updateBtnAddInsuranceState() {
        // Switches the text and tag to attached mode for the multiple-insured layout. The next
        // adjustAddRisk call, which runs on each main add or delete, replaces them again.
        if (addMainOrAdditional != null && forMoreInsuredView) {
            addMainOrAdditional.setText(R.string.button_addAdditional0);
            addMainOrAdditional.setTag(1);
        }
    }

    /**
     * 根据投保人、被保险人信息更新卡片视图（不含豁免险）
     */
    private void updateCellView(List<InsuranceCellView> cellViews) {
        // Needs the updater that onBindView creates and both corresponding views to be set.
        mInsuranceCellViewUpdater.updateCellViewExceptExempt(
                cellViews, mApplicantPerson,
                mInsuredPerson, applicantView.getCustomer(),
                insuredView.getCustomer(), this);
    }

    /**
     * 添加单个险种卡片
     *
     * @param data
     */
    public void addRiskView(InsuranceEntity data) {
        if (data == null) {
            return;
        }

        // The entity's isMain() choice picks the main or the attached path.
        if (data.isMain()) {
            onMainSetChanged(data, 0);
        } else {
            onAttachSetChanged(null, data, 0);
        }

    }

    /**
     * 批量添加险种的时候使用
     *
     * @param data
     */
    public void addRiskViews(List<InsuranceEntity> data) {

        if (data == null || data.size() == 0) {
            return;
        }

        // A single entity goes through addRiskView, so it is reported per card rather than through
        // onProductsChanged.
        if (data.size() == 1) {
            addRiskView(data.get(0));
            return;
        }

        // While this is true, attached adds skip their own notification. Main adds are still
        // reported one by one by onMainSetChanged.
        isImportByBatch = true;

        for (InsuranceEntity entity : data) {
            if (entity != null && entity.isMain == 1) {
                LogUtils.logInfo("\u4e3b\u9669\u7684\u54c1\u724c\uff1a " + entity.brandId);
            }


            // Entities are added in list order, so a main entity must come first to end up at
            // index 0. addRiskView skips null entries.
            addRiskView(entity);
        }
        if (mOnChangedListener != null && isImportByBatch) {
            // One batch notification carries the whole input list.
            mOnChangedListener.onProductsChanged(data);
        }

        isImportByBatch = false;

    }

    public void clearAllProducts() {//清除所有险种
        // Empties the container, hides the tip, and resets the button to main mode through
        // adjustAddRisk. It then reports a null entity with operation type 0.
        container.removeAllViews();
        container.requestLayout();

        hideProposalHelper();
        adjustAddRisk();

        if (mOnProductAddListener != null) {
            mOnProductAddListener.deleteMainProduct();
        }

        if (mOnChangedListener != null) {
            mOnChangedListener.onProductChanged(null, 1, 0);
        }

    }

    public void setOnProductChangedListener(OnProductChangedListener onProductChangedListener) {
        mOnChangedListener = onProductChangedListener;
    }

    public void setOnProductAddListener(OnProductAddListener listener) {
        mOnProductAddListener = listener;
    }

    /**
     * Checks only the first child, where a main card is expected.
     */
    public boolean hasMain() {
        if (container != null && container.getChildCount() > 0) {
            View cellView = container.getChildAt(0);
            if (cellView != null && cellView instanceof InsuranceCellView) {
                InsuranceCellView mainCell = (InsuranceCellView) cellView;
                if (mainCell.getData() != null && mainCell.getData().isMain()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int setContentView() {
        return R.layout.proposal_v2_insurance;
    }

    @Override
    public void onBindView() {
        // adjustAddRisk gives the button its first tag, and updateBtnAddInsuranceState runs after
        // it so that multiple-insured mode takes precedence.
        initHeader();
        initListener();
        adjustAddRisk();
        updateBtnAddInsuranceState();

        // The updater is created last. updateCellView and the event handlers use it afterwards.
        mInsuranceCellViewUpdater = new InsuranceCellViewUpdater(getContext(), this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus eventBus = EventBus.getDefault();
        // The check is needed because EventBus throws when the same subscriber is registered
        // twice.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    public LinearLayout getContainer() {
        return container;
    }

    /**
     * Unlike getCellViews, this returns null when the container is missing.
     */
    public ArrayList<InsuranceCellView> getInsuranceCellViews() {
        if (container == null) {
            return null;
        }
        ArrayList<InsuranceCellView> cellViews = new ArrayList<InsuranceCellView>();

        int count = container.getChildCount();

        for (int i = 0; i < count; i++) {
            View view = container.getChildAt(i);
            if (view != null && view instanceof InsuranceCellView) {
                InsuranceCellView cell = (InsuranceCellView) view;
                cellViews.add(cell);
            }
        }

        return cellViews;
    }

    /**
     * Returns each attached card's productId as a string, skipping main cards. Returns null when
     * the container is missing.
     */
    public ArrayList<String> getExistsAdditionalIds() {

        if (container == null) {
            return null;
        }

        ArrayList<String> ids = new ArrayList<String>();

        int count = container.getChildCount();

        for (int i = 0; i < count; i++) {
            View view = container.getChildAt(i);
            if (view != null && view instanceof InsuranceCellView) {
                InsuranceCellView cell = (InsuranceCellView) view;

                if (cell.getData() != null && !cell.getData().isMain()) {

                    ids.add(cell.getData().productId + "");

                }
            }
        }

        return ids;
    }

    /**
     * Returns null for an empty container. It also changes the entities: cards bound to the main
     * but not main get isMain 2, and each sort becomes the child index, so the third child gets
     * sort 2.
     */
    public List<InsuranceEntity> getProductsData() {
        if (container == null || container.getChildCount() <= 0) {
            return null;
        }
        List<InsuranceEntity> entities = new ArrayList<InsuranceEntity>();
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = container.getChildAt(i);
            if (view == null || !(view instanceof InsuranceCellView)) {
                continue;
            }
            InsuranceCellView cellView = (InsuranceCellView) view;
            if (cellView.getData() != null) {
                if (cellView.getData().isBindingMain && cellView.getData().isMain != 1) {
                    cellView.getData().isMain = 2;
                }
                cellView.getData().sort = i;
                entities.add(cellView.getData());
            }
        }

        return entities;
    }

    /**
     * Returns data only when the card at index 0 is a main risk.
     */
    public InsuranceEntity getMainProductData() {

        if (container == null || container.getChildCount() <= 0) {
            return null;
        }

        View view = container.getChildAt(0);
        if (view == null || !(view instanceof InsuranceCellView)) {
            return null;
        }
        InsuranceCellView cellView = (InsuranceCellView) view;
        if (cellView.getData() == null || !cellView.getData().isMain()) {
            return null;
        }

        return cellView.getData();
    }

    public ApplicantEntity getApplicantPerson() {
        return mApplicantPerson;
    }

    public void setApplicantPerson(ApplicantEntity applicantPerson) {
        mApplicantPerson = applicantPerson;
    }

    public InsuredEntity getInsuredPerson() {
        return mInsuredPerson;
    }

    public void setInsuredPerson(InsuredEntity insuredPerson) {
        mInsuredPerson = insuredPerson;
    }

    /**
     * Reads the container without a null check, so it needs the bound layout.
     */
    public int getViewCount() {
        return container.getChildCount();
    }

    public InsuranceCellViewUpdater getInsuranceCellViewUpdater() {
        return mInsuranceCellViewUpdater;
    }

    /**
     * Applied immediately, so the button changes as soon as the flag is set to true.
     */
    public void setForMoreInsuredView(boolean forMoreInsuredView) {
        this.forMoreInsuredView = forMoreInsuredView;
        updateBtnAddInsuranceState();
    }

    public void setForMoreInsuredViewTitle(String title) {
        if (proposalHeader != null) {
            proposalHeader.setTitle(title);
        }
    }

    public void setCorrespondingApplicantView(ApplicantView applicantView) {
        this.applicantView = applicantView;
    }

    public void setCorrespondingInsuredView(InsuredView insuredView) {
        this.insuredView = insuredView;
    }

    /**
     * 投保人信息改变时，更新本视图持有的投保人
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApplicantChangedEvent event) {
        // Only stores the new applicant. Cards are refreshed separately through
        // updateForCurrentInsuredPerson.
        if (event != null) {

            //申请人信息发生改变
            setApplicantPerson(event.applicantEntity);

        }
    }

    /**
     * 当计算任务全部取消时
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelCalculating event) {

        if (mInsuranceCellViewUpdater != null) {
            // Delegates stopping the running calculation loads to the updater.
            mInsuranceCellViewUpdater.stopWebViewLoading();
        }

    }

    /**
     * 本视图的普通险种处理完成后，为豁免险卡片启动豁免计算任务
     *
     * @param event
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final NormalRiskCompleteEvent event) {

        // Every attached InsuranceView receives the event, so only the view named in the event
        // continues.
        if (event == null || event.insuranceView != this) {
            return;
        }

        if (mInsuranceCellViewUpdater != null) {
            mInsuranceCellViewUpdater.clearInsuranceViewRef();
        }

        // Deferred with post so the exemption tasks start after the current main-thread work. One
        // ExemptDao is shared by all tasks from this event.
        post(new Runnable() {
            @Override
            public void run() {

                ExemptDao exemptDao = new ExemptDao(getContext(), InsuranceView.this);

                List<InsuranceCellView> cellViews = getCellViews();

                for (InsuranceCellView cellView : cellViews) {

                    // Only exemption cards get a task, built from the current customers of the
                    // corresponding applicant and insured views.
                    if (!cellView.getData().isExemption()) {
                        continue;
                    }

                    ExemptTask exemptTask = new ExemptTask();
                    exemptTask.applicant = applicantView.getCustomer();
                    exemptTask.insured = insuredView.getCustomer();
                    exemptTask.cellView = cellView;

                    exemptDao.start(exemptTask);

                }
            }
        });

    }

    /**
     * 当对应的被保人视图或者申请人视图发生改变时，更新卡片视图并重新计算（不涉及豁免险）
     */
    public void updateForCurrentInsuredPerson() {
        // Refreshes all current cards through the updater, using the stored persons and the
        // customers of the corresponding views.
        updateCellView(getCellViews());
    }

    /**
     * For single changes, insuranceType is 1 for main operations and 0 for attached deletes and
     * adds. For an edit it is the entity's isMain value.
     */
    public interface OnProductChangedListener {
        void onProductChanged(InsuranceEntity entity, int insuranceType, int operationType);

        void onProductsChanged(List<InsuranceEntity> insuranceEntity);
    }

    public interface OnProductAddListener {
        void addMainProduct();

        void addAttachProduct(ArrayList<String> existingAdditionalIds);

        void deleteMainProduct();
    }


}
