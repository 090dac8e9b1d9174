/*
 * Decorator over an OkHttp RequestBody. writeTo places a counting ForwardingSink between the
 * wrapped body and the network sink, so the listener sees bytes as they go out.
 */
package com.q1.common.net.okhttp.body;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import java.io.IOException;

/**
 * Wraps a body so every write reports cumulative progress to the listener; length and media type
 * come from the wrapped body. The mirror of DownloadResponseBody.
 */
public class UploadRequestBody extends RequestBody {

    private final RequestBody requestBody;
    private final ProgressListener listener;

    public UploadRequestBody(RequestBody requestBody, ProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        // Read once before writing. OkHttp uses -1 when the wrapped body does not know its length.
        final long contentLength = contentLength();
        BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {
            private long bytesWritten = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Counting after super.write means only bytes that reached the sink are reported.
                // For example, a 20000-byte body might report 8192, then 16384, then 20000.
                super.write(source, byteCount);
                bytesWritten += byteCount;
                listener.onProgress(bytesWritten, contentLength);
            }
        });
        requestBody.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through the counting sink, so the final report
        // reaches contentLength.
        bufferedSink.flush();
    }
}
