package com.calvivik.m.users.bean;

import java.io.Serializable;

/**
 * One card attachment of the "服务相册" section (saved by user/myCard/attachment/service/save).
 */
public class CardService implements Serializable {

    private int attachmentId;
    private String title;
    private String description;
    private String date;
    private String imgAddress;

    public int getAttachmentId() {
        return attachmentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImgAddress() {
        return imgAddress;
    }

    public void setImgAddress(String imgAddress) {
        this.imgAddress = imgAddress;
    }
}
