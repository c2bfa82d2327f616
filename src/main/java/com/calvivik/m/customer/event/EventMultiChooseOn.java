package com.calvivik.m.customer.event;

/**
 * Enter multi-choose mode.
 */
public class EventMultiChooseOn {
    public EventMultiChooseOn() {
    }
}
