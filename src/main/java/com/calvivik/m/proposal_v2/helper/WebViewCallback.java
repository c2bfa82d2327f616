package com.calvivik.m.proposal_v2.helper;

import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;

/**
 * Native ↔ page link of one WebView: adds the native bridge objects and evaluates page
 * functions. id/tag are the WebViewStack id and url of the WebView.
 */
public class WebViewCallback {

    private WebView mWebView;
    private final List<String> mInterfaceNames = new ArrayList<>();
    private int mId;
    private String mTag;

    public WebViewCallback with(WebView webView) {
        this.mWebView = webView;
        return this;
    }

    /**
     * Makes nativeObject reachable from the page's scripts as window[name].
     */
    public WebViewCallback addNativeInterface(Object nativeObject, String name) {
        if (mWebView != null && nativeObject != null && !TextUtils.isEmpty(name)) {
            mWebView.addJavascriptInterface(nativeObject, name);
            mInterfaceNames.add(name);
        }
        return this;
    }

    /**
     * Evaluates a page expression (e.g. "getCalculatorData()") and hands its value to callback on
     * the main thread: a string value is handed as its text, anything else as its JSON text
     * ("null" when there is none).
     */
    public void addJsInterface(String jsExpression, final ValueCallback<String> callback) {
        if (mWebView == null) {
            if (callback != null) {
                callback.onReceiveValue(null);
            }
            return;
        }
        final WebView webView = mWebView;
        final Runnable evaluate = () -> webView.evaluateJavascript(jsExpression, value -> {
            if (callback != null) {
                callback.onReceiveValue(unquote(value));
            }
        });
        // WebView methods must run on the main thread; the result comes back there too.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluate.run();
        } else {
            webView.post(evaluate);
        }
    }

    private static String unquote(String value) {
        if (value != null && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            try {
                Object decoded = new JSONTokener(value).nextValue();
                if (decoded instanceof String) {
                    return (String) decoded;
                }
            } catch (JSONException ignored) {
                // not a JSON string literal: keep the text as it is
            }
        }
        return value;
    }

    /**
     * Removes the bridge objects and lets go of the WebView (called before it is destroyed).
     */
    public void without() {
        if (mWebView != null) {
            for (String name : mInterfaceNames) {
                mWebView.removeJavascriptInterface(name);
            }
        }
        mInterfaceNames.clear();
        mWebView = null;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }
}
