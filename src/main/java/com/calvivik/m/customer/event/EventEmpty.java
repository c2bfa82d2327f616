package com.calvivik.m.customer.event;

/**
 * Whether the customer proposal list is empty.
 */
public class EventEmpty {
    public boolean isEmpty;

    public EventEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }
}
