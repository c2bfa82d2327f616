/*
 * Serializable address entry of a customer, in public fields.
 */
package com.calvivik.m.customer.entity;

import java.io.Serializable;

public class CustomerAddress implements Serializable {
    public String uuid;
    public String customerId;
    public String details;
}
