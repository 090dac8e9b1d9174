/*
 * Reports cumulative byte counts. UploadRequestBody calls it after each write.
 */
package com.q1.common.net.okhttp.body;

public interface ProgressListener {
    /**
     * @param bytesWritten  bytes moved so far
     * @param contentLength total length of the body
     */
    void onProgress(long bytesWritten, long contentLength);
}
