package com.calvivik.m.homepage;

/** A new message / reminder arrived for the home screen. */
public class MessageEvent {
    public Object message;

    public MessageEvent() {
    }

    public MessageEvent(Object message) {
        this.message = message;
    }
}
