package com.calvivik.m.cloud.event;

import com.calvivik.m.cloud.downloader.domain.DownloadInfo;

/** Posted (on the main thread) whenever a download's status or progress changes. */
public class DownloadStatusChanged {
    public DownloadInfo downloadInfo;

    public DownloadStatusChanged(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }
}
