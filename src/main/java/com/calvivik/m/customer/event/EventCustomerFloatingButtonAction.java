package com.calvivik.m.customer.event;

/**
 * Asks the customer 360 screen for a FAB action: 0 attachment menu, 1 add note, 2 proposal, 3 policy.
 */
public class EventCustomerFloatingButtonAction {
    public int type;

    public EventCustomerFloatingButtonAction(int type) {
        this.type = type;
    }
}
