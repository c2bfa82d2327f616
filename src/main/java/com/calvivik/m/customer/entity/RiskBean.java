package com.calvivik.m.customer.entity;

import java.io.Serializable;

/**
 * Main risk (insurance product) of a policy.
 */
public class RiskBean implements Serializable {
    private String id;
    private String name;
    private String shortName;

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

    /**
     * The short name when there is one, else the full name.
     */
    public String getRiskName() {
        return shortName != null && shortName.length() > 0 ? shortName : name;
    }

}
