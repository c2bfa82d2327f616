/*
 * Wraps sharing to a QQ chat and to Qzone for one context, creating the Tencent instance and
 * QQShare only when a QQ app id is configured. Each share method does nothing when the object it
 * needs is null, and casts the context to Activity.
 */
package app.share.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import app.share.config.AppConfig;

public class QqShareHelper {
  public String appId;
  public Context context;
  public Tencent tencent;
  public QQShare qqShare;

  public QqShareHelper(Context context) {
    super();
    appId = AppConfig.getInstance().getQqAppId();
    this.context = context;
    if (!TextUtils.isEmpty(appId)) {
      tencent = Tencent.createInstance(appId, context);
      // QQShare uses the token held by the Tencent instance created here.
      qqShare = new QQShare(context, tencent.getQQToken());
    }
  }

  public void shareToQq(Bundle params, IUiListener listener) {
    if (qqShare != null) {
      qqShare.shareToQQ((Activity) context, params, listener);
    }
  }

  public void shareToQzone(Bundle params, IUiListener listener) {
    // Qzone sharing goes through Tencent directly, so it needs only tencent, not qqShare.
    if (tencent != null) {
      tencent.shareToQzone((Activity) context, params, listener);
    }
  }
}
