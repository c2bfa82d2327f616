/*
 * Builds Retrofit service proxies for a given interface and base URL, with RxJava2 call adapters
 * and Gson JSON conversion. The static methods give a bare Retrofit that makes its own default
 * OkHttp client and uses a default Gson. The singleton's createService instead attaches one lazily
 * built OkHttpClient that carries the cache and authorization interceptors, a disk cache, timeouts
 * and, in debug builds, body logging, plus a Gson with a custom type adapter factory. The private
 * constructor creates the interceptors and Gson before any client can be built.
 */
package com.calvivik.m.commons.model.http;

import app.core.BaseApplication;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建Retrofit接口实例的工厂
 */
public class APIsFactory {

    private static final int TIMEOUT_CONNECTION = 10;// 超时 10秒提示超时
    /**
     * In seconds, used for both the read and the write timeout.
     */
    private static final int TIMEOUT_READ = 20;

    private CacheInterceptor cacheInterceptor;
    private AuthorizationInterceptor authorizationInterceptor;
    private Gson gson;
    private OkHttpClient okHttpClient;

    /**
     * Shared by all instances; it is added to the client only if BaseApplication.debuggable is
     * true when the client is first built.
     */
    private static HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

    static {
        // 记录完整的body
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    /**
     * No client is set, so none of the cache, authorization or logging interceptors apply, and the
     * plain Gson here skips the custom type adapters.
     */
    public static <T> T createApiWithoutAuth(Class<T> cls, String baseUrl) {

        Retrofit.Builder builder = new Retrofit.Builder();

        builder.baseUrl(baseUrl);

        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());

        return builder.build().create(cls);
    }

    /**
     * 直接创建不带拦截器的api
     */
    public static <T> T createOldApi(Class<T> cls, String baseUrl) {

        return createApiWithoutAuth(cls,baseUrl);
    }

    /**
     * 获取单例模式
     */
    public static APIsFactory getInstance() {
        // The holder class loads on the first call, so the factory is created lazily and once, and
        // the JVM's class initialization guards that.
        return SingletonHolder.INSTANCE;
    }

    /**
     * 配置okhttp
     */
    private synchronized OkHttpClient getOkHttpClient() {
        // Built on the first createService call and shared by every service, so there is one
        // client and one Cache object.
        if (okHttpClient != null) {
            return okHttpClient;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        // The same interceptor runs here on network responses before the cache stores them, and
        // again below as an application interceptor on the request before the cache lookup.
        builder.addNetworkInterceptor(cacheInterceptor);
        builder.cache(HttpCache.getCache());
        builder.addInterceptor(cacheInterceptor);
        builder.addInterceptor(authorizationInterceptor);
        builder.connectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT_READ, TimeUnit.SECONDS);
        builder.writeTimeout(TIMEOUT_READ, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        if (BaseApplication.debuggable) {
            // Added last among the application interceptors, so it logs the request after the
            // authorization interceptor has changed it.
            builder.addInterceptor(interceptor);
        }

        okHttpClient = builder.build();
        return okHttpClient;
    }

    /**
     * 配置Retrofit
     */
    public <T> T createService(Class<T> cls, String baseUrl) {

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.client(getOkHttpClient());
        // Call.enqueue callbacks on the main thread, as Retrofit does by default on a device.
        builder.callbackExecutor(command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command));
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        //使用GSON可自动使用定义的TypeAdapter
        builder.addConverterFactory(GsonConverterFactory.create(gson));

        // Each call builds a new Retrofit, but all share the one client and so its connection pool
        // and cache.
        return builder.build().create(cls);
    }

    // 静态内部类
    public static class SingletonHolder {
        private static final APIsFactory INSTANCE = new APIsFactory();

        private SingletonHolder() {
        }
    }

    // 私有构造方法
    private APIsFactory() {
        cacheInterceptor = new CacheInterceptor();
        authorizationInterceptor = new AuthorizationInterceptor();
        gson = new GsonBuilder()
                .registerTypeAdapterFactory(new CustomTypeApdaterFactory())
                .create();

    }
}
