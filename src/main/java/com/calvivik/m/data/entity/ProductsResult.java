/*
 * Holds the public list products of CompanyProduct rows and nothing else.
 */
package com.calvivik.m.data.entity;

import java.util.List;

public class ProductsResult {
    public List<CompanyProduct> products;
}
