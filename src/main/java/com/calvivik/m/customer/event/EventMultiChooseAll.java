package com.calvivik.m.customer.event;

/**
 * Select every customer in multi-choose mode.
 */
public class EventMultiChooseAll {
    public EventMultiChooseAll() {
    }
}
