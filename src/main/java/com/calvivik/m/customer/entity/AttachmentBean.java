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

}
