/*
 * Serializable holder of a company's id, full name, short name and logo URL, with a getter and
 * setter per field and no logic.
 */
package com.calvivik.m.customer.entity;

import java.io.Serializable;

/**
 * Insurance company (brand) of a policy.
 */
public class CompanyBean implements Serializable {
    private String id;
    private String name;
    private String shortName;
    private String logoUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

}
