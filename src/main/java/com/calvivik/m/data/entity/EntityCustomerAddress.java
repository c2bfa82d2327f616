/*
 * Address row that adds province, city, district, address line and postcode to the shared customer
 * row fields.
 */
package com.calvivik.m.data.entity;

public class EntityCustomerAddress extends ACustomerInfoItemContent {
    public String province;
    public String city;
    public String district;
    public String address;
    public String postcode;
}
