/*
 * Each of the four fields has its own setter and no getter; any field left unset stays 0, or null
 * for productName.
 */
package com.calvivik.m.policy.bean;

/** Request body of product/browse/create: one product view. */
public class ProductBrowseHistory {
    private int productId;
    private String productName;
    private int brandID;
    private int from;

    public void setProductId(int productId) { this.productId = productId; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setBrandID(int brandID) { this.brandID = brandID; }
    public void setFrom(int from) { this.from = from; }
}
