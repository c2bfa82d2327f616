/*
 * Read-only upload reply: no setters, so the fields keep whatever the parser stored.
 */
package com.calvivik.m.proposal_v2.dao.response;

/**
 * A file stored by /file/upload.
 */
public class ResponseTapFile {

    private String id;
    private String downLoadUrl;

    public String getId() {
        return id;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }
}
