/*
 * A mutable record that BeanCustomerTapeDao reads and writes. The full constructor builds an
 * entity when a row is loaded. The setters refresh an existing instance, and setId receives the
 * row id after an insert.
 */
package com.calvivik.m.data.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A voice note (tape) of a customer note, kept locally by greenDAO (BeanCustomerTapeDao):
 * local file, owning note, server id once uploaded, creation time and length in seconds.
 */
public class BeanCustomerTape implements Serializable {

    /**
     * Row key. It stays null until an insert, when BeanCustomerTapeDao writes the new row id here.
     * While it is null, hasKey reports no key.
     */
    private Long id;
    private String uuid;
    private String noteUuid;
    private String serverId;
    private String filePath;
    /**
     * Null is allowed and is stored as a NULL column; otherwise the value is kept as epoch
     * milliseconds.
     */
    private Date createTime;
    /**
     * Primitive, so it defaults to 0 and is always bound to its NOT NULL column.
     */
    private int tapeDuration;

    /**
     * No-argument constructor for callers that fill the fields through setters.
     */
    public BeanCustomerTape() {
    }

    /**
     * The parameter order follows column positions 0 to 6 of BeanCustomerTapeDao.Properties, which
     * readEntity relies on when it builds an entity from a cursor.
     */
    public BeanCustomerTape(Long id, String uuid, String noteUuid, String serverId, String filePath,
                            Date createTime, int tapeDuration) {
        this.id = id;
        this.uuid = uuid;
        this.noteUuid = noteUuid;
        this.serverId = serverId;
        this.filePath = filePath;
        this.createTime = createTime;
        this.tapeDuration = tapeDuration;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNoteUuid() {
        return noteUuid;
    }

    public void setNoteUuid(String noteUuid) {
        this.noteUuid = noteUuid;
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

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public int getTapeDuration() {
        return tapeDuration;
    }

    public void setTapeDuration(int tapeDuration) {
        this.tapeDuration = tapeDuration;
    }
}
