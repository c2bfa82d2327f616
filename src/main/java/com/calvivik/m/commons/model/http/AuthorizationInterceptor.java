package com.calvivik.m.commons.model.http;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

import app.ApiClient;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends the login token (header "Token") with every request of the app clients, unless the
 * request already names one. A refused call (non-2xx) whose body is a JSON object becomes an
 * IOException carrying that body, so subscribers can read the server's {"code":..,"message":..}.
 */
public class AuthorizationInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String token = ApiClient.authToken();
        if (!TextUtils.isEmpty(token) && request.header(ApiClient.TOKEN_HEADER) == null) {
            request = request.newBuilder().header(ApiClient.TOKEN_HEADER, token).build();
        }
        Response response = chain.proceed(request);
        if (!response.isSuccessful() && response.code() != HttpURLConnection.HTTP_NOT_MODIFIED) {
            ResponseBody body = response.body();
            String text = body == null ? null : response.peekBody(64 * 1024).string();
            if (text != null && text.trim().startsWith("{")) {
                response.close();
                throw new IOException(text.trim());
            }
        }
        return response;
    }
}
