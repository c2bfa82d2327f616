// Stand-in for the old Weibo SDK (not served): no Weibo client, no web page. authorize() leaves the
// listener pending; a test finishes it with SsoHandler.completeAuthorize(Bundle) / cancelAuthorize() /
// failAuthorize(String).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    private static WeiboAuthListener pending;
    private static AuthInfo pendingAuthInfo;

    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        synchronized (SsoHandler.class) {
            pending = listener;
            pendingAuthInfo = authInfo;
        }
    }

    /** Results come through the static hooks here, so there is nothing to read from the Intent. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    private static synchronized WeiboAuthListener take() {
        WeiboAuthListener l = pending;
        pending = null;
        return l;
    }

    // ---- test hooks ----

    /** Delivers an authorization reply (uid, access_token, expires_in, ...) to the pending listener. */
    public static boolean completeAuthorize(Bundle values) {
        WeiboAuthListener l = take();
        if (l == null) {
            return false;
        }
        l.onComplete(values);
        return true;
    }

    public static boolean cancelAuthorize() {
        WeiboAuthListener l = take();
        if (l == null) {
            return false;
        }
        l.onCancel();
        return true;
    }

    public static boolean failAuthorize(String message) {
        WeiboAuthListener l = take();
        if (l == null) {
            return false;
        }
        l.onWeiboException(new WeiboException(message));
        return true;
    }

    public static synchronized boolean hasPendingAuthorize() {
        return pending != null;
    }

    public static synchronized AuthInfo getPendingAuthInfo() {
        return pendingAuthInfo;
    }
}
