/*
 * Static helpers for the app's views. They build rounded and press-state background drawables from
 * ThemeHelper's corner radius and colors, inflate layouts, and read a view's screen position,
 * natural size and the display density. They also parse colors with a fallback. A second group
 * drives web content: setEBTWebView configures a WebView whose client sends each navigation
 * starting with http through processUrl before loading it in place, and openOtherSiteInBrowser
 * hands foreign hosts to an external app. toWeb starts WebBaseActivity with a title and link in
 * its extras, and the one instance method builds a blocking alert that answers a JavaScript
 * dialog's JsResult.
 */
package com.calvivik.m.proposal_v2.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.proposal_v2.bean.ViewLocation;
import com.calvivik.m.proposal_v2.bean.ViewSize;
import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.calvivik.m.proposal_v2.helper.ViewHelper;

import shared.common.app.activity.state.ActivityHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ViewUtils {

    public static GradientDrawable createCornerDrawable(Context context, int color) {
        // The radius comes from the theme for the given context, so these drawables follow the
        // app's corner style rather than a fixed value.
        return ViewHelper.genetateCornerGradientDrawable(
                ThemeHelper.getBackgroundCornerRadius(context), color);
    }

    public static StateListDrawable createCorneredPressSelector(Context context, int normalColor, int pressColor) {
        GradientDrawable normal = ViewHelper.genetateCornerGradientDrawable(
                ThemeHelper.getBackgroundCornerRadius(context), normalColor);
        GradientDrawable press = ViewHelper.genetateCornerGradientDrawable(
                ThemeHelper.getBackgroundCornerRadius(context), pressColor);
        // Both states share the theme radius and differ only in fill, so the shape stays the same
        // when pressed.
        return ViewHelper.generatePressSelector(normal, press);
    }

    /**
     * Here the caller supplies the radius directly, so this drawable does not follow the theme's
     * corner radius.
     */
    public static GradientDrawable createCorneredStrokedDrawable(float cornerRadius, int fillColor, int strokeColor) {
        return ViewHelper.genetateCornerStrokedGradientDrawable(cornerRadius, fillColor, strokeColor);
    }

    /**
     * White at rest, the theme's gray background color while pressed.
     */
    public static StateListDrawable createGrayToDarkCorneredPressSelector(Context context) {
        GradientDrawable noPressDrawable = ViewHelper.genetateCornerGradientDrawable(
                ThemeHelper.getBackgroundCornerRadius(context), Color.WHITE);
        GradientDrawable pressDrawable = ViewHelper.genetateCornerGradientDrawable(
                ThemeHelper.getBackgroundCornerRadius(context), ThemeHelper.getGrayBackgroundColor(context));
        return ViewHelper.generatePressSelector(noPressDrawable, pressDrawable);
    }

    /**
     * Builds the same white-at-rest, gray-when-pressed pair as the method above.
     */
    public static StateListDrawable createWhiteToGrayCorneredPressSelector(Context context) {
        GradientDrawable noPressDrawable = ViewHelper.genetateCornerGradientDrawable(
                ThemeHelper.getBackgroundCornerRadius(context), Color.WHITE);
        GradientDrawable pressDrawable = ViewHelper.genetateCornerGradientDrawable(
                ThemeHelper.getBackgroundCornerRadius(context), ThemeHelper.getGrayBackgroundColor(context));
        return ViewHelper.generatePressSelector(noPressDrawable, pressDrawable);
    }

    public static View inflate(Context context, int resource) {
        // Inflates with a null parent, so the view is not attached and layout params on the
        // resource's root are not applied; the caller must add it to a container.
        return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resource, null);
    }

    public static ViewLocation locateView(View view) {
        if (view == null) {
            return null;
        }
        int[] location = new int[2];
        // Coordinates are absolute on the screen and only meaningful once the view is attached and
        // laid out.
        view.getLocationOnScreen(location);
        return new ViewLocation(location[0], location[1]);
    }

    public static ViewSize measureView(View view) {
        if (view == null) {
            return null;
        }
        // UNSPECIFIED in both directions asks for the view's natural size with no parent limit, so
        // it can be used on a view not yet attached; it overwrites the view's current measured
        // size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return new ViewSize(view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Returns defaultColor for null or empty input and for any string Color.parseColor rejects,
     * such as an unknown name or a hex string of the wrong length; "#FF0000" yields opaque red.
     */
    public static int parseColor(String colorId, int defaultColor) {
        if (TextUtils.isEmpty(colorId)) {
            return defaultColor;
        } else {
            try {
                return Color.parseColor(colorId);
            } catch (Exception e) {
                return defaultColor;
            }
        }
    }

    // For wifi redirect links, extracts and decodes the target passed in the "url=" parameter
    public static String processUrl(String originUrl) {
        String url = originUrl;
        // Both checks are plain substring tests anywhere in the URL, and originUrl must not be
        // null. Worked case: for a URL containing wifi that ends in ?url=a%2Fb&x=1, the text after
        // url= is cut at the first & to give a%2Fb, which decodes to a/b. Without url= or without
        // wifi the input comes back unchanged.
        if (originUrl.contains("wifi")) {
            if (originUrl.contains("url=")) {
                String encodeParams = originUrl.substring(originUrl.indexOf("url=") + "url=".length());
                int end = encodeParams.length();
                if (encodeParams.contains("&")) {
                    end = encodeParams.indexOf("&");
                }
                String encodeUrl = encodeParams.substring(0, end);
                try {
                    url = URLDecoder.decode(encodeUrl, "UTF-8");
                } catch (UnsupportedEncodingException ignore) {
                    url = encodeUrl;
                }
            }
        }
        return url;
    }

    /**
     * Opens url in the browser when its host is not the host of homeUrl, so a page that carries
     * the native interface loads only its own site. Returns whether it did.
     */
    public static boolean openOtherSiteInBrowser(Context context, String url, String homeUrl) {
        // Compares hosts only, ignoring case, so scheme, port and path differences still count as
        // the home site. A URL with no host, such as a mailto: link, gets null here and is sent to
        // an external app.
        String host = Uri.parse(url).getHost();
        if (host != null && host.equalsIgnoreCase(Uri.parse(homeUrl).getHost())) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        // Returns true even when no app could handle the intent, so the caller treats the URL as
        // handled either way.
        return true;
    }

    public static float screenDensity(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // density is the scale from dp to pixels, 1.0 at 160 dpi, so 2.0 means one dp is two
        // pixels.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.density;
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public static void setBackgroundDrawable(View view, Drawable drawable) {
        // A null drawable is ignored rather than clearing the background, so this method cannot
        // remove one.
        if (view == null || drawable == null) {
            return;
        }
        // setBackground exists only from API 16; older devices use the deprecated equivalent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void setEBTWebView(final WebView webView) {
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.requestFocus();
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // No HTTP cache, DOM storage, web database or app cache, so each load goes to the network
        // without stored web state; file access stays on.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setDomStorageEnabled(false);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        webView.getSettings().setJavaScriptEnabled(true);
        // Software rendering turns off hardware acceleration for this WebView.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setLoadsImagesAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote inspection is enabled only when the app is built debuggable.
            boolean debuggable = (webView.getContext().getApplicationInfo().flags
                    & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            WebView.setWebContentsDebuggingEnabled(debuggable);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks http resources on an https page.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Fixes text scaling at 100% so the system font size does not enlarge page text.
        webView.getSettings().setTextZoom(100);

        webView.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(final WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts any load with a certificate problem instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Any URL beginning with http is taken over. Returning true stops the WebView's
                // own navigation, and the load is reissued 100 ms later on the outer webView after
                // processUrl has unwrapped a wifi redirect. Other schemes get the default
                // handling.
                if (url != null && (url.startsWith("http") || url.startsWith("https"))) {
                    webView.postDelayed(() -> {
                        webView.loadUrl(processUrl(url));
                    }, 100);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

        });
    }

    public void showWebViewChromeDialog(Activity activity, String title, final String message, final String positiveTitle, final String negativeTitle
            , final JsResult jsResult) {
        // Nothing is shown for an activity that is no longer alive, and the jsResult is then left
        // unanswered.
        if (ActivityHelper.isAlive(activity)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(message);
            // A null title leaves that button out; the positive button confirms the JavaScript
            // dialog and the negative one cancels it.
            if (positiveTitle != null) {
                builder.setPositiveButton(positiveTitle, (dialog, which) -> {
                    if (jsResult != null) {
                        jsResult.confirm();
                    }
                });
            }

            if (negativeTitle != null) {
                builder.setNegativeButton(negativeTitle, (dialog, which) -> {
                    if (jsResult != null) {
                        jsResult.cancel();
                    }
                });
            }
            // Back or an outside touch cannot dismiss it, so the result must come from a button.
            builder.setCancelable(false);
            builder.create();
            builder.show();
        }

    }

    /**
     * Opens link in the app's own WebBaseActivity with the given title and the toolbar shown.
     */
    public static void toWeb(Context context, String title, String link) {
        Bundle bundle = new Bundle();
        bundle.putString("web_type_title", title);
        bundle.putInt("web_type_fragment", 1);
        bundle.putBoolean("web_type_hide_toolbar", false);
        bundle.putInt("web_type_fragment", 5);
        bundle.putString("web_type_link", link);
        Intent intent = new Intent(context, WebBaseActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
