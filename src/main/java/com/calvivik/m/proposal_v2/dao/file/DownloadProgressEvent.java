package com.calvivik.m.proposal_v2.dao.file;

/**
 * Progress of a file download, posted on EventBus for every read of the body.
 */
public class DownloadProgressEvent {

    private long bytesRead;
    private long contentLength;
    private boolean done;

    public void setBytesRead(long bytesRead) {
        this.bytesRead = bytesRead;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
