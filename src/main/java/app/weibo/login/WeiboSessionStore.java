/*
 * Keeps the Weibo token in its own preferences file: clear erases every key, and saveToken writes
 * uid, access_token and expires_in, the token's expiry time. Both apply asynchronously and do
 * nothing for a null context or token.
 */
package app.weibo.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class WeiboSessionStore {

    private static final String SP_NAME = "com_weibo_sdk_android";

    public static void clear(Context context){
        if(context == null) return;
        SharedPreferences.Editor editor = context
                .getSharedPreferences(SP_NAME,Context.MODE_APPEND)
                .edit();
        editor.clear();
        editor.apply();
    }

    public static void saveToken(Context context, Oauth2AccessToken authToken){
        if(context == null || authToken == null)
            return;

        SharedPreferences.Editor editor = context
                .getSharedPreferences(SP_NAME,Context.MODE_APPEND)
                .edit();
        editor.putString("uid",authToken.getUid());
        editor.putString("access_token",authToken.getToken());
        editor.putLong("expires_in",authToken.getExpiresTime());
        editor.apply();
    }

}
