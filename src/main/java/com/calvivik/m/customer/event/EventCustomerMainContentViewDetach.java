package com.calvivik.m.customer.event;

/**
 * The customer list view left the window.
 */
public class EventCustomerMainContentViewDetach {
    public EventCustomerMainContentViewDetach() {
    }
}
