package com.calvivik.m.proposal_v2.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Base of the objects a proposal page reaches as "EbtJsBridge". Page calls arrive on the
 * WebView's JavaBridge thread; runOnMain moves work to the main thread.
 */
public abstract class NativeAPI {

    protected Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public NativeAPI(Context context) {
        this.mContext = context;
    }

    protected void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }
}
