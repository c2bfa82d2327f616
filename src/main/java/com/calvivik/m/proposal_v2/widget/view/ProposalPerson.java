/*
 * A form view for one proposal person, made of a name input, a male/female radio pair, an age
 * picker and a birthday picker, that keeps its values only in the views' text and check states and
 * reads them back as a Customer. Age, birthday and sex changes go straight to the views when no
 * target InsuredView is found. When a target exists, the new value is first set on that view's
 * InsuredEntity and checked with InsuredCheckUtils against the selected insurance cells. A passing
 * check feeds each cell a new entity and applies the change; a failing one waits for the user to
 * confirm in a shared ConfirmDialog. Applied user changes notify the optional
 * onInfoChangedListener. The insured flag, config and corresponding InsuredView are read at click
 * time, so they can be set or changed after binding.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.proposal_v2.bean.DateTime;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.dao.response.BusinessConfig;
import com.calvivik.m.proposal_v2.helper.PickerHelper;
import com.calvivik.m.proposal_v2.ui.MakeProposalActivity;
import com.calvivik.m.proposal_v2.ui.view.InsuranceView;
import com.calvivik.m.proposal_v2.ui.view.InsuredView;
import com.calvivik.m.proposal_v2.utils.ArrayUtils;
import app.util.DateUtils2;
import com.calvivik.m.proposal_v2.utils.InsuredCheckUtils;
import com.calvivik.m.proposal_v2.utils.RxUtils;
import com.calvivik.m.proposal_v2.utils.VerificationUtils;
import com.calvivik.m.proposal_v2.widget.base.CompatLinearLayout;
import com.calvivik.m.proposal_v2.widget.dialog.EBTBottomListDialog;
import com.sunglink.jdzyj.R;

import app.log.LogUtils;
import app.customer.item.ConfirmDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ProposalPerson extends CompatLinearLayout {
    /**
     * Ids accepted by showModule and hideModule; getModule returns null for any other value, so
     * those calls do nothing.
     */
    public static final int MODULE_NAME = 0;
    public static final int MODULE_SEX = 1;
    public static final int MODULE_AGE = 2;

    /**
     * getBirthday parses the text back with "/" as the separator, so this pattern and that
     * separator must stay in step.
     */
    private static final String BirthdayFormatPattern = "yyyy/MM/dd";

    @BindView(R.id.person_root)
    public LinearLayout root;

    @BindView(R.id.person_module_name)
    public RelativeLayout nameModule;
    @BindView(R.id.person_module_sex)
    public RelativeLayout sexModule;
    @BindView(R.id.person_module_age)
    public RelativeLayout ageModule;

    @BindView(R.id.person_name_input)
    public EditText nameInput;
    @BindView(R.id.person_radio_male)
    public RadioCell radioMale;
    @BindView(R.id.person_radio_female)
    public RadioCell radioFemale;
    @BindView(R.id.person_age)
    public TextView btnAge;
    @BindView(R.id.person_birthday)
    public TextView btnBirthday;

    private onInfoChangedListener mInfoChangedListener;

    /**
     * When true, checks target correspondInsuredView; when false, they target the self-relation
     * InsuredView, and picked birthdays giving ages outside 18..120 are dropped.
     */
    private boolean mInsured = false;//是否是受保人

    private BusinessConfig businessConfig;

    /**
     * Created on first use and reused by every confirmation prompt.
     */
    private ConfirmDialog confirmDialog;  //统一的弹出窗口

    private Drawable drawableRightForAge;
    private Drawable drawableLeftForBirthday;

    /**
     * The formatted month is 1-based while the picker's is 0-based, which is why the comparisons
     * below use month + 1.
     */
    private SimpleDateFormat birthdayFormat = new SimpleDateFormat(BirthdayFormatPattern);

    //可供参考的客户数据
    private Customer customer;
    /**
     * When insured, every check targets this view; when not, getMyselfInsuredView returns it only
     * if its relation is 0.
     */
    private InsuredView correspondInsuredView; //对应的 受保人视图

    public ProposalPerson(Context context) {
        super(context);
    }

    public ProposalPerson(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This layout must contain every id the generated binder looks up, or binding fails.
     */
    @Override
    public int setContentView() {
        return R.layout.proposal_v2_person_view;
    }

    /**
     * initCompoundDrawables must run first: setNullBirthday later reuses drawableLeftForBirthday,
     * which is null until then.
     */
    @Override
    public void onBindView() {
        //init for age and birthday
        initCompoundDrawables();

        RxUtils.click(btnAge, this::onAgeClicked);
        RxUtils.click(btnBirthday, this::onBirthdayClicked);
        initSexListener();
    }

    /**
     * month is 0-based as the DatePicker delivers it. A date flagged by DateUtils2.isDateOutpace
     * leaves the form unchanged. Without a target InsuredView the date is applied directly;
     * otherwise the birthday string and a recomputed age go on the target's entity before check
     * type 1 runs.
     */
    private void onBirthdayPicked(DatePicker picker, int year, int month, int dayOfMonth) {
        /**
         * 月份管理　是从0开始
         */
        if (DateUtils2.isDateOutpace(year, month, dayOfMonth)) {
            return;
        }

        int ageByBirthday = DateUtils2.getCalculatedAgeByBirthday(year, month, dayOfMonth);

        //如果是主被保人 弹窗开关
        if (!mInsured) {
            // Only the applicant's birthday is range-limited: a date giving age 17 or 121 is
            // dropped with no message, while 18 and 120 pass.
            if (ageByBirthday < 18 || ageByBirthday > 120) {
                return;
            }
        }

        // An insured person is checked against its own InsuredView; the applicant is checked
        // against whichever insured has relation 0, or against none.
        final InsuredView targetInsuredView = mInsured ? correspondInsuredView : getMyselfInsuredView();

        if (targetInsuredView == null) {//投保人时 直接复制
            // The old value is read before the overwrite so the listener fires only on a real
            // change. Example: picker values 2000, 0, 5 against stored [2000, 1, 5] compare equal,
            // so no callback.
            int[] oldBirthday = getBirthday();
            setBirthdayWithAge(year, month, dayOfMonth);
            if (oldBirthday == null || oldBirthday.length < 3) {
                callChanged();
            } else if (oldBirthday[0] != year || oldBirthday[1] != month + 1 || oldBirthday[2] != dayOfMonth) {
                callChanged();
            }
            // A picked birthday sets isConfirm to 1; picking an age sets it to 0 in chooseAge.
            customer.setIsConfirm(1);
            return;
        }

        Calendar birthday = Calendar.getInstance();
        birthday.set(year, month, dayOfMonth);
        // Example: 1990, 4, 9 formats as 1990/05/09.
        final String newBirthday = birthdayFormat.format(birthday.getTime());

        final InsuredEntity trialInsured = targetInsuredView.getInsured();
        trialInsured.birthday = newBirthday;
        // This entity age comes from a different DateUtils2 method than the age shown in the form,
        // which setBirthdayWithAge computes with getCalculatedAgeByBirthday.
        trialInsured.age = DateUtils2.getAgeByActualBirthdayWithMonthOriginal(birthday.getTime());

        // The result holds a pass flag at index 0 and a message at index 1; birthday and age
        // changes pass 1 as the last argument, sex changes pass 2.
        ArrayList<Object> result = InsuredCheckUtils.checkChangeAccordWithInsuranceLimit(mInsured, targetInsuredView, trialInsured, 1);

        // On a pass, every cell of the linked insurance view gets a new entity built from the
        // trial data before the form text changes.
        if ((boolean) result.get(0)) {//通过这次修改没有一个已选主险以及附加险不符合限制条件
            InsuranceView insuranceView = targetInsuredView.getCorrespondingInsuranceView();
            List<InsuranceCellView> cellInsuranceViews = insuranceView.getInsuranceCellViews();
            for (InsuranceCellView cellInsuranceView : cellInsuranceViews) {
                //根据险种主动算出保费
                cellInsuranceView.setInsuredEntity(InsuredCheckUtils.getApplicantAsInsuredEntity(mInsured, trialInsured, insuranceView, cellInsuranceView));
            }

            int[] oldBirthday = getBirthday();
            setBirthdayWithAge(year, month, dayOfMonth);
            if (oldBirthday == null || oldBirthday.length < 3) {
                callChanged();
            } else if (oldBirthday[0] != year || oldBirthday[1] != month + 1 || oldBirthday[2] != dayOfMonth) {
                callChanged();
            }
            customer.setIsConfirm(1);
        } else {//有不符合条件的状
            // On a failure nothing changes yet: result.get(1) is appended to the prompt, and only
            // the submit button runs the same cell update and form change as the pass branch.
            showConfirmChangeDialog("确定要更改生日吗？更改后，" + result.get(1).toString(), "更改", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InsuranceView insuranceView = targetInsuredView.getCorrespondingInsuranceView();
                    List<InsuranceCellView> cellInsuranceViews = insuranceView.getInsuranceCellViews();
                    for (InsuranceCellView cellInsuranceView : cellInsuranceViews) {
                        //根据险种主动算出保费
                        cellInsuranceView.setInsuredEntity(InsuredCheckUtils.getApplicantAsInsuredEntity(mInsured, trialInsured, insuranceView, cellInsuranceView));
                    }

                    int[] oldBirthday = getBirthday();
                    setBirthdayWithAge(year, month, dayOfMonth);
                    if (oldBirthday == null || oldBirthday.length < 3) {
                        callChanged();
                    } else if (oldBirthday[0] != year || oldBirthday[1] != month + 1 || oldBirthday[2] != dayOfMonth) {
                        callChanged();
                    }
                    customer.setIsConfirm(1);
                }
            });
        }
    }

    private void onAgeClicked(View view) {
        chooseAge();
    }

    private void callChanged() {
        if (mInfoChangedListener != null) {
            mInfoChangedListener.onInfoChanged();
        }
    }

    /**
     * The picker opens at the current age and is given the ages from getExceptedAgeIndex; picking
     * the age already shown does nothing.
     */
    private void chooseAge() {
        if (getFragmentManager() == null) {
            LogUtils.logInfo("FragmentManager is null");
        }
        final int defaultAge = getAge();
        PickerHelper.pickAge(getFragmentManager(), mInsured, defaultAge, new EBTBottomListDialog.OnSingleCheckListener() {
            @Override
            public void onSingleCheck(int position, String value) {
                // Picker values carry the 岁 suffix, e.g. "35岁" gives 35; any other leftover text
                // makes parseInt throw.
                final int age = Integer.parseInt(value.replace("岁", ""));
                if (defaultAge == age) {
                    return;
                }

                //判断　是主被保人或者是投保人
                final InsuredView targetInsuredView = mInsured ? correspondInsuredView : getMyselfInsuredView();
                //如果是投保人　直接返回
                if (targetInsuredView == null) {
                    customer.setIsConfirm(0);

                    // An age picked on its own resets the birthday text to the prompt, so
                    // getBirthday returns null afterwards.
                    setAgeWithBirthdayReset(age);
                    callChanged();
                    return;
                }

                //如果是主被保人　challenge
                final InsuredEntity trialInsured = targetInsuredView.getInsured();
                // The entity gets the new age with no birthday, which matches what the form shows
                // once the change is applied.
                trialInsured.birthday = null;
                trialInsured.age = age;

                ArrayList<Object> result = InsuredCheckUtils.checkChangeAccordWithInsuranceLimit(mInsured, targetInsuredView, trialInsured, 1);

                if ((boolean) result.get(0)) {//通过这次修改没有一个已选主险以及附加险不符合限制条件
                    InsuranceView insuranceView = targetInsuredView.getCorrespondingInsuranceView();
                    List<InsuranceCellView> cellInsuranceViews = insuranceView.getInsuranceCellViews();
                    for (InsuranceCellView cellInsuranceView : cellInsuranceViews) {
                        //根据险种主动算出保费
                        cellInsuranceView.setInsuredEntity(InsuredCheckUtils.getApplicantAsInsuredEntity(mInsured, trialInsured, insuranceView, cellInsuranceView));
                    }
                    customer.setIsConfirm(0);
                    setAgeWithBirthdayReset(age);
                    callChanged();
                } else {//有不符合条件的状
                    showConfirmChangeDialog("年龄修改后可能会导致选择的险种无法计算", "更改", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InsuranceView insuranceView = targetInsuredView.getCorrespondingInsuranceView();
                            List<InsuranceCellView> cellInsuranceViews = insuranceView.getInsuranceCellViews();
                            for (InsuranceCellView cellInsuranceView : cellInsuranceViews) {
                                //根据险种主动算出保费
                                cellInsuranceView.setInsuredEntity(InsuredCheckUtils.getApplicantAsInsuredEntity(mInsured, trialInsured, insuranceView, cellInsuranceView));
                            }
                            customer.setIsConfirm(0);
                            setAgeWithBirthdayReset(age);
                            callChanged();
                        }
                    });
                }
            }
        }, getExceptedAgeIndex());
    }

    /**
     * With no valid birthday the picker starts on month 0, day 1 of the current year minus the
     * shown age; e.g. age 30 starts 30 years back. A stored birthday replaces that, with its
     * 1-based month turned back to 0-based.
     */
    private void chooseBirthday() {
        int[] birthday = getBirthday();
        int year = DateUtils2.thisYear() - getAge();
        int month = 0;
        int day = 1;

        if (birthday != null && birthday.length == 3) {
            year = birthday[0];
            month = birthday[1] - 1;
            day = birthday[2];
        }
        PickerHelper.chooseBirthday(getViewContext(), year, month, day, (DatePicker datePicker, int pickedYear, int pickedMonth, int dayOfMonth) -> {
            onBirthdayPicked(datePicker, pickedYear, pickedMonth, dayOfMonth);
        });
    }

    private void onBirthdayClicked(View view) {
        chooseBirthday();
    }

    /**
     * Maps the MODULE_ constants to their containers; any other value gives null.
     */
    private RelativeLayout getModule(int type) {
        switch (type) {
            case MODULE_NAME:
                return nameModule;
            case MODULE_SEX:
                return sexModule;
            case MODULE_AGE:
                return ageModule;
        }
        return null;
    }

    //获取自己的信息
    private InsuredView getMyselfInsuredView() {
        if (correspondInsuredView != null && correspondInsuredView.getRelation() == 0) {
            return correspondInsuredView;
        }
        if (getContext() instanceof MakeProposalActivity) {
            List<InsuredView> moreInsuredViews = ((MakeProposalActivity) getContext()).getMoreInsuredViews();
            for (InsuredView view : moreInsuredViews) {
                if (view != null && view.getRelation() == 0) {
                    return view;
                }
            }
        }
        return null;
    }

    private void initCompoundDrawables() {
        drawableRightForAge = getDrawable(R.drawable.ic_arrow_down);
        // setCompoundDrawables draws only within the bounds already set on the drawable, so each
        // drawable gets its bounds before it is attached.
        drawableRightForAge.setBounds(0, 0, 28, 15);
        btnAge.setCompoundDrawables(null, null, drawableRightForAge, null);

        drawableLeftForBirthday = getDrawable(R.drawable.ic_birthday_choose);
        drawableLeftForBirthday.setBounds(0, 0, 42, 36);
        btnBirthday.setCompoundDrawables(drawableLeftForBirthday, null, null, null);
    }

    /**
     * Starts checked as male. Each radio ignores clicks while already checked; otherwise it
     * follows the same target, check and confirm path as the age picker, using check type 2.
     */
    private void initSexListener() {
        radioMale.setCheck(true);
        radioFemale.setCheck(false);
        radioFemale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radioFemale.isChecked()) {
                    return;
                }

                final InsuredView targetInsuredView = mInsured ? correspondInsuredView : getMyselfInsuredView();
                //如果是投保人　直接返回
                if (targetInsuredView == null) {
                    radioMale.setCheck(false);
                    radioFemale.setCheck(true);
                    callChanged();
                    return;
                }
                //如果是主被保人　challenge
                final InsuredEntity trialInsured = targetInsuredView.getInsured();
                // Female is 0 here and male is 1, the same coding that getSex and setSex use.
                trialInsured.sex = 0;

                ArrayList<Object> result = InsuredCheckUtils.checkChangeAccordWithInsuranceLimit(mInsured, targetInsuredView, trialInsured, 2);

                if ((boolean) result.get(0)) {//通过这次修改没有一个已选主险以及附加险不符合限制条件
                    InsuranceView insuranceView = targetInsuredView.getCorrespondingInsuranceView();
                    List<InsuranceCellView> cellInsuranceViews = insuranceView.getInsuranceCellViews();
                    for (InsuranceCellView cellInsuranceView : cellInsuranceViews) {
                        //根据险种主动算出保费
                        cellInsuranceView.setInsuredEntity(InsuredCheckUtils.getApplicantAsInsuredEntity(mInsured, trialInsured, insuranceView, cellInsuranceView));
                    }

                    radioMale.setCheck(false);
                    radioFemale.setCheck(true);
                    callChanged();
                } else {//有不符合条件的状
                    showConfirmChangeDialog("性别修改后可能会导致选择的险种无法计算", "更改", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InsuranceView insuranceView = targetInsuredView.getCorrespondingInsuranceView();
                            List<InsuranceCellView> cellInsuranceViews = insuranceView.getInsuranceCellViews();
                            for (InsuranceCellView cellInsuranceView : cellInsuranceViews) {
                                //根据险种主动算出保费
                                cellInsuranceView.setInsuredEntity(InsuredCheckUtils.getApplicantAsInsuredEntity(mInsured, trialInsured, insuranceView, cellInsuranceView));
                            }
                            radioMale.setCheck(false);
                            radioFemale.setCheck(true);
                            callChanged();
                        }
                    });
                }
            }
        });
        radioMale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (radioMale.isChecked()) {
                    return;
                }
                final InsuredView targetInsuredView = mInsured ? correspondInsuredView : getMyselfInsuredView();
                //如果是投保人　直接返回
                if (targetInsuredView == null) {
                    radioMale.setCheck(true);
                    radioFemale.setCheck(false);
                    callChanged();
                    return;
                }
                //如果是主被保人　challenge
                final InsuredEntity trialInsured = targetInsuredView.getInsured();
                trialInsured.sex = 1;

                ArrayList<Object> result = InsuredCheckUtils.checkChangeAccordWithInsuranceLimit(mInsured, targetInsuredView, trialInsured, 2);

                if ((boolean) result.get(0)) {//通过这次修改没有一个已选主险以及附加险不符合限制条件
                    InsuranceView insuranceView = targetInsuredView.getCorrespondingInsuranceView();
                    List<InsuranceCellView> cellInsuranceViews = insuranceView.getInsuranceCellViews();
                    for (InsuranceCellView cellInsuranceView : cellInsuranceViews) {
                        //根据险种主动算出保费
                        cellInsuranceView.setInsuredEntity(InsuredCheckUtils.getApplicantAsInsuredEntity(mInsured, trialInsured, insuranceView, cellInsuranceView));
                    }

                    radioMale.setCheck(true);
                    radioFemale.setCheck(false);
                    callChanged();
                } else {//有不符合条件的状
                    showConfirmChangeDialog("性别修改后可能会导致选择的险种无法计算", "更改", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InsuranceView insuranceView = targetInsuredView.getCorrespondingInsuranceView();
                            List<InsuranceCellView> cellInsuranceViews = insuranceView.getInsuranceCellViews();
                            for (InsuranceCellView cellInsuranceView : cellInsuranceViews) {
                                //根据险种主动算出保费
                                cellInsuranceView.setInsuredEntity(InsuredCheckUtils.getApplicantAsInsuredEntity(mInsured, trialInsured, insuranceView, cellInsuranceView));
                            }
                            radioMale.setCheck(true);
                            radioFemale.setCheck(false);
                            callChanged();
                        }
                    });
                }
            }
        });
    }

    private void setName(String name) {
        nameInput.setText(name);
    }

    /**
     * Restores the prompt text, icon and light colour; used when age is set on its own or a
     * customer has no birthday.
     */
    private void setNullBirthday() {
        btnBirthday.setText("选择生日");
        btnBirthday.setCompoundDrawables(drawableLeftForBirthday, null, null, null);
        btnBirthday.setTextColor(getColor(R.color.PrimaryContentColorLight));
    }

    //    ------------------------------外部接口-----------------------------------
    public void setInfoChangedListener(onInfoChangedListener infoChangedListener) {
        // Optional; callChanged skips the callback while this is null.
        mInfoChangedListener = infoChangedListener;
    }

    /**
     * Read on each click, so it can change after binding.
     */
    public void setInsured(boolean insured) {
        mInsured = insured;
    }

    public void setBusinessConfig(BusinessConfig businessConfig) {
        this.businessConfig = businessConfig;
    }

    public BusinessConfig getBusinessConfig() {
        return businessConfig;
    }

    /**
     * May be null, in which case only the applicant path through getMyselfInsuredView can find a
     * target.
     */
    public void setCorrespondInsuredView(InsuredView correspondInsuredView) {
        this.correspondInsuredView = correspondInsuredView;
    }

    /**
     * Unknown types are ignored, as are null modules.
     */
    public void showModule(int type) {
        RelativeLayout module = getModule(type);
        if (module != null) {
            module.setVisibility(VISIBLE);
        }
    }

    public void hideModule(int type) {
        RelativeLayout module = getModule(type);
        if (module != null) {
            module.setVisibility(GONE);
        }
    }

    /**
     * show and hide toggle the whole root, leaving each module's own visibility as it is.
     */
    public void show() {
        root.setVisibility(VISIBLE);
    }

    public void hide() {
        root.setVisibility(GONE);
    }

    /**
     * Reuses the stored Customer, so fields that only setCustomer fills (id, career, relation,
     * isConfirm) survive, while name, sex, age and birthday are rebuilt from the views. The
     * 1-based month from getBirthday goes back to 0-based for toDate.
     */
    public Customer getCustomer() {
        if (customer == null) {
            customer = new Customer();
        }
        customer.setName(getName());
        customer.setSex(getSex());
        customer.setAge(getAge());

        int[] birthday = getBirthday();
        if (birthday == null || birthday.length != 3) {
            customer.setBirthday(null);
        } else {
            customer.setBirthday(DateUtils2.toDate(birthday[0], birthday[1] - 1, birthday[2]));
        }
        return customer;
    }

    /**
     * Returns 1 for male and 0 for female; if neither radio is checked it falls back to 1.
     */
    public int getSex() {
        if (radioMale.isChecked()) {
            return 1;
        }
        if (radioFemale.isChecked()) {
            return 0;
        }
        return 1;
    }

    public String getName() {
        return nameInput.getText().toString().trim();
    }

    /**
     * Empty or "--" text gives 30, the same fallback setAgeOnly shows for negative ages; other
     * text must be a number with an optional 岁 suffix, or parseInt throws.
     */
    public int getAge() {
        String ageText = btnAge.getText().toString().trim();
        if (ageText == null || "".equals(ageText) || "--".equals(ageText)) {
            return 30;
        } else {
            return Integer.parseInt(ageText.replace("岁", ""));
        }
    }

    /**
     * Returns null for any text that fails VerificationUtils.isBirthday; otherwise callers here
     * read the array as year, 1-based month, day.
     */
    public int[] getBirthday() {
        String birthdayStr = btnBirthday.getText().toString().trim();
        if (!VerificationUtils.isBirthday(birthdayStr, "/")) return null;
        return ArrayUtils.toBirthdayArray(birthdayStr, "/");
    }

    //    ------------------------外部设置------------------------------
    public void setCustomer(Customer customer) {
        if (customer == null) {
            return;
        }
        setName(customer.getName());
        setSex(customer.getSex());

        setAgeOnly(customer.getAge());
        DateTime dateTime = DateUtils2.toDateTime(customer.getBirthday());
        if (dateTime != null) {
            setBirthdayOnly(dateTime.year, dateTime.month, dateTime.day);
        } else {
            setNullBirthday();
        }

        Customer newCustomer = new Customer();
        newCustomer.setCustomerId(customer.getCustomerId());
        newCustomer.setName(customer.getName());
        newCustomer.setAge(customer.getAge());
        newCustomer.setBirthday(customer.getBirthday());
        newCustomer.setCareerCategory(customer.getCareerCategory());
        newCustomer.setRelationWith(customer.getRelationWith());
        newCustomer.setSex(customer.getSex());

        newCustomer.setIsConfirm(customer.getIsConfirm());
        this.customer = newCustomer;
    }

    //只设置性别
    public void setSex(int sex) {
        if (sex == 1) {
            radioMale.setCheck(true);
            radioFemale.setCheck(false);
        } else if (sex == 0) {
            radioFemale.setCheck(true);
            radioMale.setCheck(false);
        } else {
            radioMale.setCheck(true);
        }
    }

    //只设置生日
    public void setBirthdayOnly(int year, int month, int day) {
        Calendar birthday = Calendar.getInstance();
        birthday.set(year, month, day);

        btnBirthday.setText(birthdayFormat.format(birthday.getTime()));
        btnBirthday.setCompoundDrawables(null, null, null, null);
        btnBirthday.setTextColor(getColor(R.color.PrimaryContentColor));
    }

    /**
     * Like setBirthdayOnly but also rewrites the age text from the date; it does not call the
     * listener.
     */
    public void setBirthdayWithAge(int year, int month, int day) {
        Calendar birthday = Calendar.getInstance();
        birthday.set(year, month, day);

        btnBirthday.setText(birthdayFormat.format(birthday.getTime()));
        btnBirthday.setCompoundDrawables(null, null, null, null);
        btnBirthday.setTextColor(getColor(R.color.PrimaryContentColor));

        setAgeOnly(DateUtils2.getCalculatedAgeByBirthday(year, month, day));
    }

    //只设置年龄
    public void setAgeOnly(int age) {
        if (age >= 0) {
            btnAge.setText(age + "岁");
        } else {
            btnAge.setText("30岁");
        }
    }

    /**
     * Same age rule as setAgeOnly, then the birthday goes back to the prompt state.
     */
    public void setAgeWithBirthdayReset(int age) {
        if (age >= 0) {
            btnAge.setText(age + "岁");
        } else {
            btnAge.setText("30岁");
        }
        setNullBirthday();
    }

    //    ----------------------------与基础表单信息的交互---------------------------------
    //获取数据
    public ArrayList<Object> checkChangeAccordWithInsuranceLimit(InsuredEntity insuredEntity) {
        StringBuilder stringBuilder = new StringBuilder();
        boolean result = true;
        ArrayList<Object> list = new ArrayList<Object>();
        if (correspondInsuredView != null) {
            InsuranceView insuranceView = correspondInsuredView.getCorrespondingInsuranceView();
            if (insuranceView != null) {
                List<InsuranceCellView> mainInsuranceCellViews = insuranceView.getInsuranceCellViews();

                for (InsuranceCellView mainCellView : mainInsuranceCellViews) {
                    ArrayList<Object> cellResult = mainCellView.checkIfMatchCondition(insuredEntity);
                    if (!(boolean) cellResult.get(0)) {
                        stringBuilder.append(mainCellView.getData().getDisplayName() + " ");
                        stringBuilder.append(cellResult.get(1));
                        result = false;
                    }
                }
            }
        }
        list.add(result);
        list.add(stringBuilder.toString());
        return list;
    }

    //获取可供选择的被保人＼投保人年龄
    public ArrayList<Integer> getExceptedAgeIndex() {
        ArrayList<Integer> ranges = new ArrayList<>();
        if (businessConfig != null) {
            BusinessConfig.ProposalOtherInsured otherInsured = businessConfig.proposal_other_insured;
            if (otherInsured != null) {
                BusinessConfig.ProposalOtherInsured.Age otherInsuredAge = otherInsured.age;
                if (otherInsuredAge != null) {
                    List<String> rangeArray = otherInsuredAge.range;
                    if (rangeArray != null) {
                        try {
                            if (rangeArray.size() != 2) return ranges;

                            // The full 0..120 list is built first, then replaced by the excluded
                            // ages; an exception clears it so no age is excluded.
                            for (int i = 0; i < 121; i++) {
                                ranges.add(i);
                            }

                            ArrayList<Integer> excluded = new ArrayList<>();
                            //对接口返回的数据做了调整
                            float startFloat = Float.valueOf(rangeArray.get(0));
                            float endFloat = Float.valueOf(rangeArray.get(1));

                            int start = (int) startFloat;
                            int end = (int) endFloat;


                            int temp;
                            // Reversed bounds are swapped, so ["60","18"] gives the same result as
                            // ["18","60"].
                            if (start >= end) {
                                temp = start;
                                start = end;
                                end = temp;
                            }

                            // The result lists the ages outside the range. For ["18","60"] that is
                            // 0–17 plus 61–120.
                            for (int j = 0; j < start; j++) {
                                excluded.add(j);
                            }

                            for (int k = end + 1; k <= 120; k++) {
                                excluded.add(k);
                            }
                            ranges.clear();
                            ranges.addAll(excluded);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ranges.clear();
                        }


                    }
                }
            }
        }
        return ranges;
    }

//    -----------------------公用弹窗---------------------------------------------

    private void showConfirmChangeDialog(String message, String button, final OnClickListener clickListener) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getContext());
        }
        if (confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog.setMessage(message);
        confirmDialog.setSubmit(button, new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Called only by callChanged, after a user change through a picker or radio has been applied;
     * setCustomer and the public setters never call it.
     */
    public interface onInfoChangedListener {
        void onInfoChanged();
    }
}
