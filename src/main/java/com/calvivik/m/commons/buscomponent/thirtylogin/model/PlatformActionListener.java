package com.calvivik.m.commons.buscomponent.thirtylogin.model;

import java.util.HashMap;

/**
 * Result of a third-party login. onComplete gets the platform name and the user profile with the
 * keys "unionid", "nickname", "sex" and "headimgurl".
 */
public interface PlatformActionListener {

    void onComplete(String platform, HashMap<String, Object> userInfo);

    void onError(String platform, String errorMsg);

    void onCancel(String platform);
}
