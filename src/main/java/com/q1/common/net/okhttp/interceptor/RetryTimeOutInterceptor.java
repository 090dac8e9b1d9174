/*
 * Applies per-request connect, read and write timeouts from the OkRequestTag's RequestConfig. It
 * re-sends the request while the response is unsuccessful (outside 200–299), up to getMaxRetry
 * extra attempts. Requests without that tag or config proceed once with the client's defaults.
 */
package com.q1.common.net.okhttp.interceptor;

import androidx.annotation.NonNull;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import com.q1.common.net.okhttp.config.RequestConfig;
import com.q1.common.net.okhttp.request.OkRequestTag;

import java.io.IOException;

/**
 * 重试拦截器
 */
public class RetryTimeOutInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Object objectTag = request.tag();
        // 1.获取这个对象
        if (objectTag instanceof OkRequestTag) {
            OkRequestTag requestTag = (OkRequestTag) objectTag;
            RequestConfig config = requestTag.getConfig();
            if (config != null) {
                // 设置超时时间
                chain = chain.withConnectTimeout(config.getConnTimeOut(), config.getTimeUnit())
                        .withReadTimeout(config.getReadTimeOut(), config.getTimeUnit())
                        .withWriteTimeout(config.getWriteTimeOut(), config.getTimeUnit());
                // 2.获取重试次数
                Response response = chain.proceed(request);
                int tryCount = 0;
                // The post-increment makes maxRetry the number of retries: with maxRetry 2 and
                // constant failures, proceed runs 3 times. An IOException from proceed is not
                // retried and propagates.
                while(!response.isSuccessful() && tryCount++ < config.getMaxRetry()) {
                    // 3.执行重试
                    response.close();
                    // The previous response is closed first to release its connection. Only the
                    // last response is returned, even if it also failed.
                    response = chain.proceed(request);
                }
                return response;
            }

        }
        return chain.proceed(chain.request());
    }
}
