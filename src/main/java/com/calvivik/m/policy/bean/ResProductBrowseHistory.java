/*
 * Holds the new browse record's id as a string, readable only through its getter.
 */
package com.calvivik.m.policy.bean;

/** Reply of product/browse/create. */
public class ResProductBrowseHistory {
    private String productBrowseHistoryId;

    public String getProductBrowseHistoryId() { return productBrowseHistoryId; }
}
