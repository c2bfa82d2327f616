/*
 * Shares a webpage straight to WeChat friends from a JSON string, with no dialog. Gson parses the
 * JSON into ShareParams, whose title, content, imageUrl and shareUrl are copied into a
 * ShareDialog.ShareConfig with a listener that only logs. The WeChat credentials are then set on
 * the shared AppConfig, and the page goes to WechatShareHandler with scene 0, using shareUrl as
 * the link.
 */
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

    public void shareFromJson(Context context, String json) {
        // A JSON null or empty input yields a null ShareParams, so the first field read below
        // throws NullPointerException.
        ShareParams params = new Gson().fromJson(json, ShareParams.class);
        ShareDialog.ShareConfig config =new ShareDialog.ShareConfig();
        config. context=context;
        config. title=params.title;
        config. content=params.content;
        config. imageUrl=params.imageUrl;
        config. shareUrl=params.shareUrl;
        config. listener=new ShareListener() {
            @Override
            public void onShareComplete(String platform) {
                LogUtils.logError(platform);
            }

            @Override
            public void onShareError(String platform, String error) {
                LogUtils.logError(error);
            }

            @Override
            public void onShareCancel(String platform) {

            }
        };
        AppConfig.getInstance().setWechatCredentials("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        WechatShareHandler shareHandler = new WechatShareHandler(config.context);
        if (config.listener != null) {
            config.listener .setPlatform("Wechat");
        }
        // 0: 微信好友
        shareHandler.share(
                new ShareContentWebpage (config.title, config.content, config.shareUrl, config.imageUrl),
                0,
                config.listener
        );

    }
}
