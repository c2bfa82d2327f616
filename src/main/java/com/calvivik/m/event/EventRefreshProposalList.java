package com.calvivik.m.event;

/**
 * Asks the customer proposal lists to reload.
 */
public class EventRefreshProposalList {

    public EventRefreshProposalList() {
    }
}
