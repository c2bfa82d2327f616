package com.calvivik.m.customer.event;

import com.calvivik.m.customer.entity.CustomerSimple;
import com.calvivik.m.customer.model.CustomerModelNew;

/**
 * A customer was picked in choose mode (from=100). customer is the list row; model is used when no row is set.
 */
public class EventACustomerChoosen {
    public CustomerSimple customer;
    public CustomerModelNew model;

    public EventACustomerChoosen() {
    }
}
