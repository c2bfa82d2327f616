/*
 * Runs Weibo sign-in and reports the profile to a PlatformActionListener. login clears the stored
 * session, builds AuthInfo from the app key, redirect URL and scopes, and starts SSO authorization
 * on the context, which must be an Activity; WeiboAuthCallback saves a valid token through
 * WeiboSessionStore and asks UsersAPI for the user, and requestListener turns the reply into a map
 * for the listener under the name "Weibo". ssoHandler and appKey are static, so each new instance
 * and login call replaces what getSsoHandler and getAppKey return.
 */
package app.weibo.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calvivik.m.commons.buscomponent.thirtylogin.model.ILoginManager;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.PlatformActionListener;
import com.calvivik.m.commons.buscomponent.thirtylogin.weibo.model.User;
import com.calvivik.m.commons.buscomponent.thirtylogin.weibo.model.UsersAPI;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import app.share.config.AppConfig;

import java.util.HashMap;

public class WeiboLoginManager implements ILoginManager {

    public Context context;
    public AuthInfo authInfo = null;
    public static SsoHandler ssoHandler;
    public static String appKey;
    public String redirectUrl;
    public PlatformActionListener listener;
    public UsersAPI usersApi;

    public WeiboLoginManager(Context context){
        this.context = context;
        appKey = AppConfig.getInstance().getQqSecret();
        redirectUrl = AppConfig.getInstance().getSiteUrl();
    }

    public RequestListener requestListener = new RequestListener() {
        @Override
        public void onComplete(String s) {
            if(TextUtils.isEmpty(s)){
                return;
            }
            // An empty reply, or one User.parse cannot read, ends here with no listener callback.
            User user = User.parse(s);
            if(user == null)
                return;

            HashMap<String,Object> result = new HashMap<>();
            result.put("nickname",user.name);
            result.put("sex",user.gender);
            result.put("headimgurl",user.avatar_large);
            result.put("unionid",user.id);

            if(listener != null){
                listener.onComplete("Weibo",result);
            }

        }

        @Override
        public void onWeiboException(WeiboException e) {
            e.printStackTrace();
            if(listener != null)
                listener.onError("Weibo","获取微博个人信息失败");
        }
    };

    @Override
    public void login(PlatformActionListener listener) {

        this.listener = listener;
        // Clearing first means a failed or cancelled login leaves no earlier token stored.
        WeiboSessionStore.clear(context);

        authInfo = new AuthInfo(context,appKey,redirectUrl,"friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog");
        ssoHandler = new SsoHandler((Activity)context,authInfo);
        ssoHandler.authorize(new WeiboAuthCallback());
    }

    public class WeiboAuthCallback implements WeiboAuthListener{

        @Override
        public void onWeiboException(WeiboException e) {
            if(listener != null)
                listener.onError("Weibo","微博授权失败");
        }

        @Override
        public void onComplete(Bundle values) {
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
            // A missing or expired token ends the flow without any listener call; a valid one is
            // saved before the profile request.
            if (accessToken != null && accessToken.isSessionValid()) {
                WeiboSessionStore.saveToken(context, accessToken);
                usersApi = new UsersAPI(context, getAppKey(), accessToken);
                usersApi.show(Long.parseLong(accessToken.getUid()), requestListener);
            }
        }

        @Override
        public void onCancel() {
            if(listener != null)
                listener.onCancel("Weibo");
        }
    }

    public static String getAppKey() {
        return appKey;
    }

    /**
     * Returns the handler of the latest login call, or null before any.
     */
    public static SsoHandler getSsoHandler() {
        return ssoHandler;
    }
}
