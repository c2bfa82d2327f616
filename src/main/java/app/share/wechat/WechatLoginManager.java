/*
 * Starts WeChat login by sending a SendAuth request through an IWXAPI. The api and the caller's
 * listener live in static fields, so the static getters reach them without a reference to this
 * object, and each new manager or login call replaces them for everyone.
 */
package app.share.wechat;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.calvivik.m.commons.buscomponent.thirtylogin.model.ILoginManager;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.PlatformActionListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core.StringResources;
import app.share.config.AppConfig;

public class WechatLoginManager implements ILoginManager {
  public String appId;
  public static IWXAPI api;
  public static PlatformActionListener listener;

  public static IWXAPI getApi() {
    return api;
  }

  public static PlatformActionListener getListener() {
    return listener;
  }

  public WechatLoginManager(Context context) {
    appId = AppConfig.getInstance().getWechatAppId();
    if (!TextUtils.isEmpty(appId)) {
      // api is assigned before the install check, so it is non-null even when WeChat is missing;
      // in that case registerApp is skipped after the toast.
      api = WXAPIFactory.createWXAPI(context, appId, true);
      if (!api.isWXAppInstalled()) {
        Toast.makeText(context, context.getString(
          StringResources.share_install_wechat_tips), Toast.LENGTH_SHORT).show();
        return;
      }
      api.registerApp(appId);
    }
  }

  @Override
  public void login(PlatformActionListener listener) {
    if (api != null) {
      SendAuth.Req req = new SendAuth.Req();
      req.scope = "snsapi_userinfo";
      // WeChat returns this state value with its auth response, which lets the response be matched
      // to this request.
      req.state = "lls_engzo_wechat_login";
      api.sendReq(req);
      // The listener is replaced only when a request was sent; when api is null, the earlier
      // listener stays in place.
      WechatLoginManager.listener = listener;
    }
  }
}
