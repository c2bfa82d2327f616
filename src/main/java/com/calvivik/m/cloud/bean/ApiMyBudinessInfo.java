package com.calvivik.m.cloud.bean;

/** One course file the web page asks to cache (JSON from JsObject.nativeDL). */
public class ApiMyBudinessInfo {
    private int id;
    private String title;
    private String cover;
    private String src;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getCover() { return cover; }
    public String getSrc() { return src; }
}
