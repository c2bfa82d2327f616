/*
 * Serializable, getter-only entry of an id, a version id and a release date kept as a string
 * rather than a date type.
 */
package com.calvivik.m.data.entity;

public class ResVersionLogList implements java.io.Serializable {
    private int id;
    private String versionId;
    private String releaseDate;

    public int getId() {
        return id;
    }

    public String getVersionId() {
        return versionId;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

}
