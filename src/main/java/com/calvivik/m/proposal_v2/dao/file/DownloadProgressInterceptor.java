/*
 * Replaces every response body passing through the client with a progress-reporting wrapper.
 * Headers and status are left unchanged.
 */
package com.calvivik.m.proposal_v2.dao.file;

import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

public class DownloadProgressInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        Response.Builder builder = originalResponse.newBuilder();
        // Only the body is swapped; the wrapper forwards length and type from the original.
        builder.body(new DownloadProgressResponseBody(originalResponse.body()));
        return builder.build();
    }
}
