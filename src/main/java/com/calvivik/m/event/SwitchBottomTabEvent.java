package com.calvivik.m.event;

/**
 * Switches the main bottom bar to tabIndex.
 */
public class SwitchBottomTabEvent {

    public int tabIndex;

    public SwitchBottomTabEvent() {
    }
}
