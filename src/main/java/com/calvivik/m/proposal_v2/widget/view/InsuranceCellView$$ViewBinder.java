/*
 * Connects each view field of an InsuranceCellView to the view with the matching id found in
 * source, and clears those fields again on unbind. bind hands the work to InnerUnbinder, whose
 * constructor does every lookup at once and whose unbind reverses them, so the returned Unbinder
 * is the only handle for releasing the views.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sunglink.jdzyj.R;

public class InsuranceCellView$$ViewBinder<T extends InsuranceCellView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Keeps the bound cell so unbind can reach it; the field also serves as the bound flag,
     * non-null from construction until unbind.
     */
    public static class InnerUnbinder<T extends InsuranceCellView> implements Unbinder {
        public T target;

        public InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each findRequiredViewAsType looks the id up in source and casts it to the given
            // class; in ButterKnife a missing view or a wrong type raises an IllegalStateException
            // that names the field from the description string, so the layout must hold all
            // fourteen ids.
            target.insuranceName = finder.findRequiredViewAsType(source, R.id.insurance_cell_name, "field 'insuranceName'", CompoundTextView.class);
            target.actionEdit = finder.findRequiredViewAsType(source, R.id.insurance_cell_edit, "field 'actionEdit'", ImageView.class);
            target.actionDelete = finder.findRequiredViewAsType(source, R.id.insurance_cell_delete, "field 'actionDelete'", ImageView.class);
            target.table = finder.findRequiredViewAsType(source, R.id.insurance_cell_table, "field 'table'", TableLayout.class);
            target.tableHeader = finder.findRequiredViewAsType(source, R.id.insurance_cell_table_header, "field 'tableHeader'", TableRow.class);
            target.tableBody = finder.findRequiredViewAsType(source, R.id.insurance_cell_table_body, "field 'tableBody'", TableRow.class);
            target.headerAmount = finder.findRequiredViewAsType(source, R.id.insurance_cell_table_header_amount, "field 'headerAmount'", TextView.class);
            target.headerPremium = finder.findRequiredViewAsType(source, R.id.insurance_cell_table_header_premium, "field 'headerPremium'", TextView.class);
            target.headerGuarantee = finder.findRequiredViewAsType(source, R.id.insurance_cell_table_header_guarantee, "field 'headerGuarantee'", TextView.class);
            target.headerPayment = finder.findRequiredViewAsType(source, R.id.insurance_cell_table_header_payment, "field 'headerPayment'", TextView.class);
            target.bodyCoverage = finder.findRequiredViewAsType(source, R.id.insurance_cell_table_body_amount, "field 'bodyCoverage'", TextView.class);
            target.bodyPremium = finder.findRequiredViewAsType(source, R.id.insurance_cell_table_body_premium, "field 'bodyPremium'", TextView.class);
            target.bodyCoveragePeriod = finder.findRequiredViewAsType(source, R.id.insurance_cell_table_body_guarantee, "field 'bodyCoveragePeriod'", TextView.class);
            target.bodyPaymentPeriod = finder.findRequiredViewAsType(source, R.id.insurance_cell_table_body_payment, "field 'bodyPaymentPeriod'", TextView.class);
        }

        @Override
        public void unbind() {
            // A second unbind finds target already null and throws, so each binding can be
            // released once only.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            // Nulling every field drops the cell's references to its views, and any use of them
            // afterwards meets null.
            target.insuranceName = null;
            target.actionEdit = null;
            target.actionDelete = null;
            target.table = null;
            target.tableHeader = null;
            target.tableBody = null;
            target.headerAmount = null;
            target.headerPremium = null;
            target.headerGuarantee = null;
            target.headerPayment = null;
            target.bodyCoverage = null;
            target.bodyPremium = null;
            target.bodyCoveragePeriod = null;
            target.bodyPaymentPeriod = null;

            // Clearing target marks this binder as spent and lets the check above catch repeated
            // calls.
            this.target = null;
        }
    }
}
