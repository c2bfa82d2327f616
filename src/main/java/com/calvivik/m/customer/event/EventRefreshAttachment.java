package com.calvivik.m.customer.event;

/**
 * Reload the attachment list; showRefresh shows the refresh indicator.
 */
public class EventRefreshAttachment {
    public boolean showRefresh;

    public EventRefreshAttachment(boolean showRefresh) {
        this.showRefresh = showRefresh;
    }
}
