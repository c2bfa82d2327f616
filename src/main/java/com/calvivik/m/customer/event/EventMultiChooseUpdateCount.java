package com.calvivik.m.customer.event;

/**
 * The number of selected customers changed.
 */
public class EventMultiChooseUpdateCount {
    public EventMultiChooseUpdateCount() {
    }
}
