package com.calvivik.m.customer.event;

/**
 * Search text typed in the customer chooser.
 */
public class EventCustomerChooseSearch {
    public String key;

    public EventCustomerChooseSearch(String key) {
        this.key = key;
    }
}
