package com.calvivik.m.event;

/**
 * Login state changed: isLogin false = the user was logged out.
 */
public class LoginEvent {

    public boolean isLogin;

    public LoginEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
