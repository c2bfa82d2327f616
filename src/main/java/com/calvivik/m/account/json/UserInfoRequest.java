package com.calvivik.m.account.json;

/**
 * Body of /user/userInfo/get: the key to look the user up by ("userId") and its value.
 */
public class UserInfoRequest {

    public String key;
    public String value;

    public UserInfoRequest(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
