package com.calvivik.m.customer.event;

/**
 * The new-contact badge must be recounted.
 */
public class EventRefreshBadge {
    public EventRefreshBadge() {
    }
}
