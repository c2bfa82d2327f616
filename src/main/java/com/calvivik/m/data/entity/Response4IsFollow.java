/*
 * Holds a single public boolean isFollow, which is false until something sets it.
 */
package com.calvivik.m.data.entity;

public class Response4IsFollow {
    public boolean isFollow;
}
