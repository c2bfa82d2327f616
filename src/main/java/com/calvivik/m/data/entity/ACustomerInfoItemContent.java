package com.calvivik.m.data.entity;

/** Base of the customer detail rows kept in customer_contact / customer_address. */
public class ACustomerInfoItemContent implements java.io.Serializable {
    public String uuid;
    public String customerUUId;
    public String classification;
    public String description;
    public Integer isDefault;
    public Integer ChangeStatus;
}
