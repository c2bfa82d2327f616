/*
 * Builds the users/show query URL from the uid, app key and access token, then runs a plain HTTP
 * GET on a new thread for each call. The reply body is read fully as UTF-8 and posted through a
 * main-looper Handler, as raw text to onComplete for codes below 400 and as a WeiboException to
 * onWeiboException otherwise. Failures while building the URL, connecting or reading are reported
 * the same way, so the listener gets one callback per call unless it is null.
 */
package com.calvivik.m.commons.buscomponent.thirtylogin.weibo.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import app.ApiClient;

/**
 * Weibo open API "users/show": reads the profile of the authorized user. The request runs on a
 * worker thread; the listener is called on the main thread.
 */
public class UsersAPI {

    public static final String API_SERVER = "https://api.weibo.com/2";
    /**
     * Base for the users endpoints; show adds /show.json to it.
     */
    public static final String SERVER_URL_PRIX = API_SERVER + "/users";

    public Context context;
    public String appKey;
    public Oauth2AccessToken accessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    public void show(long uid, final RequestListener listener) {
        final String url;
        try {
            // A null key or token becomes an empty value; both are URL-encoded as UTF-8, and the
            // base is passed through ApiClient.url first.
            url = ApiClient.url(SERVER_URL_PRIX + "/show.json") + "?uid=" + uid
                    + "&source=" + URLEncoder.encode(appKey == null ? "" : appKey, "UTF-8")
                    + "&access_token=" + URLEncoder.encode(accessToken == null ? "" : accessToken.getToken(), "UTF-8");
        } catch (Exception e) {
            // No request is made; the failure still reaches the listener on the main thread.
            deliverError(listener, new WeiboException(e.getMessage(), e));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // 15 s limits for connecting and for each read; running past one lands in the
                    // catch below as an error.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    int code = connection.getResponseCode();
                    // For error codes the body comes from the error stream, which may be null;
                    // readAll then returns an empty text.
                    InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    String body = readAll(in);
                    if (code >= 400) {
                        // The server's error text becomes the exception message.
                        deliverError(listener, new WeiboException(body));
                    } else {
                        deliverResult(listener, body);
                    }
                } catch (Exception e) {
                    deliverError(listener, new WeiboException(e.getMessage(), e));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "weibo-users-show").start();
    }

    /**
     * Reads to the end of the stream in 4 KB chunks, closes it after the last chunk and decodes
     * the collected bytes as UTF-8.
     */
    private static String readAll(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static void deliverResult(final RequestListener listener, final String body) {
        if (listener == null) {
            return;
        }
        // A new Handler on the main looper lets the listener touch UI; the body is passed on
        // unparsed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(body);
            }
        });
    }

    private static void deliverError(final RequestListener listener, final WeiboException e) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(e);
            }
        });
    }
}
