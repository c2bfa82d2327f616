package app.share.wechat.auth;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WechatAuthApi {

  // use `appid` and `secret` to get access token
  @GET("/sns/oauth2/access_token")
  Observable<Response<ResponseBody>> requestAccessToken(@Query("appid") String appid, @Query("secret") String secret,
                                                      @Query("code") String code, @Query("grant_type") String grant_type);

  // use `access_token` and `openid` to get user info
  @GET("/sns/userinfo")
  Observable<Response<ResponseBody>> requestUserInfo(@Query("access_token") String access_token, @Query("openid") String open_id);

}
