/*
 * Read-only holder for one row of the brand-product search reply; nothing in the class writes the
 * fields, so they keep whatever the reply parser stored and are only read back through the
 * getters.
 */
package com.calvivik.m.proposal_v2.dao.response;

import java.util.List;

/**
 * A product of a brand, as returned by the brand product search.
 */
public class ResponseBrandProduct {

    private int productId;
    private String productName;
    private int isEnable;
    private String warnMsg;
    private int brandId;
    private String brandShortName;
    private String brandName;
    /**
     * Null when the reply carries no labels; it is not replaced by an empty list.
     */
    private List<LabelInfo> tagInfo;
    /**
     * Boxed, so an absent value stays null; comparing it to an int unboxes it and throws on null.
     */
    private Integer isOpenInsurance;
    private String insuranceUrl;

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public String getWarnMsg() {
        return warnMsg;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getBrandShortName() {
        return brandShortName;
    }

    public String getBrandName() {
        return brandName;
    }

    public List<LabelInfo> getTagInfo() {
        return tagInfo;
    }

    public Integer getIsOpenInsurance() {
        return isOpenInsurance;
    }

    public String getInsuranceUrl() {
        return insuranceUrl;
    }
}
