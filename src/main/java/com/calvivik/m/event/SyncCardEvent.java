package com.calvivik.m.event;

/**
 * The agent card changed: a = reload the card data, skipReload = the card page need not reload.
 */
public class SyncCardEvent {

    public boolean a;
    public boolean skipReload;

    public SyncCardEvent(boolean a, boolean skipReload) {
        this.a = a;
        this.skipReload = skipReload;
    }
}
