/*
 * Pairs a module id with a count for that module; both are 0 when absent.
 */
package com.calvivik.m.data.rxModel.apibean;

public class ModuleCount implements java.io.Serializable {
    private int moduleId;
    private int count;

    public int getModuleId() {
        return moduleId;
    }

    public int getCount() {
        return count;
    }

}
