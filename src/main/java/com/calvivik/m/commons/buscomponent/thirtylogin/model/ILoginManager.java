package com.calvivik.m.commons.buscomponent.thirtylogin.model;

/**
 * A third-party login (WeChat, QQ, Weibo): starts the platform's authorization and reports the
 * user profile to the listener.
 */
public interface ILoginManager {

    void login(PlatformActionListener listener);
}
