/*
 * Runs QQ login through the Tencent SDK. login stores the caller's listener and starts
 * authorization, and the result, delivered through onActivityResult, reaches QqAuthListener, which
 * saves the token and openid and then requests the profile. The profile is reduced to a map of
 * nickname, sex, headimgurl and the openid under "unionid" and handed to the listener tagged "QQ",
 * and errors and cancels from either step are forwarded the same way. tencent is created only when
 * a QQ app id is configured, and login needs it plus an Activity context.
 */
package app.share.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvivik.m.commons.buscomponent.thirtylogin.model.ILoginManager;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.PlatformActionListener;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.share.config.AppConfig;

public class QqLoginManager implements ILoginManager {
  public Context context;
  public String qqAppId;
  public Tencent tencent;
  public QqAuthListener authListener;
  public PlatformActionListener listener;

  public QqLoginManager(Context context) {
    this.context = context;
    qqAppId = AppConfig.getInstance().getQqAppId();
    if (!TextUtils.isEmpty(qqAppId)) {
      // tencent stays null when the configured QQ app id is empty.
      tencent = Tencent.createInstance(qqAppId, context);
    }

    authListener = new QqAuthListener();
  }

  public class QqAuthListener implements IUiListener {

    @Override
    public void onComplete(Object o) {
      // The token is stored first so that getQQToken passes it to the profile request.
      saveToken((JSONObject) o);
      UserInfo userInfo = new UserInfo(context, tencent.getQQToken());
      userInfo.getUserInfo(new IUiListener() {
        @Override
        public void onComplete(Object o) {
          try {
            JSONObject response = (JSONObject) o;
            HashMap<String, Object> user = new HashMap<>();
            user.put("nickname", response.getString("nickname"));
            user.put("sex", response.getString("gender"));
            user.put("headimgurl", response.getString("figureurl_qq_2"));
            // note: use QQ openId instead of unionid
            user.put("unionid", tencent.getOpenId());
            if (listener != null) {
              listener.onComplete("QQ", user);
            }
          } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) {
              listener.onError("QQ", "QQ登录失败");
            }
          }
        }

        @Override
        public void onError(UiError uiError) {
          if (listener != null) {
            listener.onError("QQ", "QQ登录失败");
          }
        }

        @Override
        public void onCancel() {
          if (listener != null) {
            listener.onCancel("QQ");
          }
        }
      });
    }

    @Override
    public void onError(UiError uiError) {
      if (listener != null) {
        listener.onError("QQ", "QQ登录失败");
      }
    }

    @Override
    public void onCancel() {
      if (listener != null) {
        listener.onCancel("QQ");
      }
    }
  }

  public QqAuthListener getAuthListener() {
    return authListener;
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The host Activity must forward its onActivityResult here, or the SDK cannot deliver the
    // login result to authListener.
    Tencent.onActivityResultData(requestCode, resultCode, data, getAuthListener());
  }

  @Override
  public void login(PlatformActionListener listener) {
    this.listener = listener;
    // A still-valid session is logged out first, so each call shows authorization again and
    // returns a fresh token.
    if (!tencent.isSessionValid()) {
      tencent.login((Activity) context, "all", authListener);
    } else {
      tencent.logout(context);
      tencent.login((Activity) context, "all", authListener);
    }
  }

  public final void saveToken(JSONObject jsonObject) {
    try {
      String token = jsonObject.getString("access_token");
      String expires = jsonObject.getString("expires_in");
      String openId = jsonObject.getString("openid");
      // The session is updated only when all three fields are non-empty; a missing key throws, is
      // ignored, and leaves the previous session as it was.
      if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
        tencent.setAccessToken(token, expires);
        tencent.setOpenId(openId);
      }
    } catch (Exception e) {

    }
  }
}
