/*
 * Wraps a response body so that reading its source reports cumulative progress to a listener. The
 * length and media type come from the wrapped body. Each read through the returned source passes
 * the bytes read so far and the total length to the listener, with -1 as the total when the length
 * is unknown.
 */
package com.q1.common.net.okhttp.body;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

import java.io.IOException;

public class DownloadResponseBody extends ResponseBody {

    private ProgressListener listener;
    private ResponseBody responseBody;

    public DownloadResponseBody(ResponseBody responseBody, ProgressListener downloadListener) {
        this.responseBody = responseBody;
        this.listener = downloadListener;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @NonNull
    @Override
    public BufferedSource source() {

        // Each call to source() builds a new buffered source with its own counters, so progress
        // starts again from zero on each call.
        return Okio.buffer(new ForwardingSource(responseBody.source()) {
            // 读取的总的字节
            private long allBytesRead = 0;
            // 文件的总的大小
            private long totalLength = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // The total is looked up on the first read, and an unknown length is kept as -1
                // while the read goes on.
                if (totalLength == 0) {
                    // 获取文件的总的大小
                    if (contentLength() == -1) {
                        // A zero-length body keeps the total at 0, so this lookup repeats on every
                        // read.
                        totalLength = -1;

                    } else {
                        totalLength = contentLength();
                    }

                }
                long bytesRead = super.read(sink, byteCount);
                // The end-of-stream value -1 is not added to the count. For example, a 100-byte
                // body read in one chunk reports (100, 100), and the end-of-stream read reports
                // (100, 100) again.
                allBytesRead += bytesRead == -1 ? 0 : bytesRead;
                // 传递读取的进度
                listener.onProgress(allBytesRead, totalLength);
                // The listener is called on every read, including the one that returns -1.
                return bytesRead;
            }

        });

    }

}
