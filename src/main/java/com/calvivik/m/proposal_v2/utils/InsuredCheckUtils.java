package com.calvivik.m.proposal_v2.utils;

import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.ui.view.InsuranceView;
import com.calvivik.m.proposal_v2.ui.view.InsuredView;
import com.calvivik.m.proposal_v2.widget.view.InsuranceCellView;

import app.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks an intended change of the insured person against the limits (sex, age, occupation) of
 * the products already chosen for them, before the change is applied.
 */
public class InsuredCheckUtils {

    /**
     * Runs the limits of every product cell of insuredView's InsuranceView against the changed
     * person. Result: [Boolean.TRUE] when all pass, else [Boolean.FALSE, reason of the first
     * failing product].
     *
     * @param isInsured  the change was made on the insured person's form (false: on the
     *                   applicant's form, the applicant being this insured person too)
     * @param changed    the person with the intended change applied
     * @param changeType 1 age/birthday, 2 sex
     */
    public static ArrayList<Object> checkChangeAccordWithInsuranceLimit(boolean isInsured, InsuredView insuredView,
                                                                        InsuredEntity changed, int changeType) {
        ArrayList<Object> result = new ArrayList<>();
        InsuranceView insuranceView = insuredView == null ? null : insuredView.getCorrespondingInsuranceView();
        List<InsuranceCellView> cellViews = insuranceView == null ? null : insuranceView.getInsuranceCellViews();
        if (changed == null || cellViews == null) {
            result.add(Boolean.TRUE);
            return result;
        }
        for (InsuranceCellView cellView : cellViews) {
            if (cellView == null || cellView.getData() == null) {
                continue;
            }
            // An applicant-waiver rider is checked on the applicant; a change made on the insured
            // person's form does not touch it.
            if (isInsured && !cellView.isMain() && cellView.isExemption() && cellView.getExemptionType() == 1) {
                continue;
            }
            ArrayList<Object> check = cellView.checkIfMatchCondition(changed);
            if (check != null && check.size() > 0 && Boolean.FALSE.equals(check.get(0))) {
                String reason = check.size() > 1 && check.get(1) != null ? check.get(1).toString() : "";
                LogUtils.logInfo("->被保人变更(" + changeType + ")不符合: " + reason);
                result.add(Boolean.FALSE);
                result.add(reason);
                return result;
            }
        }
        result.add(Boolean.TRUE);
        return result;
    }

    /**
     * The insured person a product cell computes with after the change: a copy of the changed
     * person (each cell gets its own), keeping the id and name of the current insured
     * person where the change has none.
     */
    public static InsuredEntity getApplicantAsInsuredEntity(boolean isInsured, InsuredEntity changed,
                                                            InsuranceView insuranceView, InsuranceCellView cellView) {
        InsuredEntity current = insuranceView == null ? null : insuranceView.getInsuredPerson();
        if (changed == null) {
            return current;
        }
        InsuredEntity copy = new InsuredEntity(changed.clientAccountId, changed.name, changed.sex, changed.age,
                changed.birthday, changed.profession, changed.relation);
        copy.risk = changed.risk;
        if (current != null) {
            if (copy.clientAccountId == null) {
                copy.clientAccountId = current.clientAccountId;
            }
            if (copy.name == null) {
                copy.name = current.name;
            }
            if (copy.risk == null) {
                copy.risk = current.risk;
            }
        }
        return copy;
    }
}
