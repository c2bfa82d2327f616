/*
 * Serializable product summary read through getters; only the tag list has a setter, so every
 * other field is filled by deserialization.
 */
package com.calvivik.m.data.entity;

import java.util.ArrayList;
import java.util.List;

public class NewProductInfo implements java.io.Serializable {
    private int productId;
    private String name;
    private String shortName;
    private String brandShortName;
    private String description;
    private String thumbnail;
    private String productUrl;
    private String insuranceUrl;
    /**
     * An int flag rather than a boolean; this class gives its values no meaning.
     */
    private int isOpenInsurance;
    private boolean isMain;
    private ArrayList<ProductTag> tagInfo;

    public boolean isMain() {
        return isMain;
    }

    /**
     * Returns the stored list itself, typed as List, so changes made by a caller alter this
     * object; it is null when no tags were set.
     */
    public List<ProductTag> getTagInfo() {
        return tagInfo;
    }

    /**
     * Demands an ArrayList, the field's own type, which is Serializable like this class.
     */
    public void setTagInfo(ArrayList<ProductTag> tagInfo) {
        this.tagInfo = tagInfo;
    }
    public int getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getBrandShortName() {
        return brandShortName;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public String getInsuranceUrl() {
        return insuranceUrl;
    }

    public int getIsOpenInsurance() {
        return isOpenInsurance;
    }

}
