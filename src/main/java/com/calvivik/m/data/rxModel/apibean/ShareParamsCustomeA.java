/*
 * A read-only Serializable set of share fields (action, target URL, title, description, thumbnail
 * URL) that are filled only by deserialization.
 */
package com.calvivik.m.data.rxModel.apibean;

public class ShareParamsCustomeA implements java.io.Serializable {
    private String action;
    private String targetUrl;
    private String title;
    private String desc;
    private String thumbUrl;

    public String getAction() {
        return action;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

}
