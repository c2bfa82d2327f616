/*
 * Sends a web-page share to WeChat through its open SDK. The constructor registers the app id from
 * AppConfig. share checks that the app is installed, stores the listener in a static field, then
 * loads and crops a thumbnail on a background thread and posts back to the main looper. There
 * sendWebpage builds the request and sends it. The reply is read later through getListener, so a
 * newer share replaces the listener of an earlier one.
 */
package app.share.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.calvivik.m.commons.buscomponent.thirtylogin.model.ShareContentWebpage;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.ShareListener;
import com.sunglink.jdzyj.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.share.config.AppConfig;
import app.share.image.ImageBytes;
import app.share.image.ImageUtils;

/**
 * Shares a web page to WeChat (scene 0: friends, 1: moments). The thumbnail is loaded on a worker
 * thread; the result comes back through WXEntryActivity to the listener kept here.
 */
public class WechatShareHandler {

    /**
     * Thumbnail edge in pixels: the image is center-cropped to 150 x 150 before PNG encoding.
     */
    public static final int THUMB_SIZE = 150;

    /**
     * The field is static so a separate callback activity can reach it without a reference to this
     * handler; it holds one share at a time.
     */
    public static ShareListener listener;

    public Context context;
    public String appId;
    public IWXAPI api;

    public static ShareListener getListener() {
        return listener;
    }

    public WechatShareHandler(Context context) {
        this.context = context;
        appId = AppConfig.getInstance().getWechatAppId();
        // Without an app id no API is created, and share then reports that WeChat is missing.
        if (!TextUtils.isEmpty(appId)) {
            api = WXAPIFactory.createWXAPI(context, appId, true);
            api.registerApp(appId);
        }
    }

    public void share(final ShareContentWebpage content, final int scene, final ShareListener shareListener) {
        if (api == null || !api.isWXAppInstalled()) {
            String tips = context.getString(R.string.share_install_wechat_tips);
            Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
            if (shareListener != null) {
                shareListener.onShareError(shareListener.getPlatform(), tips);
            }
            return;
        }
        listener = shareListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] thumb = null;
                Bitmap bitmap = ImageUtils.loadBitmap(content.getImageUrl());
                if (bitmap != null) {
                    // A failed load leaves thumb null, and the message is still sent without a
                    // thumbnail.
                    thumb = ImageBytes.toPngBytes(ImageUtils.centerCropBitmap(bitmap, THUMB_SIZE, THUMB_SIZE));
                }
                final byte[] thumbData = thumb;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        sendWebpage(content, scene, thumbData);
                    }
                });
            }
        }, "wechat-share-thumb").start();
    }

    private void sendWebpage(ShareContentWebpage content, int scene, byte[] thumbData) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = content.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = content.getTitle();
        msg.description = content.getContent();
        msg.thumbData = thumbData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any scene other than the timeline value falls back to the session scene. For example, 1
        // goes to moments, and 0, 5 or -1 go to a chat.
        req.scene = scene == SendMessageToWX.Req.WXSceneTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // When sendReq refuses the request no reply will come, so the listener is cleared and told
        // of the error here.
        if (!api.sendReq(req) && listener != null) {
            ShareListener l = listener;
            listener = null;
            l.onShareError(l.getPlatform(), null);
        }
    }
}
