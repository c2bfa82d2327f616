package com.calvivik.m.customer.event;

/**
 * Clear the selection in multi-choose mode.
 */
public class EventMultiUnchooseAll {
    public EventMultiUnchooseAll() {
    }
}
