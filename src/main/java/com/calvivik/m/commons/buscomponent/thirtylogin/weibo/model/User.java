/*
 * Turns a Weibo user reply into a User with seven string fields; a field missing from the JSON is
 * set to an empty string, so callers only need to check the User itself for null.
 */
package com.calvivik.m.commons.buscomponent.thirtylogin.weibo.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weibo user profile (users/show reply).
 */
public class User {

    public String id;
    public String idstr;
    public String screen_name;
    public String name;
    public String gender;
    public String profile_image_url;
    public String avatar_large;

    /**
     * Parses the JSON reply; null for an empty or unparsable text.
     */
    public static User parse(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            // Malformed JSON is logged and gives null, the same as empty input.
            return parse(new JSONObject(jsonString));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static User parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        User user = new User();
        // optString with a default does not throw, and a numeric value such as a numeric id is
        // returned as its text.
        user.id = jsonObject.optString("id", "");
        user.idstr = jsonObject.optString("idstr", "");
        user.screen_name = jsonObject.optString("screen_name", "");
        user.name = jsonObject.optString("name", "");
        user.gender = jsonObject.optString("gender", "");
        user.profile_image_url = jsonObject.optString("profile_image_url", "");
        user.avatar_large = jsonObject.optString("avatar_large", "");
        return user;
    }
}
