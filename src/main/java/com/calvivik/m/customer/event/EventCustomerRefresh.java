package com.calvivik.m.customer.event;

/**
 * One customer changed and must be reloaded.
 */
public class EventCustomerRefresh {
    public String customerId;

    public EventCustomerRefresh(String customerId) {
        this.customerId = customerId;
    }
}
