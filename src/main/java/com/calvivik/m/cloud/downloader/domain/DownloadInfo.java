/*
 * Mutable state object shared by the download manager, its worker threads and the list UI.
 * Equality and hash use only the id, so two objects for the same url compare equal. Builder
 * creates new entries with status NONE and the current time; the name and source id, when not set,
 * are derived from the path on request.
 */
package com.calvivik.m.cloud.downloader.domain;

import java.io.File;
import java.io.Serializable;

/**
 * One download: url, target path, size and progress, status. The id is the url's hashCode. The
 * target file name is "&lt;sourceId&gt;_&lt;name&gt;" (see DownLoader), so the source id of a
 * download restored from the database is read back from the path.
 */
public class DownloadInfo implements Serializable {

    /**
     * These numbers are stored in the database, so changing one would misread saved rows.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_PREPARE_DOWNLOAD = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_WAIT = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_COMPLETED = 5;
    public static final int STATUS_ERROR = 6;
    public static final int STATUS_REMOVED = 7;

    private int id;
    private long createAt;
    private String uri;
    private String path;
    /**
     * 0 means the size is not known yet.
     */
    private long size;
    private long progress;
    private int status;
    private int supportRanges;
    /**
     * -1 means not known yet; getSourceId may replace it by parsing the path.
     */
    private int sourceId = -1;
    private String name;
    private String icon;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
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
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public void setName(String name) { this.name = name; }
    public void setSourceId(int sourceId) { this.sourceId = sourceId; }

    /** Source (course) id; read from the "&lt;sourceId&gt;_" prefix of the file name if not set. */
    public int getSourceId() {
        // A path ending in 12_lesson.data gives 12. A name with no '_' after its first character,
        // or a non-numeric prefix, leaves -1, and the parse is tried again on every call.
        if (sourceId < 0 && path != null) {
            String fileName = new File(path).getName();
            int underscore = fileName.indexOf('_');
            if (underscore > 0) {
                try {
                    sourceId = Integer.parseInt(fileName.substring(0, underscore));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return sourceId;
    }

    /** Display name: the recorded name, else the file name without the source-id prefix and ".data". */
    public String getName() {
        // A name that was set takes priority over anything derived from the path.
        if (name != null) {
            return name;
        }
        if (path == null) {
            return uri;
        }
        String fileName = new File(path).getName();
        int underscore = fileName.indexOf('_');
        // The prefix is stripped only when it parsed as a number: 12_lesson.data gives lesson,
        // while abc_x.data gives abc_x.
        if (underscore > 0 && getSourceId() >= 0) {
            fileName = fileName.substring(underscore + 1);
        }
        // DownLoader replaces the real extension with ".data"
        if (fileName.endsWith(".data")) {
            fileName = fileName.substring(0, fileName.length() - ".data".length());
        }
        return fileName;
    }

    /** Progress in percent (0-100). */
    public int getPercent() {
        // Unknown size: 100 if completed, otherwise 0.
        if (size <= 0) {
            return status == STATUS_COMPLETED ? 100 : 0;
        }
        // Multiplies before dividing, in long arithmetic, and truncates: 999 of 1000 bytes gives
        // 99.
        return (int) (progress * 100 / size);
    }

    public boolean isCompleted() {
        return status == STATUS_COMPLETED;
    }

    @Override
    public boolean equals(Object o) {
        // Identity is the id alone, matching hashCode, so objects rebuilt from the database match
        // those made by Builder for the same url.
        return o instanceof DownloadInfo && ((DownloadInfo) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public static class Builder {
        private String url;
        private String path;
        private int sourceId = -1;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setSourceId(int sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public DownloadInfo build() {
            if (url == null) {
                throw new IllegalArgumentException("url must not be null");
            }
            if (path == null) {
                throw new IllegalArgumentException("path must not be null");
            }
            DownloadInfo info = new DownloadInfo();
            info.setUri(url);
            info.setPath(path);
            // The same url always gives the same id, which is how a repeated download finds its
            // existing entry and database rows.
            info.setId(url.hashCode());
            info.setSourceId(sourceId);
            // createAt orders the lists returned by the manager's find methods.
            info.setCreateAt(System.currentTimeMillis());
            info.setStatus(STATUS_NONE);
            return info;
        }
    }
}
