/*
 * Holds one brand with its logo, its names and the products listed under it.
 */
package com.calvivik.m.data.rxModel.apibean;

import java.util.List;

public class ApiPolicyProducts implements java.io.Serializable {
    private int brandId;
    private String minLogo;
    private String name;
    /**
     * Read as sent; nothing here ties it to the size of productItems.
     */
    private int productCount;
    private String shortName;
    /**
     * Null when the reply has no product list.
     */
    private List<ProductItemsBean> productItems;

    public int getBrandId() {
        return brandId;
    }

    public String getMinLogo() {
        return minLogo;
    }

    public String getName() {
        return name;
    }

    public int getProductCount() {
        return productCount;
    }

    public String getShortName() {
        return shortName;
    }

    public List<ProductItemsBean> getProductItems() {
        return productItems;
    }

}
