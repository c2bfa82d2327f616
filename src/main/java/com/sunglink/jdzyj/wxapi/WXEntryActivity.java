/*
 * Receives results that WeChat sends back through an intent and finishes after each one.
 * handleIntent takes the login manager's IWXAPI, or creates one from the configured app id, and
 * passes the intent to it, and WeChat then calls onReq or onResp. A successful auth response
 * starts requestUserInfo, which on a background thread trades the code for an access token and
 * openid, fetches the profile and delivers a map to the login listener on the main thread. A
 * cancelled or failed auth goes to the login listener at once. Other responses go to the share
 * listener, which is cleared before it is called.
 */
package com.sunglink.jdzyj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calvivik.m.commons.buscomponent.thirtylogin.model.PlatformActionListener;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.ShareListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;

import app.ApiClient;
import app.log.LogUtils;
import app.share.config.AppConfig;
import app.share.wechat.WechatLoginManager;
import app.share.wechat.WechatShareHandler;
import app.share.wechat.auth.WechatAuthApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import org.json.JSONObject;

/**
 * WeChat calls back into this activity. A SendAuth response (login) is turned into the user
 * profile: code → access_token/openid → userinfo, then handed to the login listener as
 * unionid/nickname/sex/headimgurl. Any other response is a share result for the share listener.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String WECHAT_API_BASE = "https://api.weixin.qq.com/";
    /**
     * Platform name passed to every login listener callback.
     */
    public static final String PLATFORM = "Wechat";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent matches the result now being handled.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        IWXAPI api = WechatLoginManager.getApi();
        String appId = AppConfig.getInstance().getWechatAppId();
        if (api == null && !TextUtils.isEmpty(appId)) {
            // a share result comes back here too, also when no WeChat login made the login manager's api
            api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, appId, true);
        }
        boolean handled = false;
        try {
            // A missing api, a false return or an exception all leave handled false, and the
            // activity then closes.
            handled = api != null && api.handleIntent(intent, this);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        if (!handled) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are not acted on; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            onAuthResp((SendAuth.Resp) resp);
        } else {
            onShareResp(resp);
        }
        // Finishes right after dispatch. The login network calls carry on after the activity is
        // gone because requestUserInfo is static and keeps only the listener.
        finish();
    }

    private void onShareResp(BaseResp resp) {
        ShareListener listener = WechatShareHandler.getListener();
        // Cleared before the callback, so a later result cannot reach the same listener again.
        WechatShareHandler.listener = null;
        if (listener == null) {
            return;
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                listener.onShareComplete(listener.getPlatform());
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                listener.onShareCancel(listener.getPlatform());
                break;
            default:
                listener.onShareError(listener.getPlatform(), resp.errStr);
                break;
        }
    }

    private void onAuthResp(SendAuth.Resp resp) {
        final PlatformActionListener listener = WechatLoginManager.getListener();
        // Without a login listener the auth code is dropped and no request is made.
        if (listener == null) {
            return;
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                requestUserInfo(resp.code, listener);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                listener.onCancel(PLATFORM);
                break;
            default:
                listener.onError(PLATFORM, "微信授权失败");
                break;
        }
    }

    /**
     * No converter is added, so replies arrive as raw ResponseBody and are parsed below with
     * JSONObject. The RxJava2 adapter makes the calls return observables for the chain.
     */
    public static WechatAuthApi createAuthApi() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiClient.url(WECHAT_API_BASE))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(WechatAuthApi.class);
    }

    /**
     * Exchanges the auth code for a token, then reads the profile. Runs on io, reports on main.
     */
    public static void requestUserInfo(String code, final PlatformActionListener listener) {
        final AppConfig config = AppConfig.getInstance();
        final WechatAuthApi authApi = createAuthApi();
        // The authorization_code grant exchanges the one-time code from the auth response for a
        // token.
        authApi.requestAccessToken(config.getWechatAppId(), config.getWechatSecret(), code, "authorization_code")
                .flatMap(tokenResponse -> {
                    JSONObject token = new JSONObject(bodyOf(tokenResponse));
                    String accessToken = token.optString("access_token");
                    String openId = token.optString("openid");
                    // An empty token or openid ends the chain in onError, with WeChat's errmsg
                    // when the reply has one.
                    if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId)) {
                        throw new IllegalStateException(token.optString("errmsg", "access_token"));
                    }
                    return authApi.requestUserInfo(accessToken, openId);
                })
                .map(userResponse -> {
                    JSONObject user = new JSONObject(bodyOf(userResponse));
                    // A reply that has errcode but no openid is treated as an error, while a
                    // normal profile carries openid.
                    if (!user.has("openid") && user.has("errcode")) {
                        throw new IllegalStateException(user.optString("errmsg", "userinfo"));
                    }
                    HashMap<String, Object> result = new HashMap<>();
                    String unionId = user.optString("unionid");
                    // Falls back to openid when unionid is missing or empty, e.g. a reply with
                    // only openid "o1" gives unionid "o1".
                    result.put("unionid", TextUtils.isEmpty(unionId) ? user.optString("openid") : unionId);
                    result.put("nickname", user.optString("nickname"));
                    result.put("sex", user.optString("sex"));
                    result.put("headimgurl", user.optString("headimgurl"));
                    return result;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> listener.onComplete(PLATFORM, result),
                        throwable -> {
                            // The real cause is only logged; the listener always gets the same
                            // fixed message.
                            LogUtils.logError("wechat login: " + throwable.getMessage());
                            listener.onError(PLATFORM, "微信登录失败");
                        });
    }

    private static String bodyOf(Response<ResponseBody> response) throws java.io.IOException {
        // For an error status the error body is read, so its JSON errmsg can reach onError. A null
        // body gives "", which makes new JSONObject throw and also ends in onError.
        ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
        // string() reads the whole body and closes it, so each response can be read only once.
        return body == null ? "" : body.string();
    }
}
