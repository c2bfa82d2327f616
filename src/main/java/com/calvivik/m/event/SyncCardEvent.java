package com.calvivik.m.event;

/**
 * The agent card changed: reloadCard = reload the card data, skipReload = the card page need not reload.
 */
public class SyncCardEvent {

    public boolean reloadCard;
    public boolean skipReload;

    public SyncCardEvent(boolean reloadCard, boolean skipReload) {
        this.reloadCard = reloadCard;
        this.skipReload = skipReload;
    }
}
