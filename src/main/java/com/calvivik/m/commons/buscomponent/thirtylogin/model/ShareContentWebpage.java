package com.calvivik.m.commons.buscomponent.thirtylogin.model;

/**
 * A web page to share: title, description, page URL and the thumbnail image (URL or local path).
 */
public class ShareContentWebpage {

    public String title;
    public String content;
    public String url;
    public String imageUrl;

    public ShareContentWebpage(String title, String content, String url, String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
