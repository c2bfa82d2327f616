package com.calvivik.m.customer.entity;

import java.io.Serializable;

/**
 * Contact item of a customer: ctype 1 = cell phone, 2 = e-mail.
 */
public class CustomerContact implements Serializable {
    public String uuid;
    public String customerId;
    public Integer ctype;
    public String cvalue;
}
