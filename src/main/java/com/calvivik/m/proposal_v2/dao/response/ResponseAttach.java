package com.calvivik.m.proposal_v2.dao.response;

import android.text.TextUtils;

import com.calvivik.m.proposal_v2.base.StringExtractBase;
import com.calvivik.m.proposal_v2.bean.InsuranceOption;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A rider a main product allows. isEnable 1 = can be added (else warnMsg says why);
 * riskType 2 = exemption rider (exempt* tell whom and what it waives); acc* = the person limits.
 */
public class ResponseAttach extends StringExtractBase {

    public int productId;
    public String productName;
    public String planCode;
    public int riskType;
    public String thumbnail;
    public List<InsuranceOption> options;
    public int isEnable;
    public boolean isChecked;
    public String warnMsg;
    public String exemptCategory;
    public String exemptType;
    public String exemptPerson;
    public List<String> exemptProduct;
    public String accMaxAge;
    public String accMinAge;
    public String accOccupation;
    public String accSex;

    @Override
    public String getDisplayName() {
        return productName;
    }

    /**
     * Makes the option list usable as featureData: never null, no null entries, and an option
     * without a display text shows its value.
     */
    public void parseOptions() {
        options = normalizeOptions(options);
    }

    static List<InsuranceOption> normalizeOptions(List<InsuranceOption> options) {
        if (options == null) {
            return new ArrayList<>();
        }
        Iterator<InsuranceOption> it = options.iterator();
        while (it.hasNext()) {
            InsuranceOption option = it.next();
            if (option == null || TextUtils.isEmpty(option.fieldName)) {
                it.remove();
                continue;
            }
            if (TextUtils.isEmpty(option.displayName)) {
                option.displayName = option.value;
            }
        }
        return options;
    }
}
