// Stand-in for the old Weibo SDK (not served): the access token read from an authorization reply
// Bundle (keys uid, access_token, expires_in [seconds], refresh_token, phone_num).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private String refreshToken = "";
    private String phoneNum = "";
    private long expiresTime;

    public Oauth2AccessToken() {
    }

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Oauth2AccessToken t = new Oauth2AccessToken();
        t.uid = str(bundle, "uid");
        t.token = str(bundle, "access_token");
        t.refreshToken = str(bundle, "refresh_token");
        t.phoneNum = str(bundle, "phone_num");
        String expires = str(bundle, "expires_in");
        if (!TextUtils.isEmpty(expires)) {
            try {
                long secs = Long.parseLong(expires);
                if (secs != 0) {
                    t.expiresTime = System.currentTimeMillis() + secs * 1000L;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return t;
    }

    private static String str(Bundle b, String key) {
        Object v = b.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
