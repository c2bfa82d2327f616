/*
 * Lazily creates and keeps one DownloadManager for the process. Only the first call's config
 * counts, and later calls get the same manager whatever config they pass.
 */
package com.calvivik.m.cloud.downloader;

import android.content.Context;

import com.calvivik.m.cloud.downloader.callback.DownloadManager;
import com.calvivik.m.cloud.downloader.config.Config;

/** Holds the one DownloadManager of the process. */
public class DownloadService {

    private static DownloadManager downloadManager;

    public static synchronized DownloadManager getDownloadManager(Context context, Config config) {
        if (downloadManager == null) {
            // Keeps the application context rather than the caller's, so the long-lived manager
            // holds no Activity.
            downloadManager = new DownloadManager(context.getApplicationContext(),
                    config == null ? new Config() : config);
        }
        return downloadManager;
    }

    public static DownloadManager getDownloadManager(Context context) {
        return getDownloadManager(context, null);
    }
}
