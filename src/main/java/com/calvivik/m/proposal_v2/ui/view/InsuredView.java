/*
 * Shows and edits one insured person on the proposal form: a header with import and delete
 * controls, a person panel, and pickers for relation to the applicant and career class. Picks and
 * imports go through listener objects. These check the would-be insured against each insurance
 * cell of the linked InsuranceView and ask for confirmation when a limit is broken. They then push
 * the new InsuredEntity to the cells and notify the registered listener or the EventBus. The
 * current career and relation codes live in fields and are written onto the Customer each time
 * getCustomer runs. Most methods use the bound child views, so they rely on binding having run
 * first.
 */
package com.calvivik.m.proposal_v2.ui.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;

import com.calvivik.m.customer.ui.DialogCustomerChoose;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.dao.response.BusinessConfig;
import com.calvivik.m.proposal_v2.event.InsuredChangedEvent;
import com.calvivik.m.proposal_v2.helper.PickerHelper;
import com.calvivik.m.proposal_v2.interfaces.OnRxClickListener;
import com.calvivik.m.proposal_v2.utils.DataUtils;
import com.calvivik.m.proposal_v2.utils.InsuredCheckUtils;
import com.calvivik.m.proposal_v2.widget.base.CompatLinearLayout;
import com.calvivik.m.proposal_v2.widget.dialog.EBTBottomListDialog;
import com.calvivik.m.proposal_v2.widget.view.InsuranceCellView;
import com.calvivik.m.proposal_v2.widget.view.ProposalHeader;
import com.calvivik.m.proposal_v2.widget.view.ProposalPerson;
import com.calvivik.m.proposal_v2.widget.view.ProposalPropertyItem;
import com.sunglink.jdzyj.R;

import app.util.DateUtils2;
import app.model.DictionaryTables;
import app.customer.item.ConfirmDialog;

import java.util.ArrayList;
import java.util.Date;

public class InsuredView extends CompatLinearLayout {

    @BindView(R.id.insured_header)
    public ProposalHeader proposalHeader;
    @BindView(R.id.insured_person)
    public ProposalPerson proposalPerson;
    @BindView(R.id.insured_relationWithInsured)
    public ProposalPropertyItem propertyRelationWith;
    @BindView(R.id.insured_careerLevel)
    public ProposalPropertyItem propertyCareer;

    /**
     * Career class is kept apart from the person panel; it starts at 1, and getCustomer also turns
     * a stored 0 into 1.
     */
    private int currentCareerCode = 1;
    /**
     * -1 means no relation has been picked yet; with -1 or 0, updateRelation hides the person
     * panel and disables import.
     */
    private int currentRelationCode = -1;

    private onInsuredChangedListener onInsuredChangedListener;

    private FragmentManager fragmentManager;

    private DialogCustomerChoose importCustomerDialog;

    private BusinessConfig businessConfig;

    /**
     * True when this view is an extra insured: the header then shows forMoreInsuredViewTitle and a
     * delete button instead of the standard title.
     */
    private boolean forMoreInsuredView;
    private String forMoreInsuredViewTitle = "被保人信息";

    private ConfirmDialog confirmDialog;

    /**
     * Optional veto, consulted only when the picked relation code is 0 or 1.
     */
    private CheckOtherRelationCallBack otherRelationCallBack;


    /**
     * The relation picker reads the applicant's customer from the first view; the second supplies
     * the insurance cells that insured changes are pushed to.
     */
    private ApplicantView correspondingApplicantView;
    private InsuranceView correspondingInsuranceView;


    public InsuredView(Context context) {
        super(context);
    }

    public InsuredView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int setContentView() {
        return R.layout.proposal_v2_insured;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Hands the person panel a back-reference each time this view is attached.
        proposalPerson.setCorrespondInsuredView(this);
    }

    @Override
    public void onBindView() {
        proposalPerson.setInsured(true);
        initHeader();
        initPropertyListeners();
        updateRelation();
        updateProposalHeaderView();

    }

    /**
     * Shares the config with the person panel and both property items, and also fixes which kind
     * of picker each item is.
     */
    public void setBusinessConfig(BusinessConfig businessConfig) {
        this.businessConfig = businessConfig;
        proposalPerson.setBusinessConfig(businessConfig);

        propertyRelationWith.setType(ProposalPropertyItem.TYPE_RELATION);
        propertyRelationWith.setBusinessConfig(this.businessConfig);

        propertyCareer.setType(ProposalPropertyItem.TYPE_PROFESSION);
        propertyCareer.setBusinessConfig(this.businessConfig);
    }

    /**
     * Returns this for chaining. The person panel gets the manager only if it is already bound;
     * the picker and import dialogs read the field, so they work either way.
     */
    public InsuredView supportFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        if (proposalPerson != null) proposalPerson.setFragmentManager(fragmentManager);

        return this;
    }


    private void initHeader() {
        proposalHeader.showRight();
        proposalHeader.addImportCustomerListener(new OnRxClickListener() {
            @Override
            public void onRxClick(View view) {
                importCustomer();
            }
        });

        // Any edit in the person panel reports change type 0.
        proposalPerson.setInfoChangedListener(new ProposalPerson.onInfoChangedListener() {
            @Override
            public void onInfoChanged() {
                callChanged(0);
            }
        });

    }

    private void initPropertyListeners() {
        propertyCareer.addPropertyChooseListener(new OnRxClickListener() {
            @Override
            public void onRxClick(View view) {
                // Opens the career list with the current value preselected; the choice comes back
                // through careerListener.
                PickerHelper.pickCareer(fragmentManager,
                        propertyCareer.getValue(),
                        careerListener, propertyCareer.getExceptedDataIndex());
            }
        });

        propertyRelationWith.addPropertyChooseListener(new OnRxClickListener() {
            @Override
            public void onRxClick(View view) {
                PickerHelper.pickRelation(fragmentManager,
                        propertyRelationWith.getValue(),
                        relationListener, propertyRelationWith.getExceptedDataIndex());
            }
        });
    }

    /**
     * Handles a career pick. The name is mapped to a code, and nothing happens if it equals
     * currentCareerCode. Otherwise a trial insured with the new profession is checked against each
     * insurance cell, and only failures whose check type is CHECK_TYPE_CAREER block the change.
     * Example: cell A passes and cell B fails on career. The dialog then lists B's name and
     * message, and the change waits for confirmation. With no career failures, the change is
     * applied at once.
     */
    private EBTBottomListDialog.OnSingleCheckListener careerListener =
            new EBTBottomListDialog.OnSingleCheckListener() {
                @Override
                public void onSingleCheck(int position, final String careerName) {

                    final int careerCode = DictionaryTables.Lookup.getCareerCode(careerName);

                    if (currentCareerCode != careerCode) {

                        final InsuredEntity trialInsured = getInsured();
                        trialInsured.profession = careerCode;

                        InsuranceView correspondingInsuranceView = getCorrespondingInsuranceView();
                        //将改变后的trialInsured代入，查看其符合险种条件，用于弹窗提示
                        boolean accord = true;
                        StringBuilder stringBuilder = new StringBuilder();
                        if (correspondingInsuranceView != null) {
                            for (InsuranceCellView insuranceCellView : correspondingInsuranceView.getInsuranceCellViews()) {
                                ArrayList<Object> checkResult = insuranceCellView.checkIfMatchCondition(trialInsured);
                                // checkResult holds the match flag at index 0, the message at
                                // index 1 and the check type at index 2; failures of other types
                                // are ignored here.
                                if (!((Boolean) checkResult.get(0)) && InsuranceCellView.CHECK_TYPE_CAREER == (int) checkResult.get(2)) {
                                    accord = false;
                                    stringBuilder.append(insuranceCellView.getData().getDisplayName()).append(" ").append(checkResult.get(1));
                                }
                            }
                        }

                        if (!accord) {

                            showConfirmChangeDialog("确定要更改职业类别吗？" + stringBuilder.toString(), "更改", new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Applying gives each cell the trial insured, then stores the
                                    // code, shows the name and reports change type 0; cancelling
                                    // leaves everything unchanged.
                                    for (InsuranceCellView insuranceCellView : getCorrespondingInsuranceView().getInsuranceCellViews()) {
                                        insuranceCellView.setInsuredEntity(trialInsured);
                                    }
                                    currentCareerCode = careerCode;
                                    propertyCareer.setValue(careerName);
                                    callChanged(0);
                                }
                            });
                        } else {
                            if (correspondingInsuranceView != null) {
                                for (InsuranceCellView insuranceCellView : correspondingInsuranceView.getInsuranceCellViews()) {
                                    insuranceCellView.setInsuredEntity(trialInsured);
                                }
                            }
                            currentCareerCode = careerCode;
                            propertyCareer.setValue(careerName);
                            callChanged(0);
                        }
                    }
                }
            };

    /**
     * Codes with no dictionary name are ignored, so the previous career stays in place.
     */
    private void setCareerByCode(int code) {
        String careerName = DictionaryTables.Lookup.getCareerName(code);
        if (TextUtils.isEmpty(careerName)) return;
        currentCareerCode = code;
        propertyCareer.setValue(careerName);
    }

    /**
     * Handles a relation pick. For codes 0 and 1 the callback may veto, and a false return exits
     * before any field changes. Code 0 copies the applicant view's customer into this view, pushes
     * the resulting insured to each cell, then reports change type 9. Other codes report 0.
     * updateRelation then shows or hides the person panel for the new code.
     */
    private EBTBottomListDialog.OnSingleCheckListener relationListener =
            new EBTBottomListDialog.OnSingleCheckListener() {
                @Override
                public void onSingleCheck(int position, final String relationName) {

                    int relationCode = DictionaryTables.Lookup.getRelationCode(relationName);

                    if (currentRelationCode != relationCode) {


                        if (otherRelationCallBack != null && (relationCode == 0 || relationCode == 1)) {
                            boolean changeRelation = otherRelationCallBack.checkOtherRelation(relationCode);

                            if (!changeRelation) {
                                return;
                            }

                        }



                        currentRelationCode = relationCode;
                        propertyRelationWith.setValue(relationName);

                        if (currentRelationCode == 0) { //如果选择投保本人



                            if (getCorrespondingApplicantView() != null) {
                                //同步投保人信息到被保人页面及保险页>被保人页面
                                bindData(getCorrespondingApplicantView().getCustomer());
                                //被保人信息赋给被保人数据源
                                InsuredEntity insured = getInsured();

                                //同步保险>被保人数据源信息
                                InsuranceView correspondingInsuranceView = getCorrespondingInsuranceView();
                                if (correspondingInsuranceView != null) {
                                    for (InsuranceCellView insuranceCellView : correspondingInsuranceView.getInsuranceCellViews()) {
                                        insuranceCellView.setInsuredEntity(insured);
                                    }
                                }
                            }


                            callChanged(9);
                        } else {
                            callChanged(0);
                        }
                        updateRelation();
                    }
                }
            };

    /**
     * Unlike the picker, this skips the veto callback and the change notification; it only
     * refreshes the panel visibility.
     */
    public void setRelationByCode(int relationCode) {
        String relationName = DictionaryTables.Lookup.getRelationName(relationCode);
        if (TextUtils.isEmpty(relationName)) return;
        currentRelationCode = relationCode;
        propertyRelationWith.setValue(relationName);
        updateRelation();
    }

    /**
     * The customer dialog is built once and reused; a picked customer goes to checkNewCustomer,
     * and cancelling does nothing.
     */
    private void importCustomer() {
        if (importCustomerDialog == null) {
            importCustomerDialog = DialogCustomerChoose.newInstance(getString(R.string.pro_choose_customer), new DialogCustomerChoose.CustomerPickListener() {
                @Override
                public void onPick(Customer customer) {
                    checkNewCustomer(customer);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        importCustomerDialog.show(fragmentManager, "DialogCustomerChoose");
    }

    /**
     * Validates an imported customer before taking it. The trial insured always gets profession 1,
     * and it gets a birthday only when the customer's isConfirm flag is non-zero. If the
     * insurance-limit check fails, the user must confirm. Either way, each cell gets an insured
     * built by getApplicantAsInsuredEntity and the customer is set on the person panel. An
     * InsuredChangedEvent with type 0 is then posted on the default EventBus instead of calling
     * the listener.
     */
    private void checkNewCustomer(final Customer customer) {

        final InsuredEntity trialInsured = new InsuredEntity();
        trialInsured.name = customer.getName();
        trialInsured.sex = customer.getSex();
        trialInsured.age = customer.getAge();
        if(customer.getIsConfirm()!=0)
        trialInsured.birthday = DateUtils2.formatBirthday(customer.getBirthday());
        trialInsured.profession = 1;

        ArrayList<Object> checkResult = InsuredCheckUtils.checkChangeAccordWithInsuranceLimit(true, this, trialInsured, 1);
        if (!((Boolean) checkResult.get(0))) {

            showConfirmChangeDialog("导入的客户不符合被保条件，是否继续更改？", "更改", new OnClickListener() {
                @Override
                public void onClick(View view) {

                    InsuranceView correspondingInsuranceView = getCorrespondingInsuranceView();

                    for (InsuranceCellView insuranceCellView : correspondingInsuranceView.getInsuranceCellViews()) {
                        insuranceCellView.setInsuredEntity(InsuredCheckUtils.getApplicantAsInsuredEntity(true, trialInsured, correspondingInsuranceView, insuranceCellView));
                    }

                    if (customer != null) {

                        Date birthday = customer.getBirthday();

                        //生日未确认时，按生日算出年龄并清除生日
                        if (customer.getIsConfirm() == 0) {
                            // The passed customer object itself is changed before the person panel
                            // receives it.
                            customer.setAge(DateUtils2.calculateAge(birthday));
                            customer.setBirthday(null);
                        }

                    }

                    proposalPerson.setCustomer(customer);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new InsuredChangedEvent(InsuredView.this, correspondingInsuranceView, 0));
                }
            });
        } else {

            InsuranceView correspondingInsuranceView = getCorrespondingInsuranceView();
            for (InsuranceCellView insuranceCellView : correspondingInsuranceView.getInsuranceCellViews()) {
                insuranceCellView.setInsuredEntity(InsuredCheckUtils.getApplicantAsInsuredEntity(true, trialInsured, correspondingInsuranceView, insuranceCellView));
            }

            if (customer != null) {

                Date birthday = customer.getBirthday();

                //生日未确认时，按生日算出年龄并清除生日
                if (customer.getIsConfirm() == 0) {
                    customer.setAge(DateUtils2.calculateAge(birthday));
                    customer.setBirthday(null);
                }

            }


            proposalPerson.setCustomer(customer);
            org.greenrobot.eventbus.EventBus.getDefault().post(new InsuredChangedEvent(InsuredView.this, correspondingInsuranceView, 0));

        }
    }


    /**
     * Forwards to the listener if one is set; with none, changes are dropped. The types used here
     * are 0 for ordinary edits and 9 after copying the applicant.
     */
    public void callChanged(int changedType) {
        if (onInsuredChangedListener != null)
            onInsuredChangedListener.onInsuredChanged(changedType);
    }


    /**
     * One dialog is reused; a showing one is dismissed first so its message and submit action can
     * be replaced.
     */
    private void showConfirmChangeDialog(String message, String submit, final OnClickListener onClickListener) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getContext());
        }

        if (confirmDialog.isShowing()) confirmDialog.dismiss();

        confirmDialog.setMessage(message);

        confirmDialog.setSubmit(submit, new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the caller's action before closing the dialog.
                onClickListener.onClick(view);
                confirmDialog.dismiss();
            }
        });

        confirmDialog.show();
    }

    private void updateProposalHeaderView() {
        // The setters may run before binding; onBindView calls this again, so the title and delete
        // button still follow the flag.
        if (this.proposalHeader == null) return;

        //未点击更多被保人，显示标题是“被保人信息”
        //点击更多被保人，显示设置的标题
        if (forMoreInsuredView) {
            proposalHeader.setTitle(forMoreInsuredViewTitle);
        } else {
            proposalHeader.setTitle(R.string.proposalKeyInsured);
        }


        if (this.forMoreInsuredView) {
            this.proposalHeader.showDelete(true);
        } else {
            this.proposalHeader.showDelete(false);
        }
    }


    public static interface onInsuredChangedListener {
        void onInsuredChanged(int changeType);
    }

    public void setInsuredChangedListener(InsuredView.onInsuredChangedListener onInsuredChangedListener) {
        this.onInsuredChangedListener = onInsuredChangedListener;
    }

    /**
     * Hides the person panel and disables import for -1 (nothing chosen) and 0 (the applicant
     * copy); any other code, for example 2, shows the panel and enables import.
     */
    private void updateRelation() {
        if (currentRelationCode == -1 || currentRelationCode == 0) {
            proposalPerson.hide();
            proposalHeader.setImportEnabled(false);
        } else {
            proposalPerson.show();
            proposalHeader.setImportEnabled(true);
        }
    }

    /**
     * Returns the person panel's customer with career and relation stamped on, so getInsured and
     * bindData round-trips carry them. Career 0 is also replaced by 1 in the field: a stored 0
     * becomes 1 here and in later calls. A null customer comes back null and untouched.
     */
    public Customer getCustomer() {
        Customer customer = proposalPerson.getCustomer();
        if (customer != null) {
            //职业类别为0时按1处理
            if (currentCareerCode == 0) currentCareerCode = 1;
            customer.setCareerCategory(currentCareerCode);
            customer.setRelationWith(currentRelationCode);
        }
        return customer;
    }

    /**
     * Converts through DataUtils, so the result carries the codes stamped by getCustomer.
     */
    public InsuredEntity getInsured() {
        return DataUtils.toInsured(getCustomer());
    }

    /**
     * Career and relation are set by code; unknown codes keep the previous values.
     */
    public void bindData(InsuredEntity insured) {
        if (insured == null) return;
        proposalPerson.setCustomer(DataUtils.toCustomer(insured));
        setCareerByCode(insured.profession);
        setRelationByCode(insured.relation);
    }

    /**
     * A null career or relation on the customer leaves the current picks in place.
     */
    public void bindData(Customer customer) {
        if (customer == null) return;
        proposalPerson.setCustomer(customer);
        if (customer.getCareerCategory()!=null) setCareerByCode(customer.getCareerCategory());
        if (customer.getRelationWith()!=null) setRelationByCode(customer.getRelationWith());
    }

    /**
     * Reads from the relation item rather than currentRelationCode; returns -1 when the item is
     * not bound.
     */
    public int getRelation() {
        if (propertyRelationWith == null) return -1;
        return propertyRelationWith.getRelation();
    }

    public String getRelationName() {
        return propertyRelationWith.getValue();
    }

    /**
     * The header updates at once when it is already bound.
     */
    public void setForMoreInsuredView(boolean forMoreInsuredView) {
        this.forMoreInsuredView = forMoreInsuredView;
        updateProposalHeaderView();
    }

    public void setForMoreInsuredViewTitle(String forMoreInsuredViewTitle) {
        this.forMoreInsuredViewTitle = forMoreInsuredViewTitle;
        updateProposalHeaderView();
    }


    public ApplicantView getCorrespondingApplicantView() {
        return correspondingApplicantView;
    }

    public void setCorrespondingApplicantView(ApplicantView correspondingApplicantView) {
        this.correspondingApplicantView = correspondingApplicantView;
    }

    public InsuranceView getCorrespondingInsuranceView() {
        return correspondingInsuranceView;
    }

    public void setCorrespondingInsuranceView(InsuranceView correspondingInsuranceView) {
        this.correspondingInsuranceView = correspondingInsuranceView;
    }



    /**
     * Return false to reject a pick of relation code 0 or 1.
     */
    public interface CheckOtherRelationCallBack{
        boolean  checkOtherRelation(int relationCode);
    }

    public void setCheckOtherRelationCallBack(CheckOtherRelationCallBack otherRelationCallBack){
        this.otherRelationCallBack = otherRelationCallBack;
    }
}
