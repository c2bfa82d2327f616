/*
 * Public-field row that ties a product id and its names to a company id.
 */
package com.calvivik.m.data.entity;

public class CompanyProduct {
    public int companyId;
    public int productId;
    public String name;
    public String shortName;
}
