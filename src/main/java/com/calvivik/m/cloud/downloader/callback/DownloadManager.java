/*
 * Keeps an in-memory map of downloads, filled from the database on first use, and runs each
 * started download as a DownloadTask on a fixed thread pool sized by the config. download, resume
 * and pause move an entry between waiting, running and paused states. Each step is recorded
 * through save so a later process can restore it, and announced through notifyChanged. The tasks
 * map holds the Future of every queued or running task; its entry is what blocks a second start,
 * and cancel(true) interrupts the worker, which checks the interrupt between network steps and
 * between reads. Worker threads change the same DownloadInfo objects that callers and the UI hold.
 */
package com.calvivik.m.cloud.downloader.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calvivik.m.cloud.bean.MyBusinessInfLocal;
import com.calvivik.m.cloud.bean.MyDownloadInfLocal;
import com.calvivik.m.cloud.db.DBController;
import com.calvivik.m.cloud.downloader.config.Config;
import com.calvivik.m.cloud.downloader.domain.DownloadInfo;
import com.calvivik.m.cloud.event.DownloadStatusChanged;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Downloads files to disk in the background with resume (HTTP Range), keeps their state in the
 * database (DBController) and posts {@link DownloadStatusChanged} on the main thread on every
 * status change and, at most every {@link Config#getProgressInterval()} ms, on progress.
 */
public class DownloadManager {

    private final Context context;
    private final Config config;
    /**
     * The pool has at least 1 thread even if the config gives 0 or less; downloads started beyond
     * the pool size wait in the queue with status WAIT.
     */
    private final ExecutorService executor;
    /**
     * Events are posted through this handler, so subscribers always receive them on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** all known downloads by id, in creation order */
    private final Map<Integer, DownloadInfo> downloads = Collections.synchronizedMap(new LinkedHashMap<Integer, DownloadInfo>());
    /**
     * An id is present from start until its task ends, is paused or is removed. ConcurrentHashMap
     * because worker threads remove their own entry.
     */
    private final Map<Integer, Future<?>> tasks = new ConcurrentHashMap<>();
    /**
     * Guarded by the synchronized ensureLoaded.
     */
    private boolean loaded;

    public DownloadManager(Context context, Config config) {
        this.context = context;
        this.config = config;
        this.executor = Executors.newFixedThreadPool(Math.max(1, config.getDownloadThread()));
    }

    /** Reads the saved downloads once; those cut off by the last exit are shown paused. */
    private synchronized void ensureLoaded() {
        if (loaded) {
            return;
        }
        // Set before the read, so if the database throws, the manager carries on with whatever was
        // loaded and never tries again.
        loaded = true;
        try {
            DBController db = DBController.getInstance();
            for (MyDownloadInfLocal local : db.findAllDownloadInfo()) {
                DownloadInfo info = new DownloadInfo();
                // Ids are url hashCodes, stored from an int, so the cast back loses nothing.
                info.setId((int) local.getId());
                info.setCreateAt(local.getCreateAt());
                info.setUri(local.getUri());
                info.setPath(local.getPath());
                info.setSize(local.getSize());
                info.setProgress(local.getProgress());
                info.setSupportRanges(local.getSupportRanges());
                int status = local.getStatus();
                // A process exit leaves no task running, so an active state on disk is stale. For
                // example, a row saved as DOWNLOADING (2) is loaded as PAUSED (4), and the user
                // can resume it.
                if (status == DownloadInfo.STATUS_DOWNLOADING || status == DownloadInfo.STATUS_WAIT
                        || status == DownloadInfo.STATUS_PREPARE_DOWNLOAD) {
                    status = DownloadInfo.STATUS_PAUSED;
                }
                info.setStatus(status);
                // Name and icon live in a separate table under the same id; without a row, getName
                // falls back to the path.
                MyBusinessInfLocal business = db.findMyBusinessInfo(local.getId());
                if (business != null) {
                    info.setName(business.getName());
                    info.setIcon(business.getIcon());
                }
                downloads.put(info.getId(), info);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Starts (or continues) a download. A finished download with the same id is kept as it is. */
    public void download(DownloadInfo downloadInfo) {
        // Load first so a download restored from disk is found and reused instead of being
        // replaced by the caller's new object.
        ensureLoaded();
        // An existing entry wins: the caller's object is ignored, and the stored one, with its
        // progress, is started.
        DownloadInfo info = downloads.get(downloadInfo.getId());
        if (info == null) {
            info = downloadInfo;
            downloads.put(info.getId(), info);
        } else if (info.isCompleted() && new File(info.getPath()).exists()) {
            // Completed and the file is still present: nothing is started and no event is posted.
            return;
        } else if (info.isCompleted()) {
            // the cached file was deleted from disk: fetch it again
            info.setProgress(0);
        }
        // Reached for new, paused, failed and re-fetched entries; start itself skips ids that are
        // already queued or running.
        start(info);
    }

    private void start(DownloadInfo info) {
        // Prevents a second task for the same id when download or resume is called twice.
        if (tasks.containsKey(info.getId())) {
            return;
        }
        // Marked WAIT, saved and announced before submitting, because the pool may not run the
        // task at once.
        info.setStatus(DownloadInfo.STATUS_WAIT);
        save(info);
        notifyChanged(info);
        tasks.put(info.getId(), executor.submit(new DownloadTask(info)));
    }

    public void pause(DownloadInfo downloadInfo) {
        // Unlike download, this does not load from the database first; an id not in the map
        // resolves to the passed object itself.
        DownloadInfo info = get(downloadInfo);
        Future<?> task = tasks.remove(info.getId());
        if (task != null) {
            // cancel(true) interrupts the worker, which then returns without writing its own final
            // status.
            task.cancel(true);
        }
        // A task that finished just before the pause keeps its COMPLETED status.
        if (!info.isCompleted()) {
            info.setStatus(DownloadInfo.STATUS_PAUSED);
            save(info);
            notifyChanged(info);
        }
    }

    public void resume(DownloadInfo downloadInfo) {
        DownloadInfo info = get(downloadInfo);
        if (!info.isCompleted()) {
            start(info);
        }
    }

    /** Stops the download and forgets it (the file on disk is left to the caller). */
    public void remove(DownloadInfo downloadInfo) {
        ensureLoaded();
        DownloadInfo info = get(downloadInfo);
        Future<?> task = tasks.remove(info.getId());
        if (task != null) {
            task.cancel(true);
        }
        // save skips objects marked REMOVED, so this status keeps the deleted row from being
        // written again by this manager.
        info.setStatus(DownloadInfo.STATUS_REMOVED);
        downloads.remove(info.getId());
        DBController db = DBController.getInstance();
        // Both rows share the download id; the file on disk is left in place.
        db.deleteDownloadInfo(info.getId());
        db.deleteMyBusinessInfo(info.getId());
        // Posted after the removal, so listeners see STATUS_REMOVED and can drop the row.
        notifyChanged(info);
    }

    /**
     * Prefers the manager's own object so changes reach the instance the worker updates.
     */
    private DownloadInfo get(DownloadInfo downloadInfo) {
        DownloadInfo info = downloads.get(downloadInfo.getId());
        return info == null ? downloadInfo : info;
    }

    public DownloadInfo getDownloadById(int id) {
        ensureLoaded();
        return downloads.get(id);
    }

    /**
     * Linear scan in map order that returns the first match. getSourceId may parse the id from the
     * file name on its first call.
     */
    public DownloadInfo getDownloadBySourceId(int sourceId) {
        ensureLoaded();
        // Iterating over a synchronizedMap's view requires holding the map's own lock.
        synchronized (downloads) {
            for (DownloadInfo info : downloads.values()) {
                if (info.getSourceId() == sourceId) {
                    return info;
                }
            }
        }
        return null;
    }

    public List<DownloadInfo> findAllDownloading() {
        return find(false);
    }

    public List<DownloadInfo> findAllDownloaded() {
        return find(true);
    }

    /**
     * Splits on the completed flag alone, so waiting, paused and failed entries all count as
     * downloading. The returned list is new and sorted by createAt, oldest first, but its entries
     * are the live shared objects.
     */
    private List<DownloadInfo> find(boolean completed) {
        ensureLoaded();
        List<DownloadInfo> list = new ArrayList<>();
        synchronized (downloads) {
            for (DownloadInfo info : downloads.values()) {
                if (info.isCompleted() == completed) {
                    // Fills in name and icon for entries that had no business row when they were
                    // loaded.
                    fillBusinessInfo(info);
                    list.add(info);
                }
            }
        }
        Collections.sort(list, new Comparator<DownloadInfo>() {
            @Override
            public int compare(DownloadInfo a, DownloadInfo b) {
                return Long.compare(a.getCreateAt(), b.getCreateAt());
            }
        });
        return list;
    }

    /**
     * Name and cover come from the MyBusinessInfLocal record DownLoader saves right after starting
     * a download, so they are looked up until found.
     */
    private void fillBusinessInfo(DownloadInfo info) {
        // A null icon means the lookup has not found a row yet. A found row always leaves a
        // non-null icon, so later calls return here at once.
        if (info.getIcon() != null) {
            return;
        }
        MyBusinessInfLocal business = DBController.getInstance().findMyBusinessInfo(info.getId());
        if (business != null) {
            info.setName(business.getName());
            info.setIcon(business.getIcon() == null ? "" : business.getIcon());
        }
    }

    private void save(DownloadInfo info) {
        // Removed downloads are never written, so this method does not re-create rows that remove
        // deleted.
        if (info.getStatus() == DownloadInfo.STATUS_REMOVED) {
            return;
        }
        // Builds a fresh entity each time; insertOrReplace overwrites the row with the same id.
        DBController.getInstance().createOrUpdateDownloadInfo(new MyDownloadInfLocal(info.getId(),
                info.getCreateAt(), info.getUri(), info.getPath(), info.getSize(), info.getProgress(),
                info.getStatus(), info.getSupportRanges()));
    }

    private void notifyChanged(final DownloadInfo info) {
        // Callers include worker threads, and posting moves delivery to the main thread. The event
        // carries the live object, so its fields may have moved on by the time a subscriber reads
        // them.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new DownloadStatusChanged(info));
            }
        });
    }

    /** Fetches one file into its path, resuming from the bytes already on disk. */
    private class DownloadTask implements Runnable {
        private final DownloadInfo info;

        DownloadTask(DownloadInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            // Counts failed attempts. With the default retry count of 2, a download gets 3
            // attempts before ERROR: tries reaches 3, and 3 > 2.
            int tries = 0;
            while (true) {
                try {
                    fetch();
                    // Also reached when the server answers 416 to a resume, which treats the file
                    // as complete.
                    info.setStatus(DownloadInfo.STATUS_COMPLETED);
                    break;
                } catch (InterruptedException e) {
                    return; // paused or removed: the caller has set the status
                } catch (IOException e) {
                    e.printStackTrace();
                    // An interrupt can surface as an IOException rather than an
                    // InterruptedException; the flag tells a pause apart from a network failure.
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    if (++tries > config.getRetryDownloadCount()) {
                        info.setStatus(DownloadInfo.STATUS_ERROR);
                        break;
                    }
                }
            }
            // Drops its own Future first so a later download or resume can start a new task.
            tasks.remove(info.getId());
            // Stores the final state, COMPLETED or ERROR.
            save(info);
            notifyChanged(info);
        }

        /**
         * One attempt: take the resume point from the file length, send the request, then stream
         * the body into the file.
         */
        private void fetch() throws IOException, InterruptedException {
            File file = new File(info.getPath());
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // The resume point is the length on disk. Progress is lowered to match: a saved
            // progress of 5000 with 3000 bytes on disk restarts at 3000, while 5000 bytes on disk
            // with progress 3000 requests from 5000 and sets progress there below.
            long start = file.exists() ? file.length() : 0;
            if (start < info.getProgress()) {
                info.setProgress(start);
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(info.getUri()).openConnection();
            conn.setConnectTimeout(config.getConnectTimeout());
            conn.setReadTimeout(config.getReadTimeout());
            // Range is sent only for a partial file; 3000 bytes on disk sends bytes=3000-.
            if (start > 0) {
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            }
            // Checked before the blocking request, so a pause that arrives while the task is
            // starting ends the attempt early.
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedException();
            }
            info.setStatus(DownloadInfo.STATUS_PREPARE_DOWNLOAD);
            notifyChanged(info);
            try {
                // getResponseCode sends the request and blocks for up to the configured timeouts.
                int code = conn.getResponseCode();
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException();
                }
                if (code == 416 && start > 0) {
                    // range past the end: the file on disk is already complete
                    info.setSize(start);
                    info.setProgress(start);
                    // A normal return lets run mark the download COMPLETED and save it.
                    return;
                }
                // Any other status, such as 404, throws an IOException and counts as a failed
                // attempt toward the retry limit.
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + code + " for " + info.getUri());
                }
                boolean partial = code == HttpURLConnection.HTTP_PARTIAL;
                // A 200 reply to a Range request means the whole body follows; start from 0, and
                // setLength below discards the old bytes.
                if (!partial) {
                    start = 0; // server sends the whole file
                }
                info.setSupportRanges(partial || "bytes".equals(conn.getHeaderField("Accept-Ranges")) ? 1 : 0);
                // getContentLength is -1 when the length is unknown, and size then stays 0 until
                // the end. A resume at 3000 with 7000 bytes left gives size 10000.
                long length = conn.getContentLength();
                info.setSize(length < 0 ? 0 : start + length);
                info.setProgress(start);
                info.setStatus(DownloadInfo.STATUS_DOWNLOADING);
                // Saved before streaming, so size and range support survive an interrupted run.
                save(info);
                notifyChanged(info);

                InputStream in = conn.getInputStream();
                RandomAccessFile out = new RandomAccessFile(file, "rw");
                try {
                    // Truncates to the resume point, dropping any bytes after it (all of them on a
                    // full 200 reply).
                    out.setLength(start);
                    out.seek(start);
                    byte[] buffer = new byte[8192];
                    long lastNotify = System.currentTimeMillis();
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        // Checked after each read of up to 8192 bytes, so a pause takes effect as
                        // soon as the read in progress returns.
                        if (Thread.currentThread().isInterrupted()) {
                            throw new InterruptedException();
                        }
                        out.write(buffer, 0, n);
                        info.setProgress(info.getProgress() + n);
                        long now = System.currentTimeMillis();
                        // Throttle: with the default 500 ms interval, a fast download saves and
                        // posts at most about twice a second.
                        if (now - lastNotify >= config.getProgressInterval()) {
                            lastNotify = now;
                            save(info);
                            notifyChanged(info);
                        }
                    }
                    // When the length was unknown, the bytes received become the size.
                    if (info.getSize() <= 0) {
                        info.setSize(info.getProgress());
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
        }
    }
}
