package common.app.core.web;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.core.main.ui.ActivityResultDispatcher;
import app.log.ToastUtils;

/**
 * Shared behaviour of the app's web views: files the page links to are downloaded by the system
 * download manager, and file inputs that do not ask for images get the system file picker (image
 * inputs are left to the page's own camera/gallery chooser). The picker's result comes back
 * through ActivityResultDispatcher (hosts call it from onActivityResult).
 */
public class WebViewHelper {

    public static final int REQUEST_FILE_CHOOSER = 0x5e01;

    private static WebViewHelper instance;
    private ValueCallback<Uri[]> pendingCallback;

    public static synchronized WebViewHelper getInstance() {
        if (instance == null) {
            instance = new WebViewHelper();
        }
        return instance;
    }

    public void init(WebView webView, final Context context) {
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) ->
                download(context, url, userAgent, contentDisposition, mimeType));
    }

    private void download(Context context, String url, String userAgent, String contentDisposition, String mimeType) {
        try {
            String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setMimeType(mimeType);
            String cookie = CookieManager.getInstance().getCookie(url);
            if (!TextUtils.isEmpty(cookie)) {
                request.addRequestHeader("Cookie", cookie);
            }
            request.addRequestHeader("User-Agent", userAgent);
            request.setTitle(fileName);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            dm.enqueue(request);
            ToastUtils.showToast(context, "开始下载 " + fileName);
        } catch (Exception e) {
            e.printStackTrace();
            // no download manager / storage: let another app open the link
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                ToastUtils.showToast(context, "无法下载该文件");
            }
        }
    }

    /**
     * @return true when this helper took the file input (non-image accept types), false to let the
     * caller show its image chooser
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, Activity activity,
                                     WebChromeClient.FileChooserParams params) {
        if (params == null || activity == null || acceptsImages(params.getAcceptTypes())) {
            return false;
        }
        if (pendingCallback != null) {
            pendingCallback.onReceiveValue(null);
        }
        pendingCallback = callback;
        ActivityResultDispatcher.getInstance().register(REQUEST_FILE_CHOOSER, this::onActivityResult);
        try {
            activity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            pendingCallback = null;
            callback.onReceiveValue(null);
            ToastUtils.showToast(activity, "没有可以选择文件的应用");
        }
        return true;
    }

    /** Accept types empty or all image types: the page's image chooser handles it. */
    private static boolean acceptsImages(String[] acceptTypes) {
        if (acceptTypes == null || acceptTypes.length == 0) {
            return true;
        }
        for (String type : acceptTypes) {
            if (TextUtils.isEmpty(type)) {
                continue;
            }
            for (String t : type.split(",")) {
                t = t.trim().toLowerCase();
                if (t.isEmpty()) {
                    continue;
                }
                if (!t.startsWith("image/") && !t.matches("\\.(jpg|jpeg|png|gif|bmp|webp)")) {
                    return false;
                }
            }
        }
        return true;
    }

    /** @return true when the result belonged to this helper's file picker */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER) {
            return false;
        }
        ValueCallback<Uri[]> callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        }
        return true;
    }
}
