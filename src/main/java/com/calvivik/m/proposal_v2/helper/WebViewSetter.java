/*
 * Wraps one WebView and its WebSettings for chained configuration. Call with first: every setting
 * method does nothing while no settings are held, and each returns this so calls can be chained.
 * After loading, performOnBackPress handles the back key, and destroyWebView tears the view down
 * and drops both references, after which every method does nothing until with is called again.
 */
package com.calvivik.m.proposal_v2.helper;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Fluent set-up of a WebView's settings, its first page, back navigation and teardown.
 */
public class WebViewSetter {

    private WebView mWebView;
    private WebSettings mSettings;

    public WebViewSetter with(WebView webView) {
        this.mWebView = webView;
        // The settings are fetched once here and reused by every setter; a null WebView leaves
        // both fields null.
        this.mSettings = webView == null ? null : webView.getSettings();
        return this;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewSetter supportJavaScript() {
        if (mSettings != null) {
            mSettings.setJavaScriptEnabled(true);
        }
        return this;
    }

    public WebViewSetter allowFileAccess() {
        if (mSettings != null) {
            mSettings.setAllowFileAccess(true);
        }
        return this;
    }

    public WebViewSetter encodingTextByUTF8() {
        if (mSettings != null) {
            mSettings.setDefaultTextEncodingName("UTF-8");
        }
        return this;
    }

    public WebViewSetter javaScriptCanOpenWindow() {
        if (mSettings != null) {
            mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        }
        return this;
    }

    public WebViewSetter loadImagesAuto() {
        if (mSettings != null) {
            mSettings.setLoadsImagesAutomatically(true);
        }
        return this;
    }

    public WebViewSetter showNetworkImage() {
        if (mSettings != null) {
            mSettings.setBlockNetworkImage(false);
        }
        return this;
    }

    /**
     * Lets an https page load http images and media, not scripts.
     */
    public WebViewSetter supportMixContentMode() {
        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (mSettings != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        return this;
    }

    /**
     * Page laid out at the view's width (viewport meta honoured, zoomed out to fit).
     */
    public WebViewSetter wrapViewPort() {
        if (mSettings != null) {
            mSettings.setUseWideViewPort(true);
            mSettings.setLoadWithOverviewMode(true);
        }
        return this;
    }

    public WebViewSetter enableDomStorage() {
        if (mSettings != null) {
            mSettings.setDomStorageEnabled(true);
        }
        return this;
    }

    public WebViewSetter loadUrl(String url) {
        if (mWebView != null && url != null) {
            mWebView.loadUrl(url);
        }
        return this;
    }

    /**
     * Shows an HTML text (not a url).
     */
    public WebViewSetter loadData(String html) {
        if (mWebView != null && html != null) {
            mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
        return this;
    }

    /**
     * Goes one page back if the WebView can; true when it did.
     */
    public boolean performOnBackPress() {
        // True tells the caller the back press was consumed; false leaves the press for the caller
        // to handle.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void destroyWebView() {
        // A second call finds no WebView and returns at once.
        if (mWebView == null) {
            return;
        }
        // Detached from its parent first, so the layout no longer holds the view while it is being
        // destroyed.
        ViewGroup parent = (ViewGroup) mWebView.getParent();
        if (parent != null) {
            parent.removeView(mWebView);
        }
        mWebView.stopLoading();
        // A blank page after stopLoading replaces the current page's content and scripts before
        // the history is cleared and the view destroyed.
        mWebView.loadUrl("about:blank");
        mWebView.clearHistory();
        mWebView.removeAllViews();
        mWebView.destroy();
        // Dropping both references turns later calls on this setter into no-ops instead of
        // touching a destroyed WebView.
        mWebView = null;
        mSettings = null;
    }
}
