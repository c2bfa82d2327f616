// Stand-in for the Tencent QQ SDK (not served): the share stays pending until a test answers it with
// Tencent.completeShare(..) / cancelShare() / failShare(..); the Bundle is readable via Tencent.getLastShareParams().
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQShare {
    private final Context context;
    private final QQToken token;

    public QQShare(Context context, QQToken token) {
        this.context = context;
        this.token = token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Tencent.startShare(params, listener);
    }
}
