/*
 * Public fields stay at 0 and false until set, and toString lists all four for log output.
 */
package com.calvivik.m.proposal_v2.retrofit;

/**
 * paging part of the reply envelope.
 */
public class ResponsePage {

    public int page;
    public int pageSize;
    public boolean hasMore;
    public int total;

    @Override
    public String toString() {
        return "ResponsePage{page=" + page + ", pageSize=" + pageSize + ", hasMore=" + hasMore + ", total=" + total + "}";
    }
}
