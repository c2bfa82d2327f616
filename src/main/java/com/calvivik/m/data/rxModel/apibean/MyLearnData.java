/*
 * Holds a user's learning summary: the collected count, the continuous study days and two page
 * addresses.
 */
package com.calvivik.m.data.rxModel.apibean;

public class MyLearnData implements java.io.Serializable {
    /**
     * Integer rather than int, so an absent count reads as null instead of 0.
     */
    private Integer collectedCount;
    private Integer studyContinuousDays;
    private String historyUrl;
    private String collectionUrl;

    public Integer getCollectedCount() {
        return collectedCount;
    }

    public Integer getStudyContinuousDays() {
        return studyContinuousDays;
    }

    public String getHistoryUrl() {
        return historyUrl;
    }

    public String getCollectionUrl() {
        return collectionUrl;
    }

}
