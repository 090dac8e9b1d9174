/*
 * Progress callback that IHttpClient.upload takes while the file is sent.
 */
package com.q1.common.net.httpconnection.callback;

public interface UploadListener {
    /**
     * @param progress percent of the file sent so far
     */
    void onProgressUpload(int progress);
}
