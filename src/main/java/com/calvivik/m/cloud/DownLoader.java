/*
 * Starts a file download and records it in the local database. beginDownload makes sure the
 * download directory exists and builds a target path from the parent id and an altered file name.
 * It hands that path to the shared DownloadManager, then stores a local record keyed by the URL's
 * hashCode.
 */
package com.calvivik.m.cloud;

import android.content.Context;

import com.calvivik.m.cloud.bean.MyBusinessInfLocal;
import com.calvivik.m.cloud.bean.MyBusinessInfo;
import com.calvivik.m.cloud.db.DBController;
import com.calvivik.m.cloud.downloader.DownloadService;
import com.calvivik.m.cloud.downloader.callback.DownloadManager;
import com.calvivik.m.cloud.downloader.domain.DownloadInfo;

import app.util.AppConstants;

import java.io.File;
import java.sql.SQLException;

public class DownLoader {
    private Context context;
    private static DownloadManager downloadManager;

    /**
     * The manager is looked up with the application context and kept in a static field, so every
     * DownLoader instance uses the most recently fetched manager.
     */
    public DownLoader(Context context) {
        this.context = context;
        this.downloadManager = DownloadService.getDownloadManager(context.getApplicationContext());
    }

    public void beginDownload(int parentResourceId, MyBusinessInfo currentItem) {
        downloadManager.getDownloadById(currentItem.getUrl().hashCode());
        File downloadDir = new File(AppConstants.downloadDir);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }

        String currentTaskFileName = currentItem.getName();
        // 简单做了个文件名称的转换：扩展名替换为 .data
        if (null != currentTaskFileName && currentTaskFileName.contains(".")) {
            // lastIndexOf finds the final dot. For "intro.v2.mp4" the extension is ".mp4" and the
            // name becomes "intro.v2.data". Names without a dot, and null names, skip this
            // renaming.
            String extension = currentTaskFileName.substring(currentTaskFileName.lastIndexOf("."),
                    currentTaskFileName.length());
            currentTaskFileName = currentTaskFileName
                    .replace(extension, ".data");
        }

        // For parent id 12 and "intro.data", the path is the download directory followed by
        // "/12_intro.data".
        String downloadPath = downloadDir.getAbsolutePath().concat("/")
                .concat(parentResourceId + "_")
                .concat(currentTaskFileName);

        DownloadInfo currentDwnInfo = new DownloadInfo.Builder().setSourceId(parentResourceId)
                .setUrl(currentItem.getUrl()).setPath(downloadPath).build();

        downloadManager.download(currentDwnInfo);


        MyBusinessInfLocal downInfo = new MyBusinessInfLocal(currentItem.getUrl().hashCode(),
                currentItem.getName(), currentItem.getIcon(), currentItem.getUrl());
        // A database failure is only printed. The download has already been queued, so it goes
        // ahead without a local record.
        try {
            DBController.getInstance().createOrUpdateMyDownloadInfo(downInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
