package com.calvivik.m.pellatia.bean;

/** Reply of the read / read-all calls: number of messages marked read. */
public class ReadMsgBean {
    private int num;

    public int getNum() { return num; }
}
