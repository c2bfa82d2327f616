/*
 * Immutable title and content pair: both are set once in the constructor and are only read
 * afterwards.
 */
package com.calvivik.m.data.entity;

public class ProductFeature implements java.io.Serializable {
    private String title;
    private String content;

    public ProductFeature(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

}
