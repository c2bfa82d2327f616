package com.calvivik.m.proposal_v2.bean;

import java.io.Serializable;

/**
 * One option of a product (featureData item): fieldName is the key the calculator page uses
 * (Coverage, Premium, CoveragePeriod, PaymentPeriod or an extra one), displayName the text shown,
 * value the raw value.
 */
public class InsuranceOption implements Serializable {

    public String displayName;
    public String fieldName;
    public String value;

    public InsuranceOption() {
    }

    /**
     * Copy constructor; a null source gives an empty option.
     */
    public InsuranceOption(InsuranceOption other) {
        if (other != null) {
            displayName = other.displayName;
            fieldName = other.fieldName;
            value = other.value;
        }
    }

    @Override
    public String toString() {
        return "InsuranceOption{displayName='" + displayName + "', fieldName='" + fieldName + "', value='" + value + "'}";
    }
}
