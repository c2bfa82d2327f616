package com.calvivik.m.customer.event;

/**
 * The customer list must be reloaded (without other side effects).
 */
public class EventCustomerListRefreshOnly {
    public EventCustomerListRefreshOnly() {
    }
}
