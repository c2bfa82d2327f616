// Stand-in for the Tencent QQ SDK (not served): the user-info request stays pending until a test
// answers it with Tencent.completeUserInfo(JSONObject) / failUserInfo(..).
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final Context context;
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.context = context;
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (token == null || !token.isSessionValid()) {
            listener.onError(new UiError(-1, "session invalid", null));
            return;
        }
        Tencent.startUserInfo(listener);
    }
}
