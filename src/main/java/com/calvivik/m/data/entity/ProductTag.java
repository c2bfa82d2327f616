/*
 * Serializable product tag. Its name, start and end times and colours are plain strings with
 * setters, while tagUrl can only be read.
 */
package com.calvivik.m.data.entity;

public class ProductTag implements java.io.Serializable {
    private String tagName;
    /**
     * The times stay as strings; nothing here parses them or checks that the start comes before
     * the end.
     */
    private String tagStartTime;
    private String tagEndTime;
    private String tagUrl;
    /**
     * Colours are kept as text in whatever format they arrive.
     */
    private String foreColor;
    private String backColor;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagStartTime() {
        return tagStartTime;
    }

    public void setTagStartTime(String tagStartTime) {
        this.tagStartTime = tagStartTime;
    }

    public String getTagEndTime() {
        return tagEndTime;
    }

    public void setTagEndTime(String tagEndTime) {
        this.tagEndTime = tagEndTime;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public String getForeColor() {
        return foreColor;
    }

    public void setForeColor(String foreColor) {
        this.foreColor = foreColor;
    }

    public String getBackColor() {
        return backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

}
