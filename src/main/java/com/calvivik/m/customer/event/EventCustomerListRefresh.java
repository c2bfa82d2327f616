package com.calvivik.m.customer.event;

/**
 * The customer list must be reloaded from the server.
 */
public class EventCustomerListRefresh {
    public EventCustomerListRefresh() {
    }
}
