package com.calvivik.m.customer.entity;

import java.io.Serializable;

/**
 * Policy attachment: id/name/url come from the server, path is the local file.
 * option: 0 = stored on the server, 1 = newly added, -1 = marked for removal.
 */
public class Attachment implements Serializable {
    private String id;
    private String name;
    private String url;
    private String path;
    public int option;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
