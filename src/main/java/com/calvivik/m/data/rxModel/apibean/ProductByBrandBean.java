/*
 * A read-only Serializable product reference: an int id, a name and a short name, all set only
 * through deserialization.
 */
package com.calvivik.m.data.rxModel.apibean;

public class ProductByBrandBean implements java.io.Serializable {
    private int productId;
    private String name;
    private String shortName;

    public int getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

}
