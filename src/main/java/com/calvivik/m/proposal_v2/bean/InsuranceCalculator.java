package com.calvivik.m.proposal_v2.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of the premium calculator page: the four named options plus the other ones in
 * mOptionList. init is called once per option of the page's "options" array.
 */
public class InsuranceCalculator {

    public InsuranceOption optCoverage;
    public InsuranceOption optPremium;
    public InsuranceOption optCoveragePeriod;
    public InsuranceOption optPaymentPeriod;
    public List<InsuranceOption> mOptionList = new ArrayList<>();

    public void init(String fieldName, String displayName, String value) {
        InsuranceOption option = new InsuranceOption();
        option.fieldName = fieldName;
        option.displayName = displayName;
        option.value = value;
        // Same field names as InsuranceEntity.parseFeatureData.
        if ("Coverage".equals(fieldName)) {
            optCoverage = option;
        } else if ("Premium".equals(fieldName)) {
            optPremium = option;
        } else if ("CoveragePeriod".equals(fieldName)) {
            optCoveragePeriod = option;
        } else if ("PaymentPeriod".equals(fieldName)) {
            optPaymentPeriod = option;
        } else {
            mOptionList.add(option);
        }
    }
}
