/*
 * The constructor takes all four texts in the order key, type, source, extra; no method here reads
 * or changes them afterwards.
 */
package com.calvivik.m.policy.bean;

/** Request body of pageViewRecord/create. */
public class ReqPageViewRecord {
    private String pageKey;
    private String pageType;
    private String pageSource;
    private String pageExtra;

    public ReqPageViewRecord(String pageKey, String pageType, String pageSource, String pageExtra) {
        this.pageKey = pageKey;
        this.pageType = pageType;
        this.pageSource = pageSource;
        this.pageExtra = pageExtra;
    }
}
