// Stand-in for the Tencent QQ SDK (not served): no QQ client, no network. login/share/getUserInfo
// leave their listener pending; a test finishes it through the static hooks (completeLogin,
// cancelLogin, failLogin, completeUserInfo, completeShare, cancelShare, ...).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;

    private static IUiListener pendingLogin;
    private static IUiListener pendingShare;
    private static IUiListener pendingUserInfo;
    private static Bundle lastShareParams;
    private static String lastLoginScope;
    private static Tencent current;

    private final Context context;
    private final QQToken token;

    private Tencent(String appId, Context context) {
        this.context = context;
        this.token = new QQToken(appId);
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        if (current == null || !appId.equals(current.token.getAppId())) {
            current = new Tencent(appId, context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return current;
    }

    /** Results come through the static hooks here, so there is nothing to read from the Intent. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // Unlike the QQ SDK, which parses data and hands the result to listener, this stub ignores
        // both and only reports whether requestCode is one of the login or share codes.
        return requestCode == REQUEST_LOGIN || requestCode == REQUEST_QQ_SHARE || requestCode == REQUEST_QZONE_SHARE;
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        synchronized (Tencent.class) {
            lastLoginScope = scope;
            pendingLogin = listener;
        }
        // Returns 0 for every call and ignores activity, where the QQ SDK starts its login screen
        // from that activity.
        return 0;
    }

    public void logout(Context context) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public QQToken getQQToken() {
        return token;
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        startShare(params, listener);
    }

    // ---- plumbing used by the other stand-in classes ----

    public static synchronized void startShare(Bundle params, IUiListener listener) {
        lastShareParams = params;
        pendingShare = listener;
    }

    public static synchronized void startUserInfo(IUiListener listener) {
        pendingUserInfo = listener;
    }

    private static synchronized IUiListener take(int which) {
        IUiListener l;
        if (which == 0) {
            l = pendingLogin;
            pendingLogin = null;
        } else if (which == 1) {
            l = pendingShare;
            pendingShare = null;
        } else {
            l = pendingUserInfo;
            pendingUserInfo = null;
        }
        return l;
    }

    // ---- test hooks ----

    /** Delivers a login reply ({access_token, expires_in, openid, ...}) to the pending login listener. */
    public static boolean completeLogin(JSONObject response) {
        IUiListener l = take(0);
        if (l == null) {
            return false;
        }
        l.onComplete(response);
        return true;
    }

    public static boolean cancelLogin() {
        IUiListener l = take(0);
        if (l == null) {
            return false;
        }
        l.onCancel();
        return true;
    }

    public static boolean failLogin(int code, String message) {
        IUiListener l = take(0);
        if (l == null) {
            return false;
        }
        l.onError(new UiError(code, message, null));
        return true;
    }

    /** Delivers a user-info reply ({nickname, gender, figureurl_qq_2, ...}) to the pending UserInfo listener. */
    public static boolean completeUserInfo(JSONObject response) {
        IUiListener l = take(2);
        if (l == null) {
            return false;
        }
        l.onComplete(response);
        return true;
    }

    public static boolean failUserInfo(int code, String message) {
        IUiListener l = take(2);
        if (l == null) {
            return false;
        }
        l.onError(new UiError(code, message, null));
        return true;
    }

    public static boolean completeShare(JSONObject response) {
        IUiListener l = take(1);
        if (l == null) {
            return false;
        }
        l.onComplete(response);
        return true;
    }

    public static boolean cancelShare() {
        IUiListener l = take(1);
        if (l == null) {
            return false;
        }
        l.onCancel();
        return true;
    }

    public static boolean failShare(int code, String message) {
        IUiListener l = take(1);
        if (l == null) {
            return false;
        }
        l.onError(new UiError(code, message, null));
        return true;
    }

    public static synchronized boolean hasPendingLogin() {
        return pendingLogin != null;
    }

    public static synchronized boolean hasPendingShare() {
        return pendingShare != null;
    }

    public static synchronized boolean hasPendingUserInfo() {
        return pendingUserInfo != null;
    }

    public static synchronized Bundle getLastShareParams() {
        return lastShareParams;
    }

    public static synchronized String getLastLoginScope() {
        return lastLoginScope;
    }

    /** Forgets every pending listener and the shared instance (between tests). */
    public static synchronized void reset() {
        pendingLogin = null;
        pendingShare = null;
        pendingUserInfo = null;
        lastShareParams = null;
        lastLoginScope = null;
        current = null;
    }
}
