/*
 * Wraps a response body so that each read of its stream posts a DownloadProgressEvent on the
 * default EventBus. Each event carries the running byte count, the content length, and whether the
 * end was reached.
 */
package com.calvivik.m.proposal_v2.dao.file;

import okhttp3.ResponseBody;
import okhttp3.MediaType;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

public class DownloadProgressResponseBody extends ResponseBody {
    private final ResponseBody responseBody;
    /**
     * Built on first source() call and reused, so every caller reads one shared counted stream.
     */
    private BufferedSource bufferedSource;

    public DownloadProgressResponseBody(ResponseBody responseBody) {
        this.responseBody = responseBody;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // Lazy creation means the counting wrapper is applied once; a second call returns the same
        // partly consumed source.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            public long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // One event per read: reads of 8192 and 4000 bytes and then -1 give events with
                // 8192, 12192 and 12192, and only the last has done set. contentLength is -1 when
                // the server gives no length.
                DownloadProgressEvent event = new DownloadProgressEvent();
                event.setBytesRead(totalBytesRead);
                event.setContentLength(responseBody.contentLength());
                event.setDone(bytesRead == -1);
                // Events are posted on the reading thread, which for the downloader is its
                // executor thread.
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
                return bytesRead;
            }
        };
    }
}
