/*
 * A Serializable search request that is mostly write-only: keyword, companyId and requestFrom have
 * setters but no getters. Only category can be read back.
 */
package com.calvivik.m.data.rxModel.apibean;

public class ProductSearchBean implements java.io.Serializable {
    private String keyword;
    /**
     * companyId and requestFrom are ints, so they default to 0 if their setters are never called.
     */
    private int companyId;
    private ProductSearchCategory category;
    private int requestFrom;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public ProductSearchCategory getCategory() {
        return category;
    }

    public void setCategory(ProductSearchCategory category) {
        this.category = category;
    }

    public void setRequestFrom(int requestFrom) {
        this.requestFrom = requestFrom;
    }

}
