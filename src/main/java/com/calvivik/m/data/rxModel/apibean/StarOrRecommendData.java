/*
 * Serializable holder of two int tallies, starCount and recommendCount.
 */
package com.calvivik.m.data.rxModel.apibean;

public class StarOrRecommendData implements java.io.Serializable {
    public int starCount;
    public int recommendCount;
}
