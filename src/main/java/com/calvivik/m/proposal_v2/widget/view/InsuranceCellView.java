/*
 * Shows one insurance product as a card: a name with a main or additional badge, edit and delete
 * icons, and a one-row table of coverage, premium, coverage period and payment period. setData
 * stores the product, copies its acceptance limits into LimitData and redraws. The table shows the
 * product's values only when the person being checked passes those limits, otherwise dashes, and
 * the verdict is written back onto the product. That person is the one given through
 * setInsuredEntity or, for a non-main exemption product of exemption type 1, the applicant from
 * the owning InsuranceView. Both checks test sex, minimum age, maximum age and then occupation,
 * stopping at the first failure.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;

import com.calvivik.m.proposal_v2.bean.ApplicantEntity;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.InsuranceOption;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.helper.PickerHelper;
import com.calvivik.m.proposal_v2.interfaces.OnRxClickListener;
import com.calvivik.m.proposal_v2.ui.view.InsuranceView;
import com.calvivik.m.proposal_v2.utils.DataUtils;
import com.calvivik.m.proposal_v2.utils.RxUtils;
import com.calvivik.m.proposal_v2.widget.base.CompatLinearLayout;
import com.sunglink.jdzyj.R;

import app.util.DateUtils2;

import java.util.ArrayList;
import java.util.Date;

/**
 * 险种列表
 */
public class InsuranceCellView extends CompatLinearLayout {

    /** {@link #checkIfMatchCondition(InsuredEntity)} 返回结果 */
    public static final int CHECK_TYPE_AGE = 1;
    public static final int CHECK_TYPE_SEX = 2;
    public static final int CHECK_TYPE_CAREER = 3;
    /**
     * Extra codes that follow CHECK_TYPE_AGE in the result of the one-argument check, telling
     * whether the lower or the upper age bound failed.
     */
    public static final int CHECK_TYPE_AGE_MIN = 11;
    public static final int CHECK_TYPE_AGE_MAX = 12;


    // 必有
    @BindView(R.id.insurance_cell_name)
    public CompoundTextView insuranceName;      // productName
    @BindView(R.id.insurance_cell_edit)
    public ImageView actionEdit;
    // 次要
    @BindView(R.id.insurance_cell_delete)
    public ImageView actionDelete;

    // 表格
    @BindView(R.id.insurance_cell_table)
    public TableLayout table;
    @BindView(R.id.insurance_cell_table_header)
    public TableRow tableHeader;
    @BindView(R.id.insurance_cell_table_body)
    public TableRow tableBody;
    // 表头
    @BindView(R.id.insurance_cell_table_header_amount)
    public TextView headerAmount;
    @BindView(R.id.insurance_cell_table_header_premium)
    public TextView headerPremium;
    @BindView(R.id.insurance_cell_table_header_guarantee)
    public TextView headerGuarantee;
    @BindView(R.id.insurance_cell_table_header_payment)
    public TextView headerPayment;
    // 表格
    @BindView(R.id.insurance_cell_table_body_amount)
    public TextView bodyCoverage;
    @BindView(R.id.insurance_cell_table_body_premium)
    public TextView bodyPremium;
    @BindView(R.id.insurance_cell_table_body_guarantee)
    public TextView bodyCoveragePeriod;
    @BindView(R.id.insurance_cell_table_body_payment)
    public TextView bodyPaymentPeriod;


    // data
    public InsuranceEntity data;
    /**
     * Owning view; only the two-argument constructor sets it, and the applicant substitution in
     * both checks reads the applicant from it.
     */
    public InsuranceView insuranceView;
    /**
     * Person judged by the no-argument checkIfMatchCondition; while it is null that check reports
     * a match.
     */
    private InsuredEntity insuredEntity;
    /**
     * Copy of the product's limit strings taken in setData; later changes to those fields on data
     * are not seen until setData runs again, and while this is null every check reports a match.
     */
    private LimitData limitData;


    public InsuranceCellView(Context context, InsuranceView insuranceView) {
        super(context);
        this.insuranceView = insuranceView;
    }

    /**
     * Layout constructor; insuranceView stays null here, so getInsuranceView returns null for
     * cells built this way.
     */
    public InsuranceCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int setContentView() {
        return R.layout.proposal_v2_insurance_cell;
    }

    @Override
    public void onBindView() {

    }

    //==============================================================================================
    //  delete
    //==============================================================================================
    private void deleteCell(OnActionListener listener, View view) {
        listener.onDelete(InsuranceCellView.this);
    }


    //==============================================================================================
    //  update method
    //==============================================================================================
    private void setName(String name) {
        insuranceName.setText(checkNull(name));
    }

    private void setOptions() {
        // Without data nothing is redrawn, and the cells keep their previous text.
        if (data == null) return;

        // Re-runs the rule check against the stored insured entity; element 0 of the result is the
        // Boolean verdict.
        ArrayList<Object> booleanAndReason = checkIfMatchCondition();
        Boolean isMatchCondition = (Boolean) booleanAndReason.get(0);
        if (isMatchCondition) {
            // Stores the verdict on the product entity itself, so it goes along with data rather
            // than staying with this view.
            data.setValidAccordingToInsuredEntityAndInsuranceEntity(true);
            // coverage 保额
            if (data.coverage != null) {
                // Prefers the coverage display name and, when that is empty, passes the raw value
                // through DataUtils.parseIntValue. Coverage and premium keep their old text when
                // their option is null, while the two period cells are cleared.
                bodyCoverage.setText(TextUtils.isEmpty(data.coverage.displayName) ? DataUtils.parseIntValue(data.coverage.value) : data.coverage.displayName);
            }
            // premium 保费
            if (data.premium != null) {
                bodyPremium.setText(DataUtils.parseIntValue(data.premium.displayName));
            }
            if (data.coveragePeriod != null) {
                bodyCoveragePeriod.setText(checkNull(data.coveragePeriod.displayName));
            } else {
                bodyCoveragePeriod.setText("");
            }
            if (data.paymentPeriod != null) {
                bodyPaymentPeriod.setText(checkNull(data.paymentPeriod.displayName));
            } else {
                bodyPaymentPeriod.setText("");
            }
        } else {
            data.setValidAccordingToInsuredEntityAndInsuranceEntity(false);

            // A failed check puts a dash in all four cells instead of values the rules reject.
            bodyCoverage.setText("-");
            bodyPremium.setText("-");
            bodyCoveragePeriod.setText("-");
            bodyPaymentPeriod.setText("-");
        }
    }

    /**
     * 主险不显示，附加险可显示
     */
    private void showDeleteBtn(boolean isAppendableDeleted) {
        // GONE rather than INVISIBLE, so the hidden icon takes no space in the row.
        actionDelete.setVisibility(isAppendableDeleted ? View.VISIBLE : View.GONE);
    }


    /**
     * 主险 Logo 显示
     */
    private void updateLogo() {
        // isMain throws when data is null; updateViewSetDataChanged checks for that before calling
        // here.
        if (isMain()) {
            insuranceName.setLeftDrawable(getDrawable(R.drawable.ic_label_main));
        } else {
            insuranceName.setLeftDrawable(getDrawable(R.drawable.ic_label_additional));
        }
    }

    private void updateViewSetDataChanged() {
        if (data == null) {
            return;
        }
        updateLogo();
        setName(data.productName);
        // The delete icon shows only for a product that is not bound to the main product.
        showDeleteBtn(!data.isBindingMain);
        setOptions();
    }


    //==============================================================================================
    //  public method
    //==============================================================================================
    public void setActionListener(final OnActionListener listener) {
        // A null listener leaves both icons without click handling.
        if (listener == null) return;

        RxUtils.click(actionEdit, new OnRxClickListener() {
            @Override
            public void onRxClick(View v) {
                // The check runs at click time, so a person changed since the last redraw is
                // judged again; on a mismatch a tip dialog is shown instead of calling onEdit.
                ArrayList<Object> booleanAndReason = checkIfMatchCondition();
                Boolean isMatchCondition = (Boolean) booleanAndReason.get(0);
                if (isMatchCondition) {
                    listener.onEdit(InsuranceCellView.this);
                } else {
                    PickerHelper.tip("被保人信息与险种规则不匹配，暂不可编辑").show(getFragmentManager(), "InsuranceCellView data invalid");
                }
            }
        });

        // Delete goes straight to the listener, with no rule check.
        RxUtils.click(actionDelete, v -> deleteCell(listener, v));
    }

    /**
     * Returns [true] on a match, or [false, reason] for the first failed rule, with the reason
     * prefixed by the product's display name. data must be set, because isMain and the display
     * name both read it.
     */
    public ArrayList<Object> checkIfMatchCondition() {
        String prefix = data.getDisplayName() + "规则:";
        ArrayList<Object> booleanAndReason = new ArrayList<>();
        InsuredEntity insuredEntityCopy = insuredEntity;
        // For a non-main exemption product of exemption type 1, the applicant's sex, age and
        // birthday are checked instead of the insured's. Profession is not copied, so the
        // occupation rule sees whatever a new InsuredEntity starts with, and getInsuranceView must
        // be non-null here.
        boolean isChangeToApplicantInfo = !isMain() && isExemption() && getExemptionType() == 1;
        if (isChangeToApplicantInfo) {
            ApplicantEntity applicantEntity = getInsuranceView().getApplicantPerson();
            insuredEntityCopy = new InsuredEntity();
            insuredEntityCopy.sex = applicantEntity.sex;
            insuredEntityCopy.age = applicantEntity.age;
            insuredEntityCopy.birthday = applicantEntity.birthday;
        }
        String checkObj = isChangeToApplicantInfo ? "投保人" : "被保人";
        // No person or no limits counts as a match.
        if (insuredEntityCopy == null || limitData == null) {
            booleanAndReason.add(new Boolean(true));
            return booleanAndReason;
        }
        // 性别优先级最高
        if (!checkSexMatchCondition(limitData.accSex, insuredEntityCopy.sex)){
            booleanAndReason.add(new Boolean(false));
            String sexTips = "";
            // accSex "1" gives the female-only tip and "2" the male-only tip; any other failing
            // value leaves the reason empty.
            if ("1".equals(limitData.accSex)) {
                sexTips = prefix + checkObj + "性别仅限女";
            } else if ("2".equals(limitData.accSex)) {
                sexTips = prefix + checkObj + "性别仅限男";
            }
            booleanAndReason.add(sexTips);
            return booleanAndReason;
        }

        if (!checkMinAgeMatchCondition(limitData.accMinAge, insuredEntityCopy.age, insuredEntityCopy.birthday)){
            booleanAndReason.add(new Boolean(false));
            // This branch runs only after accMinAge has parsed, so the cast only truncates: "18.9"
            // is reported as 18.
            int minAge = (int) Float.valueOf(limitData.accMinAge).floatValue();
            booleanAndReason.add(prefix + checkObj + "年龄不能小于"+ minAge +"岁");
            return booleanAndReason;
        }

        if (!checkMaxAgeMatchCondition(limitData.accMaxAge, insuredEntityCopy.age, insuredEntityCopy.birthday)){
            booleanAndReason.add(new Boolean(false));
            int maxAge = (int) Float.valueOf(limitData.accMaxAge).floatValue();
            booleanAndReason.add(prefix + checkObj + "年龄不能大于"+ maxAge +"岁");
            return booleanAndReason;
        }

        if (!checkProfessionMatchCondition(limitData.accOccupation, insuredEntityCopy.profession)){
            booleanAndReason.add(new Boolean(false));
            // The reason gives the allowed occupation classes as running from 1 up to
            // accOccupation.
            booleanAndReason.add(prefix+ checkObj + "职业类别范围为 1 — " + limitData.accOccupation);
            return booleanAndReason;
        }
        booleanAndReason.clear();
        booleanAndReason.add(new Boolean(true));
        return booleanAndReason;
    }

    // 判断是否符合保单规则，返回结果和原因
    public ArrayList<Object> checkIfMatchCondition(InsuredEntity insuredEntityNew) {
        // Applies the same rules to a person passed in, with reasons that have no product prefix
        // and with type codes after the reason: [false, reason, CHECK_TYPE_SEX], [false, reason,
        // CHECK_TYPE_AGE, CHECK_TYPE_AGE_MIN or CHECK_TYPE_AGE_MAX] or [false, reason,
        // CHECK_TYPE_CAREER]; a match is [true].
        InsuredEntity insuredEntityCopy = insuredEntityNew;
        boolean isChangeToApplicantInfo = !isMain() && isExemption() && getExemptionType() == 1;
        if (isChangeToApplicantInfo) {
            ApplicantEntity applicantEntity = getInsuranceView().getApplicantPerson();
            insuredEntityCopy = new InsuredEntity();
            insuredEntityCopy.sex = applicantEntity.sex;
            insuredEntityCopy.age = applicantEntity.age;
            insuredEntityCopy.birthday = applicantEntity.birthday;
        }
        String checkObj = isChangeToApplicantInfo ? "投保人" : "被保人";
        ArrayList<Object> booleanAndReason = new ArrayList<>();
        if (insuredEntityNew == null || limitData == null) {
            booleanAndReason.add(new Boolean(true));
            return booleanAndReason;
        }
        // 性别优先级最高
        if (!checkSexMatchCondition(limitData.accSex, insuredEntityCopy.sex)){
            booleanAndReason.add(new Boolean(false));
            String sexTips = "";
            if ("1".equals(limitData.accSex)) {
                sexTips = checkObj + "性别仅限女";
            } else if ("2".equals(limitData.accSex)) {
                sexTips = checkObj + "性别仅限男";
            }
            booleanAndReason.add(sexTips);
            booleanAndReason.add(new Integer(CHECK_TYPE_SEX));
            return booleanAndReason;
        }

        if (!checkMinAgeMatchCondition(limitData.accMinAge, insuredEntityCopy.age, insuredEntityCopy.birthday)){
            booleanAndReason.add(new Boolean(false));
            Float.valueOf(limitData.accMinAge).floatValue();
            booleanAndReason.add(checkObj + "年龄小于最小投保年龄，修改后会导致选择的险种无法计算");
            booleanAndReason.add(new Integer(CHECK_TYPE_AGE));
            booleanAndReason.add(new Integer(CHECK_TYPE_AGE_MIN));
            return booleanAndReason;
        }

        if (!checkMaxAgeMatchCondition(limitData.accMaxAge, insuredEntityCopy.age, insuredEntityCopy.birthday)){
            booleanAndReason.add(new Boolean(false));
            Float.valueOf(limitData.accMaxAge).floatValue();
            booleanAndReason.add(checkObj + "年龄大于最大投保年龄，修改后会导致选择的险种无法计算");
            booleanAndReason.add(new Integer(CHECK_TYPE_AGE));
            booleanAndReason.add(new Integer(CHECK_TYPE_AGE_MAX));
            return booleanAndReason;
        }


        if (!checkProfessionMatchCondition(limitData.accOccupation, insuredEntityCopy.profession)){
            booleanAndReason.add(new Boolean(false));
            booleanAndReason.add( checkObj + "职业类别范围为 1 — " + limitData.accOccupation);
            booleanAndReason.add(new Integer(CHECK_TYPE_CAREER));
            return booleanAndReason;
        }

        booleanAndReason.clear();
        booleanAndReason.add(new Boolean(true));
        return booleanAndReason;
    }

    /**
     * Maximum-age rule; an empty or unparsable limit passes. A limit of at least 1 compares whole
     * years, so "60.5" becomes 60: age 60 passes and 61 fails. A limit below 1 rejects any age
     * above 1 and then requires a birth on or after the date DataUtils.getBirthdayByAge gives for
     * the limit; an empty birthday or a date that does not parse passes.
     */
    private boolean checkMaxAgeMatchCondition(String accMaxAge, int age, String insuredBirthday) {
        if (TextUtils.isEmpty(accMaxAge)) return true;
        try {
            Float maxAgeFloat = Float.valueOf(accMaxAge);
            if (maxAgeFloat == null) return true;
            if (maxAgeFloat != null ) {
                if (maxAgeFloat >= 1) {
                    return age <= (int)maxAgeFloat.floatValue();
                } else {
                    // 小于一岁的情况
                    if (age > 1) return false;
                    Date limitBirth = DataUtils.getBirthdayByAge(maxAgeFloat);
                    if (TextUtils.isEmpty(insuredBirthday)) {
                        return true;
                    }
                    Date entityBirth = DateUtils2.parseDate(insuredBirthday);
                    if (entityBirth != null && limitBirth != null) {
                        return entityBirth.getTime() >= limitBirth.getTime();
                    }
                }
            }
        } catch (Exception e) {

        }
        return true;
    }


    /**
     * Minimum-age rule. A limit of at least 1 needs age of at least (int)limit, so "18" rejects
     * 17. Below 1, any age of 1 or more passes. With no birthday, a limit above 0.00001 fails and
     * a zero limit passes; otherwise the birth must fall strictly before the date
     * DataUtils.getBirthdayByAge gives. Parse errors pass.
     */
    private boolean checkMinAgeMatchCondition(String accMinAge, int age, String insuredBirthday) {
        if (TextUtils.isEmpty(accMinAge)) return true;
        try {
            Float minAgeFloat = Float.valueOf(accMinAge);
            if (minAgeFloat == null) return true;
            if (minAgeFloat != null) {
                if (minAgeFloat >= 1) {
                    return age >= (int)minAgeFloat.floatValue();
                } else {
                    // 小于一岁的情况
                    if (age >= 1) return true;
                    Date limitBirth = DataUtils.getBirthdayByAge(minAgeFloat);
                    if (TextUtils.isEmpty(insuredBirthday)) {
                        return minAgeFloat > 0.00001 ? false : true;
                    }
                    Date entityBirth = DateUtils2.parseDate(insuredBirthday);
                    if (entityBirth != null && limitBirth != null) {
                        return entityBirth.before(limitBirth);
                    }
                }

            }
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Occupation rule, with the limit as the highest class allowed: an empty or non-integer limit
     * passes, otherwise profession must not exceed it, so limit "4" accepts 4 and rejects 5.
     */
    private boolean checkProfessionMatchCondition(String accOccupation, int profession) {
        if (TextUtils.isEmpty(accOccupation)) return true;
        Integer accOccupationInt = null;
        try {
            accOccupationInt = Integer.valueOf(accOccupation);
        } catch (Exception e) {

        }
        boolean accOccupationNull = accOccupationInt == null;
        if (accOccupationNull) {
            return true;
        } else {
            return accOccupationInt != null && accOccupationInt < profession ? false : true;
        }
    }

    /**
     * Sex rule: a limit of 0, an empty one or a non-integer one accepts anyone; otherwise sex must
     * equal the limit minus 1, so "1" accepts only sex 0 and "2" only sex 1.
     */
    private boolean checkSexMatchCondition(String accSex, int sex) {
        if (TextUtils.isEmpty(accSex)) return true;
        Integer accSexInt = null;
        try {
            accSexInt = Integer.valueOf(accSex);
        } catch (Exception e) {

        }
        if (accSexInt == null) return true;
        if (accSexInt != null) {
            if (accSexInt == 0) {
                return true;
            } else {
                return accSexInt - 1 == sex;
            }
        } else {
            return true;
        }
    }


    //==============================================================================================
    //  listener
    //==============================================================================================
    public interface OnActionListener {
        /**
         * Called when the delete icon is tapped; the listener decides what removing the cell
         * means.
         */
        void onDelete(InsuranceCellView cellView);

        /**
         * Called only after the click-time rule check passes.
         */
        void onEdit(InsuranceCellView cellView);
    }

    //==============================================================================================
    //  base method
    //==============================================================================================
    public InsuranceEntity getData() {
        return data;
    }

    public InsuranceView getInsuranceView() {
        return insuranceView;
    }


    public boolean isExemption() {
        // Delegates to data without a null check, so data must already be set.
        return data.isExemption();
    }

    public int getExemptionType() {
        return data.getExemptionType();
    }

    public boolean isMain() {
        // Unlike the other delegates, fails with an explicit message when data is missing.
        if (data == null) {
            throw new NullPointerException("data is null, please set valid data");
        } else {
            return data.isMain();
        }
    }



    //==============================================================================================
    //  set\get
    //==============================================================================================
    public void setData(InsuranceEntity data) {
        // data must be non-null, because the next line reads its limit fields. Call
        // setInsuredEntity first, since the redraw below checks against the stored insured entity.
        this.data = data;
        limitData = new LimitData(this.data.accMaxAge, this.data.accMinAge, this.data.accOccupation, this.data.accSex);
        updateViewSetDataChanged();
    }

    public void setInsuredEntity(InsuredEntity insuredEntity) {
        // Stores the person only; the views are not redrawn until setData is called again.
        this.insuredEntity = insuredEntity;
    }


    /**
     * Holder for the four limit strings as read from the product; an empty one means no limit of
     * that kind.
     */
    public static class LimitData {
        public String accMaxAge;
        public String accMinAge;
        public String accOccupation;
        public String accSex;

        public LimitData(String accMaxAge, String accMinAge, String accOccupation, String accSex) {
            this.accMaxAge = accMaxAge;
            this.accMinAge = accMinAge;
            this.accOccupation = accOccupation;
            this.accSex = accSex;
        }
    }
}
