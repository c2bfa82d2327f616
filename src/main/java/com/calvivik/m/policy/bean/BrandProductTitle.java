/*
 * A mutable Serializable bean with a getter and setter for each field except brandName, which can
 * be written but not read back. It carries a brand's logo, names, counts, flags and insurance URL
 * together with a list of ProductItemsBean.
 */
package com.calvivik.m.policy.bean;

import com.calvivik.m.data.rxModel.apibean.ProductItemsBean;

import java.io.Serializable;
import java.util.List;

/**
 * Header row of a brand's product list; passed between screens as a Serializable extra ("data").
 */
public class BrandProductTitle implements Serializable {
    private int brandId;
    private String minLogo;
    private String name;
    /**
     * brandName has a setter but no getter, so within this class it is only written and then
     * serialized.
     */
    private String brandName;
    private String shortName;
    private int productCount;
    /**
     * The list is stored and returned by reference, without copying. Serializing this bean also
     * serializes every ProductItemsBean in it, so each of their ProductTag lists must be
     * serializable too.
     */
    private List<ProductItemsBean> productItems;
    /**
     * openState and isOpenInsurance are copied from elsewhere as raw ints, and this class gives no
     * meaning to their values.
     */
    private int openState;
    private int isOpenInsurance;
    private String insureUrl;

    public int getBrandId() { return brandId; }
    public void setBrandId(int brandId) { this.brandId = brandId; }
    public String getMinLogo() { return minLogo; }
    public void setMinLogo(String minLogo) { this.minLogo = minLogo; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setBrandName(String brandName) { this.brandName = brandName; }
    public String getShortName() { return shortName; }
    public void setShortName(String shortName) { this.shortName = shortName; }
    public int getProductCount() { return productCount; }
    public void setProductCount(int productCount) { this.productCount = productCount; }
    public List<ProductItemsBean> getProductItems() { return productItems; }
    public void setProductItems(List<ProductItemsBean> productItems) { this.productItems = productItems; }
    public int getOpenState() { return openState; }
    public void setOpenState(int openState) { this.openState = openState; }
    public int getIsOpenInsurance() { return isOpenInsurance; }
    public void setIsOpenInsurance(int isOpenInsurance) { this.isOpenInsurance = isOpenInsurance; }
    public String getInsureUrl() { return insureUrl; }
    public void setInsureUrl(String insureUrl) { this.insureUrl = insureUrl; }
}
