/*
 * Flat database copy of a DownloadInfo's state, without name, icon or source id. DownloadManager
 * builds one in save and turns each loaded row back into a DownloadInfo in ensureLoaded. The
 * fields match DownloadInfo one for one, except that id is a long here and an int there, narrowed
 * back with a cast on load.
 */
package com.calvivik.m.cloud.bean;

/** greenDAO entity (table MyDownloadInfLocal): persisted state of one download. */
public class MyDownloadInfLocal {
    /**
     * Same value as the DownloadInfo id, the url's hashCode, and also the key of the
     * MyBusinessInfLocal row with the same file's name and icon.
     */
    private long id;
    private long createAt;
    private String uri;
    private String path;
    private long size;
    private long progress;
    /**
     * One of the DownloadInfo.STATUS_ constants; their numbers are what is stored.
     */
    private int status;
    /**
     * 1 when the server answered a range request with a partial reply or advertised byte ranges,
     * otherwise 0.
     */
    private int supportRanges;

    public MyDownloadInfLocal() {
    }

    public MyDownloadInfLocal(long id, long createAt, String uri, String path, long size, long progress,
                              int status, int supportRanges) {
        this.id = id;
        this.createAt = createAt;
        this.uri = uri;
        this.path = path;
        this.size = size;
        this.progress = progress;
        this.status = status;
        this.supportRanges = supportRanges;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getCreateAt() { return createAt; }
    public void setCreateAt(long createAt) { this.createAt = createAt; }
    public String getUri() { return uri; }
    public void setUri(String uri) { this.uri = uri; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public long getProgress() { return progress; }
    public void setProgress(long progress) { this.progress = progress; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getSupportRanges() { return supportRanges; }
    public void setSupportRanges(int supportRanges) { this.supportRanges = supportRanges; }
}
