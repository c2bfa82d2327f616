/*
 * A Serializable product list entry that holds ids, names, an age range as text, images, URLs,
 * flags and a list of ProductTag. Only brandId and tagInfo have setters, so every other field
 * comes only from deserialization. The getters return the stored references without copying.
 */
package com.calvivik.m.data.rxModel.apibean;

import com.calvivik.m.data.entity.ProductTag;
import java.util.ArrayList;
import java.util.List;

public class ProductItemsBean implements java.io.Serializable {
    private int productId;
    private String name;
    private String shortName;
    private int brandId;
    private String brandShortName;
    private String categoryName;
    private String accMinAgeName;
    private String accMaxAgeName;
    private String thumbnail;
    private String productUrl;
    private String insuranceUrl;
    private int isOpenInsurance;
    private int channel;
    private String isNew;
    /**
     * This field is typed as ArrayList rather than List. getTagInfo hands back this same object,
     * so changes made to it show up in this bean. Serializing the bean works only if every
     * ProductTag in the list is serializable as well.
     */
    private ArrayList<ProductTag> tagInfo;

    public int getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public int getBrandId() {
        return brandId;
    }

    /**
     * brandId is one of only two fields that can be overwritten after deserialization, which lets
     * a caller tag an entry with a brand.
     */
    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandShortName() {
        return brandShortName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getAccMinAgeName() {
        return accMinAgeName;
    }

    public String getAccMaxAgeName() {
        return accMaxAgeName;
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

    public int getChannel() {
        return channel;
    }

    public String getIsNew() {
        return isNew;
    }

    public ArrayList<ProductTag> getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(ArrayList<ProductTag> tagInfo) {
        this.tagInfo = tagInfo;
    }

}
