/*
 * IM row: the shared customer row fields plus a ctype code and a cvalue string.
 */
package com.calvivik.m.data.entity;

public class CustomerInfoItemIMContent extends ACustomerInfoItemContent {
    public Integer ctype;
    public String cvalue;
}
