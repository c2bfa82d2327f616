package app.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.ApiClient;

import com.calvivik.m.activity.WebBaseActivity;

/**
 * Opens a web page in WebBaseActivity.
 */
public class WebLauncher {

    /**
     * @param blankTitle  show an empty title instead of title
     * @param hideToolbar open without the toolbar
     * @param hideShare   callers' wish to hide sharing; WebBaseActivity has no share control to pass it to
     */
    public static void startWebPage(Context context, boolean blankTitle, String title, String url,
                                    boolean hideToolbar, boolean hideShare) {
        Intent intent = new Intent(context, WebBaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(WebBaseActivity.WEB_TYPE_TITLE, blankTitle || title == null ? "" : title);
        bundle.putInt(WebBaseActivity.WEB_TYPE_FRAGMENT, WebBaseActivity.FRAGMENT_4NEW_BASE);
        bundle.putBoolean(WebBaseActivity.WEB_TYPE_HIDE_TOOLBAR, hideToolbar);
        // pages follow the server setting (ebt.server) like every other URL
        bundle.putString(WebBaseActivity.WEB_TYPE_LINK, ApiClient.url(url));
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void open(Context context, boolean blankTitle, String title, String url,
                            boolean hideToolbar, boolean hideShare) {
        startWebPage(context, blankTitle, title, url, hideToolbar, hideShare);
    }
}
