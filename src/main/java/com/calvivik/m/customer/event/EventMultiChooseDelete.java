package com.calvivik.m.customer.event;

/**
 * Delete the selected customers.
 */
public class EventMultiChooseDelete {
    public EventMultiChooseDelete() {
    }
}
