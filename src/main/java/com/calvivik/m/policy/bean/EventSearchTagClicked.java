/*
 * Holds one SearchHistory entry in a private field, set by setSearchHistory and read by
 * getSearchHistory; it is null until set.
 */
package com.calvivik.m.policy.bean;

import com.calvivik.m.data.rxModel.apibean.SearchHistory;

/** A search-history tag was tapped. */
public class EventSearchTagClicked {
    private SearchHistory searchHistory;

    public SearchHistory getSearchHistory() {
        return searchHistory;
    }

    public void setSearchHistory(SearchHistory searchHistory) {
        this.searchHistory = searchHistory;
    }
}
