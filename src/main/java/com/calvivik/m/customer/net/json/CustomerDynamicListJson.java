/*
 * Reply holding a customer's dynamic entries in data, plus error.
 */
package com.calvivik.m.customer.net.json;

import java.util.List;

public class CustomerDynamicListJson {
    public List<CustomerDynamicJson> data;
    public ErrorJson error;
}
