package com.calvivik.m.cloud.bean;

/** A file to download: its display name (with extension), cover icon and url. */
public class MyBusinessInfo {
    private int id;
    private String name;
    private String icon;
    private String url;

    public MyBusinessInfo(int id, String name, String icon, String url) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.url = url;
    }

    public String getName() { return name; }
    public String getIcon() { return icon; }
    public String getUrl() { return url; }
}
