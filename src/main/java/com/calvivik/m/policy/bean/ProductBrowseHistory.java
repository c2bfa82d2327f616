package com.calvivik.m.policy.bean;

/** Request body of product/browse/create: one product view. */
public class ProductBrowseHistory {
    private int productId;
    private String productName;
    private int brandID;
    private int from;

    public int getProductId() { return productId; }
    public void setProductId(int productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public int getBrandID() { return brandID; }
    public void setBrandID(int brandID) { this.brandID = brandID; }
    public int getFrom() { return from; }
    public void setFrom(int from) { this.from = from; }
}
