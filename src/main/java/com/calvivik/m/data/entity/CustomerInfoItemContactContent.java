/*
 * Contact row: the inherited customer row fields plus a ctype code and cvalue text.
 */
package com.calvivik.m.data.entity;

public class CustomerInfoItemContactContent extends ACustomerInfoItemContent {
    public Integer ctype;
    public String cvalue;
}
