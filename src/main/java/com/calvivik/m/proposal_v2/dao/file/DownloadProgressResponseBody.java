package com.calvivik.m.proposal_v2.dao.file;

import h.d0;
import h.v;

import i.c_2;
import i.e_2;
import i.h_2;
import i.l_2;
import i.s;

public class DownloadProgressResponseBody extends d0 {
    private final d0 responseBody;
    private e_2 bufferedSource;

    public DownloadProgressResponseBody(d0 responseBody) {
        this.responseBody = responseBody;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public v contentType() {
        return responseBody.contentType();
    }

    @Override
    public e_2 source() {
        // Created once and cached, so repeated source() calls share one stream position and one
        // running total.
        if (bufferedSource == null) {
            bufferedSource = l_2.d(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private s source(s source) {
        return new h_2(source) {
            public long totalBytesRead = 0L;

            @Override
            public long read(c_2 sink, long byteCount) {
                // Example: reads of 8192 and 100 bytes, then -1, post totals 8192, 8292 and 8292.
                // Only the last has done set, so exactly one completion event arrives when the
                // stream ends.
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                DownloadProgressEvent event = new DownloadProgressEvent();
                event.setBytesRead(totalBytesRead);
                event.setContentLength(responseBody.contentLength());
                event.setDone(bytesRead == -1);
                j.a.a.c_2.c().j(event);
                return bytesRead;
            }
        };
    }
}
