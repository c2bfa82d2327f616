package com.calvivik.m.proposal_v2.dao.file;

import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

/**
 * Wraps each response body so that reading it emits DownloadProgressEvent objects.
 */
public class DownloadProgressInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.a chain) throws IOException {
        Response originalResponse = chain.a(chain.b());
        Response.a builder = originalResponse.J();
        builder.b(new DownloadProgressResponseBody(originalResponse.e()));
        return builder.c();
    }
}
