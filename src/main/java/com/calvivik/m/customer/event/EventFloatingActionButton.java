package com.calvivik.m.customer.event;

/**
 * Show or hide the floating action button of the customer 360 screen.
 */
public class EventFloatingActionButton {
    public boolean visible;

    public EventFloatingActionButton(boolean visible) {
        this.visible = visible;
    }
}
