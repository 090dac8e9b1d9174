/*
 * Wraps request and response bodies in UploadRequestBody and DownloadResponseBody when the
 * request's tag is an OkRequestTag with upload or download listeners. Each progress tick is logged
 * and its bytesWritten and contentLength are forwarded to the matching listener. Requests without
 * such a tag, or with neither listener, are passed on untouched.
 */
package com.q1.common.net.okhttp.interceptor;

import androidx.annotation.NonNull;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import com.q1.common.net.okhttp.body.DownloadResponseBody;
import com.q1.common.net.okhttp.body.UploadRequestBody;
import com.q1.common.net.okhttp.request.OkRequestTag;
import com.q1.common.util.CommLogUtils;

import java.io.IOException;

/**
 * 进度监听拦截器
 */
public class ProgressInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();

        //上传的进度监听
        Object objectTag = request.tag();
        if (objectTag instanceof OkRequestTag) {
            OkRequestTag tag = (OkRequestTag) objectTag;

            // Upload path: the request is rebuilt with post(...), so it is sent as POST around the
            // original body whatever its method was. The response is also wrapped if a download
            // listener exists.
            if (tag.getUpLoadListener() != null) {
                Response response = chain.proceed(chain.request().newBuilder()
                        .post(new UploadRequestBody(request.body(), (bytesWritten, contentLength) -> {
                            CommLogUtils.i(ProgressInterceptor.class.getSimpleName() + " UploadRequestBody  bytesWritten:" + bytesWritten + "  contentLength:" + contentLength);
                            tag.getUpLoadListener().onProgress(bytesWritten, contentLength);
                        }))
                        .build()
                );
                //下载的监听
                if (tag.getDownloadListener() != null) {
                    return response.newBuilder()
                            .body(new DownloadResponseBody(response.body(), (bytesWritten, contentLength) -> {
                                CommLogUtils.i(ProgressInterceptor.class.getSimpleName() + " DownloadeResponseBody  bytesWritten:" + bytesWritten + "  contentLength:" + contentLength);
                                tag.getDownloadListener().onProgress(bytesWritten, contentLength);
                            })).build();
                }
                return response;
            }

            //下载的监听
            if (tag.getDownloadListener() != null) {
                Response response = chain.proceed(request);
                return response.newBuilder()
                        .body(new DownloadResponseBody(response.body(), (bytesWritten, contentLength) -> {
                            CommLogUtils.i(ProgressInterceptor.class.getSimpleName() + " DownloadeResponseBody  bytesWritten:" + bytesWritten + "  contentLength:" + contentLength);
                            tag.getDownloadListener().onProgress(bytesWritten, contentLength);
                        })).build();
            }
        }
        // Reached for untagged requests and for tags without either listener.
        return chain.proceed(request);
    }
}
