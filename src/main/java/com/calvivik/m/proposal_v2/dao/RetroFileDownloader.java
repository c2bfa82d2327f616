/*
 * Downloads a remote file to a local path through its own Retrofit instance. That instance is
 * separate from the shared request service. Its OkHttp client has its own timeouts and wraps every
 * response body so that reads post progress events. Response callbacks run on a single-thread
 * executor. The file is therefore written off the caller's thread. The outcome is posted back
 * through a Handler bound to the thread that called download. On any failure with a listener
 * present, a partly written target file is deleted.
 */
package com.calvivik.m.proposal_v2.dao;

import android.os.Handler;

import com.calvivik.m.commons.model.http.CustomTypeApdaterFactory;
import com.calvivik.m.proposal_v2.dao.file.DiskUtils;
import com.calvivik.m.proposal_v2.dao.file.DownloadAPI;
import com.calvivik.m.proposal_v2.dao.file.DownloadProgressInterceptor;
import com.calvivik.m.proposal_v2.dao.file.OnDownloadListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.ApiClient;

import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroFileDownloader {

    /**
     * Connect timeout in seconds, applied in getOkHttpClient.
     */
    private static final int TIMEOUT_CONNECTION = 10;//seconds
    /**
     * Read timeout in seconds; a stall between reads of a long download longer than this fails the
     * call.
     */
    private static final int TIMEOUT_READ = 20;//seconds
    /**
     * volatile so the double-checked creation in getDownloader publishes a fully built instance.
     */
    private static volatile RetroFileDownloader mRetroFileDownloader;
    private DownloadAPI api;

    private RetroFileDownloader() {

        // Retrofit delivers onResponse and onFailure on this one thread. Downloads handled by this
        // instance are therefore written one after another, away from the calling thread.
        ExecutorService executorService = Executors.newFixedThreadPool(1);
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new CustomTypeApdaterFactory()).create();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ApiClient.url("https://api.proposal-service.example/"));
        builder.client(getOkHttpClient());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        builder.callbackExecutor(executorService);

        api = builder.build().create(DownloadAPI.class);
    }

    public static RetroFileDownloader getDownloader() {
        if (mRetroFileDownloader == null) {
            synchronized (RetroFileDownloader.class) {
                if (mRetroFileDownloader == null) {
                    mRetroFileDownloader = new RetroFileDownloader();
                }
            }
        }
        return mRetroFileDownloader;
    }

    private OkHttpClient getOkHttpClient() {

        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.readTimeout(TIMEOUT_READ, TimeUnit.SECONDS);
        builder.connectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS);
        // Each response body is replaced by a DownloadProgressResponseBody, which posts progress
        // as the file is read.
        builder.addInterceptor(new DownloadProgressInterceptor());

        return builder.build();

    }

    public void download(String filePath, Callback<ResponseBody> callback) {
        // The path is passed through ApiClient.url and used as the complete request URL via the
        // @Url parameter.
        api.downloadFile(ApiClient.url(filePath)).enqueue(callback);
    }

    public void download(final String filePath, final String target, final OnDownloadListener listener) {

        // Created on the calling thread, so download must be called from a thread with a Looper.
        // The listener then runs back on that thread instead of the executor thread.
        final Handler callerHandler = new Handler();

        download(filePath, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                boolean downloadSuccess = false;
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    try {
                        // Any existing file at target is removed and parent directories are
                        // created before writing.
                        File targetFile = DiskUtils.createNewFile(target);
                        // Success requires both a non-null target and a complete write of the
                        // streamed body.
                        if (target != null && DiskUtils.OkioWrite(targetFile, body.source())) {
                            downloadSuccess = true;
                            if (listener != null) {
                                callerHandler.post(() -> listener.onResponse(filePath, target));
                            }
                        }
                    } finally {
                        // The body is closed whether the write succeeded or threw, which releases
                        // the connection.
                        body.close();
                    }
                }
                // Reached on a non-2xx status and on a failed write alike; the listener sees the
                // same code -1 in both cases.
                if (!downloadSuccess) {
                    if (listener != null) {
                        File targetFile = new File(target);
                        if (targetFile.exists()) {
                            // The partial file is removed right away. This cleanup happens
                            // only when a listener is given.
                            targetFile.delete();
                        }
                        callerHandler.post(() -> listener.onFailure(-1, "download failure"));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport errors and cancellation arrive here instead of in onResponse.
                t.printStackTrace();
                if (listener != null) {
                    File targetFile = new File(target);
                    if (targetFile.exists()) {
                        targetFile.delete();
                    }
                    callerHandler.post(() -> listener.onFailure(-1, t.getMessage()));
                }
            }
        });
    }
}
