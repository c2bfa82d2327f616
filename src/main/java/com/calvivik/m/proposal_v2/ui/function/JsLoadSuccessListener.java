package com.calvivik.m.proposal_v2.ui.function;

/**
 * Told (on the main thread) when the calculator page of a hidden WebView has loaded and is ready
 * for getCalculatorData(). id/url identify the WebViewStack entry.
 */
public interface JsLoadSuccessListener {

    void onJsLoadSuccess(int id, String url);
}
