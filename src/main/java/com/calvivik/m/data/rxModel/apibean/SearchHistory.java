/*
 * A read-only Serializable record of one past search: category, id, keyword and an insurance flag.
 */
package com.calvivik.m.data.rxModel.apibean;

public class SearchHistory implements java.io.Serializable {
    private int category;
    private String searchId;
    private String keyword;
    private int isOpenInsurance;

    public int getCategory() {
        return category;
    }

    public String getSearchId() {
        return searchId;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getIsOpenInsurance() {
        return isOpenInsurance;
    }

}
