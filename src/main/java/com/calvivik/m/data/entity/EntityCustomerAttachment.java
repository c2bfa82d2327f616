/*
 * Attachment row whose public fields are the actual storage. Getters and setters mirror them, but
 * uuid, customerUUId, hashKey and ServUrl have getters only, and lastUpdateTime and ChangeStatus
 * have neither.
 */
package com.calvivik.m.data.entity;

/** Row of customer_attachment (filled by DatabaseManager through the public fields). */
public class EntityCustomerAttachment implements java.io.Serializable {
    public String uuid;
    public String customerUUId;
    public String fileName;
    public String fileType;
    public String path;
    public String content;
    public String remark;
    public String hashKey;
    public String ServUrl;
    /**
     * Boxed Long, so it can be null, whereas a primitive would read 0.
     */
    public Long lastUpdateTime;
    /**
     * Holds one of DBConstant's COLUMN_CHANGE_STATUS codes; a null value still counts as not
     * deleted under COLUMN_CHANGE_STATUS_NOT_DELETE.
     */
    public Integer ChangeStatus;

    public String getUuid() {
        return uuid;
    }

    public String getCustomerUUId() {
        return customerUUId;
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

    public String getHashKey() {
        return hashKey;
    }

    public String getServUrl() {
        return ServUrl;
    }
}
