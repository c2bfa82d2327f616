package com.calvivik.m.jpush;

import java.io.Serializable;

/**
 * One JPush event: its DoJPush type, the parsed custom message and the raw extra JSON.
 */
public class JPushResult implements Serializable {

    public int pushType;
    public JPushMsg message;
    public String extra;

    @Override
    public String toString() {
        return "JPushResult{pushType=" + pushType + ", message=" + message + ", extra=" + extra + "}";
    }
}
