package com.calvivik.m.proposal_v2.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of the bottom web dialogs (layout webview_bottom_calculator). It takes the height the
 * dialog body gives it.
 */
public class MaxWebView extends WebView {

    public MaxWebView(Context context) {
        super(context);
    }

    public MaxWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
