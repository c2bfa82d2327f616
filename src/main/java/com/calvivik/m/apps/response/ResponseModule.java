/*
 * Wrapper for the module list. getModules returns the stored list itself, not a copy.
 */
package com.calvivik.m.apps.response;

import java.util.List;

/**
 * data of user/modules/new/get.
 */
public class ResponseModule {

    private List<ModulesBean> modules;

    public List<ModulesBean> getModules() {
        return modules;
    }
}
