package com.calvivik.m.customer.event;

/**
 * A tape started playing in a TapeMessageView; others pause.
 */
public class TapeMessageViewEvent {
    public String uuid;

    public TapeMessageViewEvent(String uuid) {
        this.uuid = uuid;
    }
}
