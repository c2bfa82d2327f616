package com.calvivik.m.cloud.bean;

/**
 * greenDAO entity (table MyBusinessInfLocal): name and icon of a cached file, keyed like the
 * download itself by the url's hashCode.
 */
public class MyBusinessInfLocal {
    private long id;
    private String name;
    private String icon;
    private String url;

    public MyBusinessInfLocal() {
    }

    public MyBusinessInfLocal(long id, String name, String icon, String url) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.url = url;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
