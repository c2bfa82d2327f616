/*
 * Reply of a customer detail call: data, or the error object.
 */
package com.calvivik.m.customer.net.json;

import com.calvivik.m.customer.entity.CustomerDetail;

public class CustomerDetailJson {
    public CustomerDetail data;
    public ErrorJson error;
}
