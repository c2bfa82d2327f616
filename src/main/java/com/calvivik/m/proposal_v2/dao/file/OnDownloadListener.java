package com.calvivik.m.proposal_v2.dao.file;

/**
 * Outcome of RetroFileDownloader.download, delivered on the caller's Looper thread.
 */
public interface OnDownloadListener {

    void onFailure(int code, String message);

    /**
     * @param url      the downloaded url
     * @param filePath where the file was written
     */
    void onResponse(String url, String filePath);
}
