/*
 * Row holding one thread's share of a download: downloadInfoId links it to the download's id,
 * threadId tells the threads of that download apart, and start, end and progress place that
 * thread's byte range and how far it has got.
 */
package com.calvivik.m.cloud.bean;

/** greenDAO entity (table MyDownloadThreadInfoLocal): byte range handled by one download thread. */
public class MyDownloadThreadInfoLocal {
    /**
     * Key of this row itself, separate from downloadInfoId.
     */
    private long id;
    private int threadId;
    /**
     * Holds the int DownloadInfo id (the url's hashCode), so it is an int here, unlike the long id
     * of MyDownloadInfLocal.
     */
    private int downloadInfoId;
    private String uri;
    private long start;
    private long end;
    /**
     * Kept separately from start and end, so the range bounds stay fixed while progress moves.
     */
    private long progress;

    public MyDownloadThreadInfoLocal() {
    }

    public MyDownloadThreadInfoLocal(long id, int threadId, int downloadInfoId, String uri, long start,
                                     long end, long progress) {
        this.id = id;
        this.threadId = threadId;
        this.downloadInfoId = downloadInfoId;
        this.uri = uri;
        this.start = start;
        this.end = end;
        this.progress = progress;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getThreadId() { return threadId; }
    public void setThreadId(int threadId) { this.threadId = threadId; }
    public int getDownloadInfoId() { return downloadInfoId; }
    public void setDownloadInfoId(int downloadInfoId) { this.downloadInfoId = downloadInfoId; }
    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
    public long getStart() { return start; }
    public void setStart(long start) { this.start = start; }
    public long getEnd() { return end; }
    public void setEnd(long end) { this.end = end; }
    public long getProgress() { return progress; }
    public void setProgress(long progress) { this.progress = progress; }
}
