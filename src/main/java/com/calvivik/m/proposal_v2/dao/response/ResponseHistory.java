package com.calvivik.m.proposal_v2.dao.response;

/**
 * A search-history entry; searchId is the brand id searched for.
 */
public class ResponseHistory {

    private String searchId;
    private String keyword;

    public String getSearchId() {
        return searchId;
    }

    public String getKeyword() {
        return keyword;
    }
}
