package com.calvivik.m.proposal_v2.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the premium calculator page is opened with: product, the person it is computed for and
 * the options chosen so far.
 */
public class ArgProductOption implements Serializable {

    public String productId;
    public String productName;
    public String age;
    public String sex;
    public String profession;
    public String birthday;
    public InsuranceOption coverage;
    public InsuranceOption premium;
    public InsuranceOption coveragePeriod;
    public InsuranceOption paymentPeriod;
    public List<InsuranceOption> extraOptions;
    public boolean isExemptRisk;

    /**
     * JSON array of the chosen options (named ones first, then extras) for the page's "options"
     * parameter; "[]" when none is set.
     */
    public String createOptionsJson() {
        List<InsuranceOption> options = new ArrayList<>();
        if (coverage != null) {
            options.add(coverage);
        }
        if (premium != null) {
            options.add(premium);
        }
        if (coveragePeriod != null) {
            options.add(coveragePeriod);
        }
        if (paymentPeriod != null) {
            options.add(paymentPeriod);
        }
        if (extraOptions != null) {
            for (InsuranceOption option : extraOptions) {
                if (option != null) {
                    options.add(option);
                }
            }
        }
        return new Gson().toJson(options);
    }
}
