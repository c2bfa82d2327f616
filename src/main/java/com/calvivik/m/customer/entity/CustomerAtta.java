/*
 * Serializable transfer object of one customer attachment. Every field is a string except
 * lastUpdateTime. hashKey has only a setter and lastUpdateTime only a getter, so nothing in this
 * class can set lastUpdateTime.
 */
package com.calvivik.m.customer.entity;

import java.io.Serializable;

/**
 * Customer attachment as sent to / read from the server. fileType is the numeric FileType code,
 * content the size in bytes, path the OSS url.
 */
public class CustomerAtta implements Serializable {
    private String attachmentId;
    private String customerId;
    private String fileName;
    private String fileType;
    private String path;
    /**
     * The size is kept as a string, so callers must parse it before doing any arithmetic.
     */
    private String content;
    private String remark;
    private String hashKey;
    private String servUrl;
    /**
     * Boxed Long, so it reads as null when the value was never filled.
     */
    private Long lastUpdateTime;

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public String getServUrl() {
        return servUrl;
    }

    public void setServUrl(String servUrl) {
        this.servUrl = servUrl;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

}
