/*
 * Getter-only wrapper of one statement string, filled by deserialization or reflection.
 */
package com.calvivik.m.data.bean;

public class InsuranceStatement {
    private String insuranceStatement;

    public String getInsuranceStatement() {
        return insuranceStatement;
    }

}
