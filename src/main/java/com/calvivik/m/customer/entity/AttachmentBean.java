package com.calvivik.m.customer.entity;

/**
 * activeJson of an attachment dynamic.
 */
public class AttachmentBean {
    private String attaName;
    private String attaId;

    public String getAttaName() {
        return attaName;
    }

    public void setAttaName(String attaName) {
        this.attaName = attaName;
    }

    public String getAttaId() {
        return attaId;
    }

    public void setAttaId(String attaId) {
        this.attaId = attaId;
    }

}
