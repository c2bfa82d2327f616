package com.calvivik.m.proposal_v2.ui;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.calvivik.m.proposal_v2.helper.NativeAPI;
import com.calvivik.m.proposal_v2.ui.function.JsLoadSuccessListener;

import app.log.LogUtils;

/**
 * "EbtJsBridge" of the premium calculator page (Constant.PROPOSAL_CALCULATOR_WEB_URL). The page
 * calls jsLoadSuccess() once its calculator is ready; for a hidden WebView the listener then reads
 * the result with getCalculatorData(). tag/url are the WebViewStack id and url of that WebView.
 */
public class ProposalNativeAPI extends NativeAPI {

    private JsLoadSuccessListener mListener;
    private int mTag;
    private String mUrl;
    /**
     * The listener is told once per page: each report starts one read of the result and moves the
     * listener's task queue on.
     */
    private boolean mLoadReported;

    public ProposalNativeAPI(Context context) {
        super(context);
    }

    public ProposalNativeAPI(Context context, JsLoadSuccessListener listener) {
        super(context);
        this.mListener = listener;
    }

    public void setTag(int tag) {
        this.mTag = tag;
    }

    public synchronized void setUrl(String url) {
        this.mUrl = url;
        this.mLoadReported = false;
    }

    /**
     * Called by the page when the calculator has loaded with the options it was opened with.
     */
    @JavascriptInterface
    public synchronized void jsLoadSuccess() {
        LogUtils.logInfo("->calculator loaded [" + mTag + "] " + mUrl);
        final JsLoadSuccessListener listener = mListener;
        if (listener == null || mLoadReported) {
            return;
        }
        mLoadReported = true;
        runOnMain(() -> listener.onJsLoadSuccess(mTag, mUrl));
    }
}
