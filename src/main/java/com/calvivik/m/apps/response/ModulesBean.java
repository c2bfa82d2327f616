/*
 * One module entry, whose only setter is setCount. The other seven fields can therefore only be
 * filled by reflection, for example by a JSON library, and are read back through their getters.
 * Serializable lets the bean travel in Intent extras or Bundles.
 */
package com.calvivik.m.apps.response;

import java.io.Serializable;

/**
 * One app module (home grid / apps page) from user/modules/new/get; count is filled from the
 * module message counts.
 */
public class ModulesBean implements Serializable {

    private int id;
    private int moduleType;
    private String moduleName;
    private String moduleUrl;
    private String iconUrl;
    private String iconId;
    private int status;
    /**
     * Stays 0 until setCount is called after the module counts arrive.
     */
    private int count;

    public int getId() {
        return id;
    }

    public int getModuleType() {
        return moduleType;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleUrl() {
        return moduleUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconId() {
        return iconId;
    }

    public int getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
