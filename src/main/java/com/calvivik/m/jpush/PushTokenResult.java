package com.calvivik.m.jpush;

/**
 * data of /app/pushToken/create: the token to use as JPush alias.
 */
public class PushTokenResult {

    public String pushToken;
    public String agentId;
}
