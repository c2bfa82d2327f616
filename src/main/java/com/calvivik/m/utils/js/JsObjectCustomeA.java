/*
 * Bridges a WebView page to native actions. The page calls callNative with a JSON string, which is
 * parsed into share parameters and routed by its action either to the share dialog or to WebView
 * back navigation. getActivity unwraps the stored context to find the host Activity, and both
 * actions run on that Activity's UI thread. Sharing goes from callNative to share, which builds
 * the toast callbacks, then to openShare, which builds and shows the dialog and posts a ShareEvent
 * on EventBus. The WebView is set only by the two-argument constructor, so back navigation does
 * nothing for instances built from a context alone.
 */
package com.calvivik.m.utils.js;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.ShareListener;
import com.calvivik.m.data.rxModel.apibean.ShareParamsCustomeA;
import com.google.gson.Gson;
import com.sunglink.jdzyj.R;

import d.g.a.share.ShareDialog;
import d.g.a.share.ShareUtils;
import app.util.AppConstants;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JsObjectCustomeA {
    /**
     * getActivity overwrites this with the unwrapped base context, so after the first lookup it
     * holds the Activity, or the innermost non-wrapper context, instead of what the constructor
     * received.
     */
    private Context context;

    private WebView webView;

    public JsObjectCustomeA(Context context) {
        this.context = context;
    }

    public JsObjectCustomeA(Context context, WebView webView){
        this.context = context;
        this.webView = webView;
    }

    /**
     * Peels off ContextWrapper layers until it reaches an Activity; for example, a
     * ContextThemeWrapper around an Activity yields that Activity. Returns null when the chain
     * ends at a context that is not an Activity, such as the application context.
     */
    private Activity getActivity() {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper)context).getBaseContext();
        }
        if (context instanceof WebBaseActivity) {
            return (WebBaseActivity) context;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    /**
     * Any exception while building or showing the dialog is printed and swallowed, so the caller
     * gets no signal that sharing failed.
     */
    private void openShare(final Activity activity, String targetUrl, String title, String summary,
                           String imagePath, final List<String> hideList, final ShareListener listener) {
        // A null or empty image path is replaced by logo.png under AppConstants.cacheDir, so the
        // dialog always receives an image path.
        try {
            // 获取小图标
            final String imageUrl = TextUtils.isEmpty(imagePath)?
                    (AppConstants.cacheDir + File.separator + "logo.png")
                    : imagePath ;

            ShareDialog.ShareDialogBuilder builder = new ShareDialog.ShareDialogBuilder(activity);
            builder.setTitle(title);
            builder.setSummary(summary);
            builder.setTargetUrl(targetUrl);
            // The same target URL serves as both the target URL and the share URL.
            builder.setShareUrl(targetUrl);
            builder.setImageUrl(imageUrl);
            builder.setPlatforms(hideList);
            builder.setListener(listener);
            builder.enableDialogBinding();

            final ShareDialog shareDialog = builder.build();
            shareDialog.show();
            // Posted after show() returns and carries the same listener that the dialog reports
            // to.
            EventBus.getDefault().post(new com.calvivik.m.share.ShareEvent(listener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void share(final Activity activity,String targetUrl, String title, String summary,
                       String imagePath, final List<String> hideList) {
        // Toasts are built from the application context captured here, not from the Activity.
        final Context appContext = activity.getApplicationContext();
        openShare(activity, targetUrl, title, summary, imagePath, hideList, new ShareListener() {
            @Override
            public void onShareCancel(String key) {
                // Cancel and complete messages are the platform's display name followed by a
                // string resource.
                Toast.makeText(appContext, ShareUtils.getPlatformName(key, appContext)+
                        appContext.getString(R.string.share_canceled), Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onShareComplete(String key) {
                Toast.makeText(appContext, ShareUtils.getPlatformName(key, appContext)+
                        appContext.getString(R.string.share_completed), Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onShareError(String key, String error) {
                // A non-empty error text from the platform is shown unchanged; otherwise the
                // message is the platform name plus the share_failed string.
                if (!TextUtils.isEmpty(error))
                    Toast.makeText(appContext, error, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(appContext, ShareUtils.getPlatformName(key, appContext)+
                            appContext.getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Exposed to page JavaScript, which calls it on a WebView background thread; that is why both
     * actions are posted with runOnUiThread. It returns silently when no host Activity can be
     * found.
     */
    @JavascriptInterface
    public void callNative(final String jsonData) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        try {
            // Gson returns null for null or empty input, which the check below catches; malformed
            // JSON throws and is caught at the end of the method.
            final ShareParamsCustomeA shareParms = new Gson().fromJson(jsonData, ShareParamsCustomeA.class);
            if(shareParms == null){
                return;
            }

            String action = shareParms.getAction();
            // Actions are compared without regard to case, so "SHARE" and "share" both open the
            // dialog; any other action, or a missing one, is ignored.
            if("share".equalsIgnoreCase(action)){
                // A fresh list holding "COPY_LINK" is created for each call and passed to the
                // dialog as its platform list.
                final List<String> hideList = new ArrayList<>();
                hideList.add("COPY_LINK");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        share(activity, shareParms.getTargetUrl(),
                              shareParms.getTitle(), shareParms.getDesc(),
                              shareParms.getThumbUrl(), hideList);
                    }
                });
            }else if("backAction".equalsIgnoreCase(action)){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Navigates back only when a WebView was supplied and has history;
                        // otherwise the back action does nothing.
                        if(webView != null && webView.canGoBack()){
                            webView.goBack();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
