/*
 * Mutable public-field pair of an explain text and a refImg string, with no behaviour.
 */
package com.calvivik.m.data.bean;

public class ExplainData {
    public String explain;
    public String refImg;
}
