/*
 * A Serializable holder for a single public url string.
 */
package com.calvivik.m.data.rxModel.apibean;

public class PolicyUrl implements java.io.Serializable {
    public String url;
}
