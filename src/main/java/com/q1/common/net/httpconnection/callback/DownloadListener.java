/*
 * Progress callback that IHttpClient.download takes while the body is read.
 */
package com.q1.common.net.httpconnection.callback;

public interface DownloadListener {
    /**
     * @param progress percent of the body read so far
     */
    void onProgressUpdate(int progress);
}
