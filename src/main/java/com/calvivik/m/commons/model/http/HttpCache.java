/*
 * Makes the OkHttp disk cache in a data/cache folder under the app's cache directory, capped at 50
 * × 1024 × 1024 = 52,428,800 bytes.
 */
package com.calvivik.m.commons.model.http;

import app.core.BaseApplication;

import java.io.File;

import okhttp3.Cache;

public class HttpCache {

    // 缓存目录为内存里面
    private static final int HTTP_RESPONSE_DISK_CACHE_MAX_SIZE = 50 * 1024 * 1024;

    /**
     * 获取http缓存
     */
    public static Cache getCache() {
        return new Cache(new File(
                BaseApplication.getInstance().getCacheDir().getAbsolutePath() + File.separator + "data/cache"),
                HTTP_RESPONSE_DISK_CACHE_MAX_SIZE);
    }
}
