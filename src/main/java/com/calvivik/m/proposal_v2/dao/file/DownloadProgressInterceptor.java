package com.calvivik.m.proposal_v2.dao.file;

import h.c0;
import h.u;

import java.io.IOException;

/**
 * Wraps each response body so that reading it emits DownloadProgressEvent objects.
 */
public class DownloadProgressInterceptor implements u {
    @Override
    public c0 intercept(u.a chain) throws IOException {
        c0 originalResponse = chain.a(chain.b());
        c0.a builder = originalResponse.J();
        builder.b(new DownloadProgressResponseBody(originalResponse.e()));
        return builder.c();
    }
}
