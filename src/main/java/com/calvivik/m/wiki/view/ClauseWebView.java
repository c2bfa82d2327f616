package com.calvivik.m.wiki.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;

/**
 * Shows a product's clauses. Data (ProductBridgeObj.getClauseRelatedPath): [0] clause list page,
 * [1] policy term page, [2] company interpretation page, [3] theme stylesheet. Each page is the
 * downloaded file when present, else its url. Links inside the pages open in this view.
 */
public class ClauseWebView extends WebView {

    private String[] data;

    public ClauseWebView(Context context) {
        super(context);
        init();
    }

    public ClauseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClauseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setBuiltInZoomControls(false);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * @param data     the clause paths
     * @param showTerm true to open the policy term page, false for the clause list (falls back to
     *                 the term page when there is no list)
     */
    public void setData(String[] data, boolean showTerm) {
        this.data = data;
        if (data == null || data.length == 0) {
            return;
        }
        String page = null;
        if (!showTerm) {
            page = pathAt(0);
        }
        if (page == null) {
            page = pathAt(1);
        }
        if (page == null) {
            page = pathAt(2);
        }
        if (page != null) {
            loadUrl(toUrl(page));
        }
    }

    private String pathAt(int index) {
        if (data.length > index && !TextUtils.isEmpty(data[index])) {
            String path = data[index];
            if (path.startsWith("http") || path.startsWith("file:") || new File(path).exists()) {
                return path;
            }
        }
        return null;
    }

    private static String toUrl(String path) {
        if (path.startsWith("http") || path.startsWith("file:")) {
            return path;
        }
        return "file://" + path;
    }
}
