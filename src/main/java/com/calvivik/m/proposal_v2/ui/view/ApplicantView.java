/*
 * Edits the policy applicant on a proposal form. It combines a person editor, a header with an
 * import-customer action, and a tappable row whose icon shows whether the applicant may be saved
 * to the customer list. Importing opens a customer picker. When the view sits in
 * MakeProposalActivity and getMyselfInsuredView() returns a view, the picked customer is first
 * checked with InsuredCheckUtils. If accepted or confirmed, it is copied into each product cell
 * before being shown. Edits and imports notify the OnApplicantChangedListener. The host must pass
 * a FragmentManager through supportFragmentManager before the import action is used.
 */
package com.calvivik.m.proposal_v2.ui.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvivik.m.customer.ui.DialogCustomerChoose;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.proposal_v2.bean.ApplicantEntity;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.ui.MakeProposalActivity;
import com.calvivik.m.proposal_v2.utils.DataUtils;
import com.calvivik.m.proposal_v2.utils.InsuredCheckUtils;
import com.calvivik.m.proposal_v2.utils.RxUtils;
import com.calvivik.m.proposal_v2.widget.base.CompatLinearLayout;
import com.calvivik.m.proposal_v2.widget.view.InsuranceCellView;
import com.calvivik.m.proposal_v2.widget.view.ProposalHeader;
import com.calvivik.m.proposal_v2.widget.view.ProposalPerson;
import com.sunglink.jdzyj.R;

import app.log.ToastUtils;
import app.util.DateUtils2;
import app.customer.item.ConfirmDialog;

import java.util.Date;
import java.util.List;

/**
 * 投保人
 */
public class ApplicantView extends CompatLinearLayout {

    @BindView(R.id.applicant_header)
    public ProposalHeader proposalHeader;
    @BindView(R.id.applicant_person)
    public ProposalPerson proposalPerson;
    @BindView(R.id.applicant_customer)
    public LinearLayout proposalCustomer;
    @BindView(R.id.applicant_saveCustomerImg)
    public ImageView proposalCustomerImg;
    @BindView(R.id.applicant_saveCustomerDes)
    public TextView proposalCustomerDes;

    /**
     * Linked insured view; it is pushed into proposalPerson now if that is bound, and again on
     * attach.
     */
    private InsuredView insuredView;
    private DialogCustomerChoose importCustomerDialog;
    private FragmentManager fragmentManager;
    /**
     * Backs the save-to-customer-list checkbox. toggleCustomerSave, setCustomerSave,
     * showCustomerSave and finishAddCustomer all write it, but only toggleCustomerSave and
     * setCustomerSave repaint the icon.
     */
    private boolean allowSaveToCustomerList;
    private OnApplicantChangedListener mListener;

    /**
     * Created on first use and reused for every later confirmation.
     */
    private ConfirmDialog confirmDialog;

    public ApplicantView(Context context) {
        super(context);
    }

    public ApplicantView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindView() {
        proposalPerson.setInsured(false);
        proposalHeader.setTitle(R.string.proposalTitleApplicant);
        proposalHeader.showRight();
        proposalHeader.addImportCustomerListener(this::onImportClicked);
        proposalHeader.setHelperView(true);
        RxUtils.click(proposalCustomer, this::onCustomerSaveClicked);
        // Any field edit unticks the save option and reports the change, so the user must opt in
        // to saving an edited applicant again.
        proposalPerson.setInfoChangedListener(new ProposalPerson.onInfoChangedListener() {
            @Override
            public void onInfoChanged() {
                setCustomerSave(false);
                if(mListener != null) mListener.onApplicantChanged();
            }
        });

    }

    private void onImportClicked(View view) {
        importCustomer();
    }

    private void onCustomerSaveClicked(View view) {
        toggleCustomerSave();
    }

    /**
     * Applies an imported customer. Outside MakeProposalActivity, or when the activity has no such
     * insured view, the customer is applied directly at the bottom.
     */
    private void checkNewCustomer(final Customer customer) {
        if (getContext() instanceof MakeProposalActivity) {
            final InsuredView insuredView = ((MakeProposalActivity) getContext()).getMyselfInsuredView();
            if (insuredView != null) {
                // Builds a temporary insured from the customer with profession fixed at 1. The
                // birthday is carried over only when isConfirm is non-zero; otherwise only the age
                // is used.
                final InsuredEntity trialInsured = new InsuredEntity();
                trialInsured.name = customer.getName();
                trialInsured.sex = customer.getSex();
                trialInsured.age = customer.getAge();
                if (customer.getIsConfirm() != 0) {
                    trialInsured.birthday = DateUtils2.convertBirthday(customer.getBirthday());
                }
                trialInsured.profession = 1;
                // Only element 0, a Boolean, is read. It decides between applying the customer at
                // once and asking first.
                final List checkList = InsuredCheckUtils.checkChangeAccordWithInsuranceLimit(true, insuredView, trialInsured, 1);
                //当前customer符合被保条件
                if ((Boolean) checkList.get(0)) {
                    //新联系人符合被保条件，反填数据
                    InsuranceView correspondingInsuranceView = insuredView.getCorrespondingInsuranceView();
                    final List<InsuranceCellView> insuranceCellViews = correspondingInsuranceView.getInsuranceCellViews();
                    for (InsuranceCellView view : insuranceCellViews) {
                        view.setInsuredEntity(InsuredCheckUtils.getApplicantAsInsuredEntity(true, trialInsured, correspondingInsuranceView, view));
                    }
                    finishAddCustomer(customer);
                } else {
                    // On rejection, nothing changes unless the user confirms. Confirming runs the
                    // same cell refill and finishAddCustomer as the accepted branch.
                    showConfirmChangeDialog("导入的客户不符合被保条件，是否继续更改？", "更改", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            InsuranceView correspondingInsuranceView = insuredView.getCorrespondingInsuranceView();
                            final List<InsuranceCellView> insuranceCellViews = correspondingInsuranceView.getInsuranceCellViews();
                            for (InsuranceCellView cellView : insuranceCellViews) {
                                cellView.setInsuredEntity(InsuredCheckUtils.getApplicantAsInsuredEntity(true, trialInsured, correspondingInsuranceView, cellView));
                            }
                            finishAddCustomer(customer);
                        }
                    });
                }
                // Returns here so that the direct finishAddCustomer below does not also run.
                return;
            }
        }
        finishAddCustomer(customer);
    }

    /**
     * A null customer is ignored. When isConfirm is 0, the birthday is converted to an age and
     * then cleared on the passed object itself. The save flag is set to true and then flipped by
     * toggleCustomerSave, so it ends false with the unchecked icon shown.
     */
    private void finishAddCustomer(Customer customer) {
        if (customer != null) {
            Date birthday = customer.getBirthday();
            if (customer.getIsConfirm() == 0) {
                customer.setAge(DateUtils2.calculateAge(birthday));
                customer.setBirthday(null);
            }
            customer.cloneToOriginName();
            proposalPerson.setCustomer(customer);
            allowSaveToCustomerList = true;
            toggleCustomerSave();
            if(mListener != null) mListener.onApplicantChanged();
        }
    }

    /**
     * The picker is built once and reused. It needs fragmentManager from supportFragmentManager,
     * and a cancelled pick leaves everything unchanged.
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
     * A dialog still showing from an earlier call is dismissed before its message and submit
     * action are replaced. Submit runs the caller's listener first and then closes the dialog.
     */
    private void showConfirmChangeDialog(String tips, String okText, final View.OnClickListener listener) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getContext());
        }
        if (confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog.setMessage(tips);
        confirmDialog.setSubmit(okText, new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }


    /**
     * Flips the flag and repaints the icon to match the new value.
     */
    private void toggleCustomerSave() {
        allowSaveToCustomerList = !allowSaveToCustomerList;
        proposalCustomerImg.setImageResource(
                allowSaveToCustomerList ? R.drawable.ic_checked_circle : R.drawable.ic_uncheck_circle);

    }

    public boolean allowSaveToCustomerList() {
        return allowSaveToCustomerList;
    }

    /**
     * Converts the entity to a Customer with DataUtils before showing it; a null entity leaves the
     * form untouched.
     */
    public void bindData(ApplicantEntity data) {
        if (data != null) {
            final Customer customer = DataUtils.toCustomer(data);
            proposalPerson.setCustomer(customer);
        }
    }




    public void bindData(Customer customer) {
        if (customer != null) {
            proposalPerson.setCustomer(customer);
        }
    }

    /**
     * Only the name is validated; an empty name shows a toast and returns false.
     */
    public boolean check() {
        if (TextUtils.isEmpty(proposalPerson.getName())) {
            ToastUtils.show(getViewContext(), "请填写投保人姓名");
            return false;
        }
        return true;
    }

    /**
     * Rebuilds the entity from the person editor on each call.
     */
    public ApplicantEntity getApplicant() {
        return DataUtils.toApplicant(proposalPerson.getCustomer());
    }

    public Customer getCustomer() {
        return proposalPerson.getCustomer();
    }

    /**
     * Reapplies an insured view that was set before the person editor was bound, since
     * setCorrespondingInsuredView skips the push while proposalPerson is null.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (proposalPerson != null && insuredView != null) proposalPerson.setCorrespondInsuredView(insuredView);
    }

    public void setCorrespondingInsuredView(InsuredView insuredView) {
        this.insuredView = insuredView;
        if(proposalPerson != null) proposalPerson.setCorrespondInsuredView(insuredView);
    }

    /**
     * Sets the state directly instead of flipping it; the info-changed listener calls it with
     * false on every edit.
     */
    public void setCustomerSave(boolean save) {
        allowSaveToCustomerList = save;
        proposalCustomerImg.setImageResource(
                save ? R.drawable.ic_checked_circle : R.drawable.ic_uncheck_circle);
    }

    public void setOnApplicantChangedListener(OnApplicantChangedListener listener) {
        mListener = listener;
    }

    /**
     * Hiding the row also turns saving off and showing it turns saving on, but the icon is not
     * updated.
     */
    public void showCustomerSave(boolean show) {
        allowSaveToCustomerList = show;
        proposalCustomer.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Also forwards the manager to the person editor when that is bound, and returns this so calls
     * can be chained.
     */
    public ApplicantView supportFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        if (proposalPerson != null) proposalPerson.setFragmentManager(fragmentManager);
        return this;
    }

    public void hideTipView() {
        proposalHeader.hideHelperView();
    }

    /**
     * Layout resource used for this view's content.
     */
    @Override
    public int setContentView() {
        return R.layout.proposal_v2_applicant;
    }

    public interface OnApplicantChangedListener {
        void onApplicantChanged();
    }


}
