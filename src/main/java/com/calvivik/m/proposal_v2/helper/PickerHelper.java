/*
 * Static helpers that build and configure the app's pickers and dialogs, and usually show them at
 * once. The bottom-list pickers all follow one pattern: build the dialog from an option table and
 * a disable list, set a title, a preselected value and a single-check listener, then show it under
 * a fixed fragment tag. confirm and tip only build their dialogs and never call show, so the
 * caller must show them. The only shared state is the age-label array, which is built on the first
 * chooseAge call and reused after that.
 */
package com.calvivik.m.proposal_v2.helper;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.calvivik.m.proposal_v2.adapter.ProductInProposalAdapter;
import com.calvivik.m.proposal_v2.adapter.ProductInProposalAdapter2;
import com.calvivik.m.proposal_v2.bean.ArgProductOption;
import com.calvivik.m.proposal_v2.widget.dialog.EBTBottomAdapterDialog;
import com.calvivik.m.proposal_v2.widget.dialog.EBTBottomListDialog;
import com.calvivik.m.proposal_v2.widget.dialog.EBTBottomWebDialog;
import com.calvivik.m.proposal_v2.widget.dialog.EBTConfirmDialogWithTitle;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.calvivik.m.proposal_v2.widget.dialog.EBTTipDialog;

import app.model.DictionaryTables;
import app.customer.item.NumberPickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class PickerHelper {

    /**
     * Passed to NumberPickerDialog as its last constructor argument in chooseAge.
     */
    private static final int TAG_AGE = 0x002;
    private static final int TAG_EDUCATION_GRADING = 0x001;
    private static final int TAG_CAREER_CATEGORY = 0x000;
    private static final int TAG_LEVEL = 0x003;
    /**
     * Inclusive upper bound, so the age labels run from 0 to 120 and the array holds MAX_AGE + 1 =
     * 121 entries.
     */
    public static final int MAX_AGE = 120;

    /**
     * Built once, on the first chooseAge call, and shared by all later calls, because the labels
     * never change.
     */
    private static String[] displayAges;

    public static NumberPickerDialog chooseAge(Context context, int defaultAge, NumberPickerDialog.OnConfirmListener listener) {

        // Entry i is the text of i, for example displayAges[30] is "30". An index into this array
        // and the age it shows are therefore the same number.
        if (displayAges == null) {
            displayAges = new String[MAX_AGE + 1];
            for (int i = 0; i <= MAX_AGE; i++) {
                displayAges[i] = String.valueOf(i);
            }
        }

        // defaultAge is passed through unchanged and is not range-checked here. Because index
        // equals age, a default of 30 lines up with the label "30".
        NumberPickerDialog dialog = new NumberPickerDialog(context, "年龄", displayAges, defaultAge, TAG_AGE);
        dialog.setListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * The month is handed straight to DatePickerDialog, which counts months from zero, so June
     * must be passed as 5.
     */
    public static DatePickerDialog chooseBirthday(Context context, int year, int month, int date, DatePickerDialog.OnDateSetListener listener) {
        DatePickerDialog dialog = new DatePickerDialog(context, listener, year, month, date);
        dialog.show();
        return dialog;
    }

    public static DatePickerDialog chooseBirthday(Context context, DatePickerDialog.OnDateSetListener listener) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is also zero-based, so today's date lines up with DatePickerDialog's
        // month numbering without any adjustment.
        DatePickerDialog dialog = new DatePickerDialog(context, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        return dialog;
    }

    /**
     * Returns an unshown dialog that the caller must show. The positive button is added only when
     * a listener is given, so confirmText is ignored when listener is null.
     */
    public static EBTConfirmDialogWithTitle confirm(String content, String confirmText, View.OnClickListener listener) {
        EBTConfirmDialogWithTitle dialogWithTitle = new EBTConfirmDialogWithTitle();
        dialogWithTitle.setMessage(content);
        if (listener != null) {
            dialogWithTitle.setPositiveButton(confirmText, listener);
        }
        return dialogWithTitle;
    }

    public static EBTBottomListDialog pickAge(FragmentManager manager, boolean isChoose, int age, EBTBottomListDialog.OnSingleCheckListener listener, ArrayList<Integer> disableList) {
        // isChoose (an insured person's form) gets every age 0-120, the applicant's form only adult
        // ages; disableList holds ages, i.e. indexes of the 0-120 list, and is passed unchanged.
        EBTBottomListDialog dialog = EBTBottomListDialog.newInstance(isChoose ? DictionaryTables.ages : DictionaryTables.adultAges, disableList);
        dialog.setTitle("选择年龄");
        // The preselected value is built as the age followed by 岁, so 30 becomes "30岁". pickCareer
        // and pickRelation pass their default strings as given.
        dialog.setDefaultCheckValue(age + "岁");
        dialog.addOnSingleCheckListener(listener);
        dialog.show(manager, "AGE");
        return dialog;
    }

    public static EBTBottomListDialog pickCareer(FragmentManager manager, String defaultCareer, EBTBottomListDialog.OnSingleCheckListener listener, ArrayList<Integer> disableList) {
        EBTBottomListDialog dialog = EBTBottomListDialog.newInstance(DictionaryTables.classNames, disableList);
        dialog.setTitle("选择职业类型");
        dialog.setDefaultCheckValue(defaultCareer);
        dialog.addOnSingleCheckListener(listener);
        dialog.show(manager, "CAREER");
        return dialog;
    }

    public static EBTBottomListDialog pickRelation(FragmentManager manager, String current, EBTBottomListDialog.OnSingleCheckListener listener, ArrayList<Integer> disableList) {
        EBTBottomListDialog dialog = EBTBottomListDialog.newInstance(DictionaryTables.relationNames, disableList);
        dialog.setTitle("投被保人关系");
        dialog.setDefaultCheckValue(current);
        dialog.addOnSingleCheckListener(listener);
        dialog.show(manager, "RELATION");
        return dialog;
    }

    /**
     * 展示当前方案中所有的产品
     */
    public static EBTBottomAdapterDialog showProductsInProposalDialog(FragmentManager fragmentManager, ProductInProposalAdapter adapter) {
        // Rejects a null adapter up front instead of opening an empty list dialog.
        if (adapter == null) {
            throw new IllegalArgumentException("adapter is null, it's need not to open a dialog with no-data");
        }
        EBTBottomAdapterDialog dialog = new EBTBottomAdapterDialog<>();
        dialog.setAdapter(adapter);
        dialog.setTitle("产品列表");
        // Both product-list variants show under this same fragment tag.
        dialog.show(fragmentManager, "products-dialog-in-proposal-making");
        return dialog;
    }

    /**
     * Same flow as showProductsInProposalDialog, but for the second adapter type.
     */
    public static EBTBottomAdapterDialog showProductsInProposalDialog2(FragmentManager fragmentManager, ProductInProposalAdapter2 adapter) {
        if (adapter == null) {
            throw new IllegalArgumentException("adapter is null");
        }
        EBTBottomAdapterDialog dialog = new EBTBottomAdapterDialog<>();
        dialog.setAdapter(adapter);
        dialog.setTitle("产品列表");
        dialog.show(fragmentManager, "products-dialog-in-proposal-making");
        return dialog;
    }

    /**
     * Shown immediately. Nothing in this class dismisses it, so the returned handle is how the
     * caller closes it.
     */
    public static EBTProgressDialog showProgress(Context context, String message) {
        EBTProgressDialog progressDialog = new EBTProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.show();
        return progressDialog;
    }

    public static EBTBottomWebDialog showProposalCalculator(FragmentManager fragmentManager, ArgProductOption argument) {
        EBTBottomWebDialog proposalCalculatorDialog = EBTBottomWebDialog.getInstance(argument);
        proposalCalculatorDialog.show(fragmentManager, "proposal-main-or-attach-calculator");
        return proposalCalculatorDialog;
    }

    /**
     * Not shown here. setMessage returns the dialog itself, which lets the result be returned in a
     * single expression.
     */
    public static EBTTipDialog tip(String content) {
        return new EBTTipDialog().setMessage(content);
    }
}
