/*
 * Sets Cache-Control headers on requests and responses according to whether the device has a
 * network connection. Online, responses get max-age=0, so a cached copy is stale at once and is
 * not served fresh. Offline, the request may be answered only from the cache, with copies up to
 * thirty days stale. Connectivity is checked once before and once after proceed, so the two checks
 * can differ if the network changes during the call.
 */
package com.calvivik.m.commons.model.http;

import app.core.BaseApplication;
import app.log.NetworkUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 缓存拦截器，实现缓存策略
 */
public class CacheInterceptor implements Interceptor {

    /**
     * 实现缓存策略
     */
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        int maxAge = 0;
        // 60 × 60 × 24 × 30 = 2,592,000 seconds.
        int maxStale = 60 * 60 * 24 * 30;// 缓存为三十天
        Request request = chain.request();

        // Without a network the request is limited to the cache before it is sent; the branch
        // below then sets the headers of the response.
        if (!NetworkUtils.isNetworkConnected(BaseApplication.getInstance())) {
            request = request.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        }
        Response response = chain.proceed(request);

        if (NetworkUtils.isNetworkConnected(BaseApplication.getInstance())) {
            // 设置超时为0小时
            Response.Builder builder = response.newBuilder();
            builder.header("Cache-Control", "public, max-age=" + maxAge);
            builder.removeHeader("Pragma");
            response = builder.build();
        } else {
            // 无网络时设置超时为30天
            Response.Builder builder = response.newBuilder();
            builder.header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale);
            builder.removeHeader("Pragma");
            response = builder.build();
        }

        return response;
    }
}
