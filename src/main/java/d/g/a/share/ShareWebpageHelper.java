package d.g.a.share;

import android.content.Context;

import com.calvivik.m.commons.buscomponent.thirtylogin.model.ShareContentWebpage;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.ShareListener;
import com.calvivik.m.data.rxModel.apibean.ShareParams;
import com.google.gson.Gson;

import app.log.LogUtils;
import app.share.config.AppConfig;
import app.share.wechat.WechatShareHandler;

public class ShareWebpageHelper {

    /**
     * json must describe a ShareParams object. Gson returns null for null or empty input, and that
     * fails at params.title. This method always shares to WeChat friends with shareUrl only;
     * targetUrl is not used.
     */
    public void shareFromJson(Context context, String json) {
        ShareParams params = new Gson().fromJson(json, ShareParams.class);
        ShareDialog.ShareConfig p =new ShareDialog.ShareConfig();
        p. context=context;
        p. title=params.title;
        p. content=params.content;
        p. imageUrl=params.imageUrl;
        p. shareUrl=params.shareUrl;
        // Completion and error messages are only logged, and a cancel is ignored.
        p. listener=new ShareListener() {
            @Override
            public void onShareComplete(String s) {
                LogUtils.logError(s);
            }

            @Override
            public void onShareError(String s, String s1) {
                LogUtils.logError(s1);
            }

            @Override
            public void onShareCancel(String s) {

            }
        };
        AppConfig.getInstance().setWechatCredentials("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        WechatShareHandler shareHandler = new WechatShareHandler(p.context);
        // Tags the listener with "Wechat" before sharing, so its callbacks report that platform.
        if (p.listener != null) {
            p.listener .setPlatform("Wechat");
        }
        // 0: 微信好友
        shareHandler.share(
                new ShareContentWebpage (p.title, p.content, p.shareUrl, p.imageUrl),
                0,
                p.listener
        );

    }
}
