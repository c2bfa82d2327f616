package com.calvivik.m.customer.event;

/**
 * A tape started playing in a TapeItemView; others pause.
 */
public class TapeViewEvent {
    public String uuid;

    public TapeViewEvent(String uuid) {
        this.uuid = uuid;
    }
}
