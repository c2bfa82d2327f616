package com.calvivik.m.customer.event;

/**
 * Leave multi-choose mode.
 */
public class EventMultiChooseOff {
    public EventMultiChooseOff() {
    }
}
