/*
 * Getter-only, serializable record of a company id, name and mini logo url; with no setters,
 * deserialization or reflection fills it.
 */
package com.calvivik.m.data.bean;

/** A company the account can log in to. */
public class AccountCompanyInfo implements java.io.Serializable {
    private int companyId;
    private String companyName;
    private String miniLogoUrl;

    public int getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getMiniLogoUrl() {
        return miniLogoUrl;
    }

}
