package com.calvivik.m.update;

/** Posted to control the running APK download; cancel = true stops it. */
public class DownloadEvent {
    public boolean cancel;

    public DownloadEvent(boolean cancel) {
        this.cancel = cancel;
    }
}
