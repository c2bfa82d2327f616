package com.calvivik.m.proposal_v2.utils;

import app.log.LogUtils;

public class Utils {

    /**
     * Debug trace of the proposal screens.
     */
    public static void print(String tag, String message) {
        LogUtils.logDebugWithTag(tag == null ? LogUtils.defaultTag : tag, message);
    }
}
