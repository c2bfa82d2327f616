/*
 * Holds a single public url string and has no other fields or behaviour.
 */
package com.calvivik.m.data.bean;

public class ProductCompareBean {
    public String url;
}
