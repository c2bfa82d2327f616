/*
 * Search reply: customers in data, error object on failure.
 */
package com.calvivik.m.customer.net.json;

import com.calvivik.m.customer.entity.CustomerSimple;
import java.util.List;

public class CustomerSearchListJson {
    public List<CustomerSimple> data;
    public ErrorJson error;
}
