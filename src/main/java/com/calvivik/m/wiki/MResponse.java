package com.calvivik.m.wiki;

/** Plain reply {code, msg, data} of the product follow / unfollow calls. */
public class MResponse<T> {
    private int code;
    private String msg;
    private T data;
}
