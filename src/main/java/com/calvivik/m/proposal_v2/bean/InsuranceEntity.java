/*
 * Holds one insurance product used in a proposal: identity and display fields, acceptance limits,
 * risk and exemption settings, and feature options. parseFeatureData splits the featureData list
 * into coverage, premium, coveragePeriod, paymentPeriod and extraData. reparseFeatureData builds
 * the list back from those fields, so edits to the named fields reach featureData only after a
 * reparse. The copy constructor makes lists and options that are separate from the source's.
 */
package com.calvivik.m.proposal_v2.bean;

import android.text.TextUtils;

import com.calvivik.m.proposal_v2.base.StringExtractBase;
import com.calvivik.m.proposal_v2.dao.response.BusinessConfig;

import app.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class InsuranceEntity extends StringExtractBase {
    public boolean isValidAccordingToInsuredEntityAndInsuranceEntity;
    public String accMaxAge;
    public String accMinAge;
    public String accOccupation;
    public String accSex;
    public BusinessConfig businessConfig;
    public int shouldSaveClient;

    public int brandId;
    public int productId;
    public String productName;
    /**
     * This is stored as an int flag; isMain() treats only the value 1 as main.
     */
    public int isMain;

    public String thumbnail;

    public String description;

    public int sort;

    public List<InsuranceOption> featureData;
    //--------------FeatureData field-----------------------
    /**
     * coverage field
     */
    public InsuranceOption coverage;
    /**
     * premium field
     */
    public InsuranceOption premium;
    /**
     * coverage period
     */
    public InsuranceOption coveragePeriod;
    /**
     * payment period
     */
    public InsuranceOption paymentPeriod;

    public boolean isEnabled;
    public String waringMessage;
    public boolean isBindingMain;
    public String planCode;
    /**
     * isExemption is true only when riskType is 2.
     */
    public int riskType;
    public String exemptCategory;
    public String exemptType;
    public String exemptPerson;
    public List<String> insuredIds;

    public boolean isMain() {
        return isMain == 1;
    }

    @Override
    public String getDisplayName() {
        return productName;
    }

    /**
     * Leaves extraData as an empty list, creating it if needed, so addExtraItem can then add to
     * it.
     */
    public void resetExtras() {
        if (extraData == null) {
            extraData = new ArrayList<InsuranceOption>();
        } else {
            extraData.clear();
        }
    }


    /**
     * Null or empty featureData leaves every named field as it was. Null entries are skipped, and
     * when two options share a fieldName the later one wins.
     */
    public void parseFeatureData() {
        if (featureData == null || featureData.size() == 0) {
            return;
        }
        for (InsuranceOption data : featureData) {
            if (data == null) {
                continue;
            }
            // Field names match case-sensitively, so "coverage" in lower case falls through to the
            // extras.
            if ("Coverage".equals(data.fieldName)) {
                coverage = data;
            } else if ("Premium".equals(data.fieldName)) {
                premium = data;
            } else if ("CoveragePeriod".equals(data.fieldName)) {
                coveragePeriod = data;
            } else if ("PaymentPeriod".equals(data.fieldName)) {
                paymentPeriod = data;
            } else {
                LogUtils.logInfo("->" + data.toString());
                //其他的以extra作为标记
                if (extraData == null) {
                    extraData = new ArrayList<InsuranceOption>();
                }
                extraData.add(data);
            }
        }
    }

    /**
     * Output order is fixed: coverage, premium, coveragePeriod, paymentPeriod, then the extras.
     * For example, parsing [Premium, X] and then reparsing gives [empty, Premium, empty, empty,
     * X].
     */
    public void reparseFeatureData() {
        if (featureData == null) {
            featureData = new ArrayList<>();
        } else {
            featureData.clear();
        }
        // A blank InsuranceOption fills each missing named field, so the first four positions
        // always exist.
        featureData.add(coverage == null ? new InsuranceOption() : coverage);
        featureData.add(premium == null ? new InsuranceOption() : premium);
        featureData.add(coveragePeriod == null ? new InsuranceOption() : coveragePeriod);
        featureData.add(paymentPeriod == null ? new InsuranceOption() : paymentPeriod);
        if (extraData != null && extraData.size() > 0) {
            featureData.addAll(extraData);
        }
    }


    /**
     * extra name list
     */
    public List<InsuranceOption> extraData;

    //----------------------------------------------------


    public void addExtraData(List<InsuranceOption> extras) {
        // The old list is cleared before it is replaced, so any other holder of that list sees it
        // emptied; passing the current list itself empties it.
        if (extraData != null) {
            extraData.clear();
        }
        this.extraData = extras;
    }

    public void addExtraItem(InsuranceOption item) {
        // The item is dropped if extraData is still null, so resetExtras, addExtraData or a parse
        // that created extras must come first.
        if (item == null || extraData == null) {
            return;
        }
        extraData.add(item);
    }

    /**
     * Null or empty ids are ignored; repeated ids are added again, because no duplicate check is
     * made.
     */
    public void addInsuredIdBelong(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (insuredIds == null) {
            insuredIds = new ArrayList<>();
        }
        insuredIds.add(id);
    }

    /**
     * 0       不豁免
     * ：1     投保人豁免
     * ：2     被保人豁免
     *
     * @return
     */
    public int getExemptionType() {
        // Matching is case-sensitive: "Applicant" gives 1, "Insured" gives 2, and null or any
        // other text gives 0.
        if ("Applicant".equals(exemptPerson)) {
            return 1;
        } else if ("Insured".equals(exemptPerson)) {
            return 2;
        } else {
            return 0;
        }
    }
    public boolean isExemption(){
        return riskType == 2;
    }

    public boolean isValidAccordingToInsuredEntityAndInsuranceEntity() {
        return isValidAccordingToInsuredEntityAndInsuranceEntity;
    }

    public void setValidAccordingToInsuredEntityAndInsuranceEntity(boolean validAccordingToInsuredEntityAndInsuranceEntity) {
        isValidAccordingToInsuredEntityAndInsuranceEntity = validAccordingToInsuredEntityAndInsuranceEntity;
    }

    public String getAccMaxAge() {
        return accMaxAge;
    }

    public void setAccMaxAge(String accMaxAge) {
        this.accMaxAge = accMaxAge;
    }

    public String getAccMinAge() {
        return accMinAge;
    }

    public void setAccMinAge(String accMinAge) {
        this.accMinAge = accMinAge;
    }

    public String getAccOccupation() {
        return accOccupation;
    }

    public void setAccOccupation(String accOccupation) {
        this.accOccupation = accOccupation;
    }

    public String getAccSex() {
        return accSex;
    }

    public void setAccSex(String accSex) {
        this.accSex = accSex;
    }

    public BusinessConfig getBusinessConfig() {
        return businessConfig;
    }

    public void setBusinessConfig(BusinessConfig businessConfig) {
        this.businessConfig = businessConfig;
    }

    public InsuranceEntity() {

    }

    /**
     * Copy constructor. other must not be null. Lists always come out non-null, even when other's
     * are null, and their options are copied one by one. Strings are shared.
     */
    public InsuranceEntity(InsuranceEntity other) {
        isValidAccordingToInsuredEntityAndInsuranceEntity = other.isValidAccordingToInsuredEntityAndInsuranceEntity;
        accMaxAge = other.accMaxAge;
        accMinAge = other.accMinAge;
        accOccupation = other.accOccupation;
        accSex = other.accSex;
        businessConfig = new BusinessConfig(other.businessConfig);
        shouldSaveClient = other.shouldSaveClient;
        brandId = other.brandId;
        productId = other.productId;
        productName = other.productName;
        isMain = other.isMain;
        thumbnail = other.thumbnail;
        description = other.description;
        sort = other.sort;
        // The named options and the featureData entries are copied separately, so in the copy they
        // are different objects even when they were the same object in other; reparseFeatureData
        // links them again.
        coverage = new InsuranceOption(other.coverage);
        premium = new InsuranceOption(other.premium);
        coveragePeriod = new InsuranceOption(other.coveragePeriod);
        paymentPeriod = new InsuranceOption(other.paymentPeriod);
        isEnabled = other.isEnabled;
        waringMessage = other.waringMessage;
        isBindingMain = other.isBindingMain;
        planCode = other.planCode;
        riskType = other.riskType;
        exemptCategory = other.exemptCategory;
        exemptType = other.exemptType;
        exemptPerson = other.exemptPerson;
        // Strings are immutable, so copying the references still gives an independent list.
        insuredIds = new ArrayList<String>();
        if (other.insuredIds != null) {
            for (String id : other.insuredIds) {
                insuredIds.add(id);
            }
        }
        exemptProduct = new ArrayList<>();
        if (other.exemptProduct != null) {
            for (String id : other.exemptProduct) {
                exemptProduct.add(id);
            }
        }
        featureData = new ArrayList<>();
        if (other.featureData != null) {
            for (InsuranceOption option : other.featureData) {
                featureData.add(new InsuranceOption(option));
            }
        }
        extraData = new ArrayList<>();
        if (other.extraData != null) {
            for (InsuranceOption option : other.extraData) {
                extraData.add(new InsuranceOption(option));
            }
        }
    }

    /**
     * exemptProduct is copied by the copy constructor but is not touched by the parse methods.
     */
    public List<String> exemptProduct;

}
