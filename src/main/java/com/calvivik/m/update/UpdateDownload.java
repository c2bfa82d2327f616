/*
 * Downloads an APK from a URL on a worker thread into a ".tmp" file next to the target, renames it
 * to the target once the body has been read, then opens the system installer. Builder.start checks
 * and sets the static currentDownload under the class lock and calls run. run registers with
 * EventBus so that a DownloadEvent can set the cancelled flag, posts listener.start and starts the
 * worker, which calls fetch and then finish. finish unregisters, clears currentDownload and
 * reports cancel, failure or completion through the main-thread handler.
 */
package com.calvivik.m.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.sunglink.jdzyj.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.log.ToastUtils;
import app.update.DownloadListener;
import app.util.UriUtils;

/**
 * Downloads an APK in the background and opens the system installer when done. Progress goes to
 * the listener (on the main thread) and to a notification. Only one download runs at a time; a
 * {@link DownloadEvent} with cancel = true stops it.
 */
public class UpdateDownload {

    /**
     * Used by both notify and cancel, so the progress notification replaces itself and is then
     * removed.
     */
    private static final int NOTIFICATION_ID = 0x5d01;
    /**
     * Non-null while a download runs. Builder.start and setCurrentDownload both lock on
     * UpdateDownload.class, so the check-and-set and the reset in finish cannot interleave.
     */
    private static Object currentDownload;

    private final Builder builder;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written on whichever thread posts the DownloadEvent, and read by the worker loop and the
     * main-thread runnable in finish.
     */
    private volatile boolean cancelled;

    private UpdateDownload(Builder builder, Context context) {
        this.builder = builder;
        // This is the application context, which is also why install must add
        // FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
    }

    public static synchronized void setCurrentDownload(Object download) {
        currentDownload = download;
    }

    @Subscribe
    public void onEvent(DownloadEvent event) {
        // An event with cancel false is ignored. A cancel only takes effect at the next read in
        // fetch's loop.
        if (event != null && event.cancel) {
            cancelled = true;
        }
    }

    private void run() {
        // Registering before the worker starts means a cancel posted right after start is not
        // missed.
        EventBus.getDefault().register(this);
        final DownloadListener listener = builder.listener;
        // The main handler runs posts in order, so start always reaches the listener before any
        // onProgress.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.start();
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // apk stays null when fetch throws IOException (including a non-200 status or a
                // failed rename) or returns null after a cancel. finish tells these cases apart
                // with the cancelled flag.
                File apk = null;
                try {
                    apk = fetch();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                finish(apk);
            }
        }, "UpdateDownload").start();
    }

    private File target() {
        // For example, savePath "/x/app.apk" is used as is. savePath "/x/dl" with no saveDir
        // becomes the folder. With neither set, the external cache is used, or the internal cache
        // when there is no external one. The name comes from appName ("Foo" gives "Foo.apk"), else
        // from the URL's last segment (".../v2.apk" gives "v2.apk").
        if (!TextUtils.isEmpty(builder.savePath) && builder.savePath.endsWith(".apk")) {
            return new File(builder.savePath);
        }
        String dir = !TextUtils.isEmpty(builder.saveDir) ? builder.saveDir : builder.savePath;
        if (TextUtils.isEmpty(dir)) {
            dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir().getAbsolutePath()
                    : context.getCacheDir().getAbsolutePath();
        }
        String name = !TextUtils.isEmpty(builder.appName) ? builder.appName
                : Uri.parse(builder.url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = "update";
        }
        if (!name.endsWith(".apk")) {
            name = name + ".apk";
        }
        return new File(dir, name);
    }

    private File fetch() throws IOException {
        File file = target();
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // The target path only ever holds a complete download, because a partial body stays in the
        // ".tmp" file.
        File temp = new File(file.getAbsolutePath() + ".tmp");
        HttpURLConnection conn = (HttpURLConnection) new URL(builder.url).openConnection();
        // A timeout of zero or less leaves the connection's own default in place, matching the -1
        // the setters document.
        if (builder.connectTimeout > 0) {
            conn.setConnectTimeout(builder.connectTimeout);
        }
        if (builder.readTimeout > 0) {
            conn.setReadTimeout(builder.readTimeout);
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; before that the builder ignores the
        // channel id.
        if (nm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel("download", "下载", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "download")
                .setSmallIcon(builder.smallIcon > 0 ? builder.smallIcon : android.R.drawable.stat_sys_download)
                .setContentTitle(!TextUtils.isEmpty(builder.appName) ? builder.appName : context.getString(R.string.app_name))
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        if (builder.largeIcon > 0) {
            notification.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), builder.largeIcon));
        }
        try {
            int code = conn.getResponseCode();
            // Any status other than 200 becomes an IOException, which run catches, so the download
            // ends as failed.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            // This is -1 when the server sends no length; length then stays at or below zero and
            // no progress is reported.
            long length = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Returning null here still runs both finally blocks, so the streams close,
                    // the connection ends and the notification is removed.
                    if (cancelled) {
                        return null;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (length > 0) {
                        // done*100 is computed as a long, so large files don't overflow. For
                        // example, 1,000,000 of 2,000,000 bytes gives 50. Updates happen only when
                        // the percent changes, so at most 101 times rather than once per 8 KB
                        // chunk.
                        final int percent = (int) (done * 100 / length);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            if (nm != null) {
                                notification.setProgress(100, percent, false).setContentText(percent + "%");
                                nm.notify(NOTIFICATION_ID, notification.build());
                            }
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    if (builder.listener != null) {
                                        builder.listener.onProgress(percent);
                                    }
                                }
                            });
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
            if (nm != null) {
                nm.cancel(NOTIFICATION_ID);
            }
        }
        // File.renameTo behaves differently across platforms when the destination exists, so any
        // earlier file at the target is removed first.
        if (file.exists()) {
            file.delete();
        }
        if (!temp.renameTo(file)) {
            throw new IOException("cannot move " + temp + " to " + file);
        }
        return file;
    }

    private void finish(final File apk) {
        EventBus.getDefault().unregister(this);
        // The slot is cleared on the worker thread, so a new Builder.start can succeed before the
        // listener has heard the outcome.
        setCurrentDownload(null);
        post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = builder.listener;
                // Cancel takes priority: a cancel that arrives after fetch has returned a file
                // still reports cancel and skips install.
                if (cancelled) {
                    if (listener != null) {
                        listener.cancel();
                    }
                } else if (apk == null) {
                    if (listener != null) {
                        listener.onFailed();
                    } else {
                        // With no listener, only a failure gets a toast; cancel and success show
                        // nothing apart from the installer.
                        ToastUtils.showToast(context, "下载失败");
                    }
                } else {
                    if (listener != null) {
                        listener.onProgress(100);
                        // the listener has no completion callback: onFailed closes its progress dialog
                        listener.onFailed();
                    }
                    install(apk);
                }
            }
        });
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(UriUtils.getUriForFile(apk), "application/vnd.android.package-archive");
        // The read-grant flag lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(context, "无法打开安装程序");
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static class Builder {
        private final String url;
        private String saveDir;
        private String savePath;
        private String appName;
        private DownloadListener listener;
        /**
         * Both timeouts default to 15 seconds.
         */
        private int connectTimeout = 15000;
        private int readTimeout = 15000;
        /**
         * A value of -1 means the system download icon is used for the small icon and no large
         * icon is set.
         */
        private int smallIcon = -1;
        private int largeIcon = -1;

        private Builder(String url) {
            this.url = url;
        }

        public static Builder create(String url) {
            return new Builder(url);
        }

        public Builder setSaveDir(String saveDir) {
            this.saveDir = saveDir;
            return this;
        }

        public Builder setSavePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setListener(DownloadListener listener) {
            this.listener = listener;
            return this;
        }

        /** milliseconds; -1 = system default */
        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        /** milliseconds; -1 = system default */
        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setSmallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Builder setLargeIcon(int largeIcon) {
            this.largeIcon = largeIcon;
            return this;
        }

        /** Starts the download unless one is already running. */
        public void start(Context context) {
            // run only registers the subscriber, posts start and starts the thread before
            // returning, so the lock is not held while the download runs.
            synchronized (UpdateDownload.class) {
                if (currentDownload != null) {
                    ToastUtils.showToast(context, "正在下载中");
                    return;
                }
                UpdateDownload download = new UpdateDownload(this, context);
                currentDownload = download;
                download.run();
            }
        }
    }
}
