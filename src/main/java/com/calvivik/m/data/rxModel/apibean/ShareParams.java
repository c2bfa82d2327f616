package com.calvivik.m.data.rxModel.apibean;

/** Share request a web page passes to the app as JSON. */
public class ShareParams implements java.io.Serializable {
    public String shareUrl;
    public String title;
    public String content;
    public String imageUrl;
}
