package com.calvivik.m.cloud.bean;

/** One course file the web page asks to cache (JSON from JsObject.nativeDL). */
public class ApiMyBudinessInfo {
    private int id;
    private String title;
    private String cover;
    private String src;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public String getSrc() { return src; }
    public void setSrc(String src) { this.src = src; }
}
