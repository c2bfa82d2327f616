/*
 * Holds one version description string, readable through its getter only.
 */
package com.calvivik.m.data.entity;

public class ResVersionLog {
    private String versionDescription;

    public String getVersionDescription() {
        return versionDescription;
    }

}
