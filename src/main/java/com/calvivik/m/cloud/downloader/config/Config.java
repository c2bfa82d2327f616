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
    public int getConnectTimeout() { return connectTimeout; }
    public int getReadTimeout() { return readTimeout; }
    public int getRetryDownloadCount() { return retryDownloadCount; }
    public long getProgressInterval() { return progressInterval; }
}
