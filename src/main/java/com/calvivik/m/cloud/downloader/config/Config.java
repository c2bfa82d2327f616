package com.calvivik.m.cloud.downloader.config;

/** Settings of the download manager (set once at application start). */
public class Config {
    /** downloads running at the same time */
    private int downloadThread = 2;
    private int connectTimeout = 10000;
    private int readTimeout = 10000;
    private int retryDownloadCount = 2;
    /** minimum time between two progress notifications */
    private long progressInterval = 500;

    public int getDownloadThread() { return downloadThread; }
    public void setDownloadThread(int downloadThread) { this.downloadThread = downloadThread; }
    public int getConnectTimeout() { return connectTimeout; }
    public void setConnectTimeout(int connectTimeout) { this.connectTimeout = connectTimeout; }
    public int getReadTimeout() { return readTimeout; }
    public void setReadTimeout(int readTimeout) { this.readTimeout = readTimeout; }
    public int getRetryDownloadCount() { return retryDownloadCount; }
    public void setRetryDownloadCount(int retryDownloadCount) { this.retryDownloadCount = retryDownloadCount; }
    public long getProgressInterval() { return progressInterval; }
    public void setProgressInterval(long progressInterval) { this.progressInterval = progressInterval; }
}
