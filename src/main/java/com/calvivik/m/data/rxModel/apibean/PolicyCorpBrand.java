/*
 * A read-only Serializable description of one brand: its names, its logos, a creation time as
 * text, a product count, two int state flags and an insurance URL. It has no setters or
 * constructor, so the private fields are filled only by reflection-based deserialization.
 * Otherwise they keep the defaults 0 and null.
 */
package com.calvivik.m.data.rxModel.apibean;

public class PolicyCorpBrand implements java.io.Serializable {
    private int brandId;
    private String brandName;
    private String brandShortName;
    private String miniLogo;
    private String logo;
    private String createTime;
    private int productCount;
    private int openState;
    private int isOpenInsurance;
    private String insureUrl;

    public int getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandShortName() {
        return brandShortName;
    }

    public String getMiniLogo() {
        return miniLogo;
    }

    public String getLogo() {
        return logo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getProductCount() {
        return productCount;
    }

    public int getOpenState() {
        return openState;
    }

    public int getIsOpenInsurance() {
        return isOpenInsurance;
    }

    public String getInsureUrl() {
        return insureUrl;
    }

}
