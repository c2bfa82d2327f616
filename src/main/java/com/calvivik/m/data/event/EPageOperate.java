package com.calvivik.m.data.event;

/** Asks the web pages to reload; from names the sender. */
public class EPageOperate {
    public String from;
}
