package com.calvivik.m.proposal_v2.exempt_rule;

import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.ui.view.InsuranceView;
import com.calvivik.m.proposal_v2.widget.view.InsuranceCellView;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the exemption (waiver) rider cells of an InsuranceView whose premium depends on a change.
 * A waiver covers the products listed in its exemptProduct by plan code; "*" covers every main
 * product.
 */
public class ExemptViewSearcher {

    private final InsuranceView mInsuranceView;

    public ExemptViewSearcher(InsuranceView insuranceView) {
        this.mInsuranceView = insuranceView;
    }

    private List<InsuranceCellView> getCells() {
        List<InsuranceCellView> cells = mInsuranceView == null ? null : mInsuranceView.getInsuranceCellViews();
        List<InsuranceCellView> result = new ArrayList<>();
        if (cells != null) {
            for (InsuranceCellView cell : cells) {
                if (cell != null && cell.getData() != null) {
                    result.add(cell);
                }
            }
        }
        return result;
    }

    /**
     * Waivers computed on the applicant (exemption type 1): they change with the applicant.
     */
    public List<InsuranceCellView> getExemptViewsForApplicant() {
        List<InsuranceCellView> result = new ArrayList<>();
        for (InsuranceCellView cell : getCells()) {
            InsuranceEntity data = cell.getData();
            if (data.isExemption() && data.getExemptionType() == 1) {
                result.add(cell);
            }
        }
        return result;
    }

    /**
     * Waivers that cover the given product.
     */
    public List<InsuranceCellView> getExemptViews(InsuranceEntity entity) {
        List<InsuranceCellView> result = new ArrayList<>();
        if (entity == null) {
            return result;
        }
        for (InsuranceCellView cell : getCells()) {
            InsuranceEntity data = cell.getData();
            if (!data.isExemption() || data == entity || data.exemptProduct == null) {
                continue;
            }
            if ((data.exemptProduct.contains("*") && entity.isMain == 1)
                    || (entity.planCode != null && data.exemptProduct.contains(entity.planCode))) {
                result.add(cell);
            }
        }
        return result;
    }

    public List<InsuranceCellView> getAllExemptViews() {
        List<InsuranceCellView> result = new ArrayList<>();
        for (InsuranceCellView cell : getCells()) {
            if (cell.getData().isExemption()) {
                result.add(cell);
            }
        }
        return result;
    }

    /**
     * True when there is no product cell at all.
     */
    public boolean checkContainerNull() {
        return getCells().size() == 0;
    }

    /**
     * The cell added last, null when there is none.
     */
    public InsuranceCellView getLastCellView() {
        List<InsuranceCellView> cells = getCells();
        return cells.size() == 0 ? null : cells.get(cells.size() - 1);
    }

    public List<InsuranceEntity> getAllProductsData() {
        List<InsuranceEntity> result = new ArrayList<>();
        for (InsuranceCellView cell : getCells()) {
            result.add(cell.getData());
        }
        return result;
    }
}
