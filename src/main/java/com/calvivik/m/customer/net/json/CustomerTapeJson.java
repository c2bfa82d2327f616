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

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setTapeDuration(Long tapeDuration) {
        this.tapeDuration = tapeDuration;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

}
