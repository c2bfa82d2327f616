/*
 * Email row: the shared customer row fields plus a ctype code and cvalue text.
 */
package com.calvivik.m.data.entity;

public class CustomerInfoItemEmailContent extends ACustomerInfoItemContent {
    public Integer ctype;
    public String cvalue;
}
