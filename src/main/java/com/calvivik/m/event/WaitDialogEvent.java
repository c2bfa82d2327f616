package com.calvivik.m.event;

/**
 * Shows (show true) or hides the web pages' wait dialog.
 */
public class WaitDialogEvent {

    public boolean show;

    public WaitDialogEvent(boolean show) {
        this.show = show;
    }
}
