package com.calvivik.m.customer.net.json;

import java.io.Serializable;

/**
 * Voice tape of a note: filePath is the OSS url once uploaded (a local path before),
 * tapeDuration in ms, createTime in ms.
 */
public class CustomerTapeJson implements Serializable {
    public String uuid;
    public String noteId;
    public String serverId;
    public String filePath;
    public Long tapeDuration;
    public Long createTime;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Long getTapeDuration() {
        return tapeDuration;
    }

    public void setTapeDuration(Long tapeDuration) {
        this.tapeDuration = tapeDuration;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

}
