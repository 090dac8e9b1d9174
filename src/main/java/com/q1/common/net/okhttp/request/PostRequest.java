/*
 * Sends params as a URL-encoded form in a POST request. buildRequestBody turns each entry into a
 * form field, and buildRequest posts the result. The body is never null, so post always receives a
 * form.
 */
package com.q1.common.net.okhttp.request;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import com.q1.common.net.okhttp.body.ProgressListener;
import com.q1.common.util.CommLogUtils;

import java.util.Map;

public class PostRequest extends OkHttpRequest {

    public PostRequest(String url, Object tag, Map<String, Object> params, Map<String, Object> headers, int id, ProgressListener upLoadListener, ProgressListener downloadListener) {
        super(url, tag, params, headers, id, upLoadListener, downloadListener);
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.post(requestBody).build();
    }

    @Override
    protected RequestBody buildRequestBody() {
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        // Null or empty params give an empty form.
        if (params == null || params.isEmpty()) return bodyBuilder.build();
        for (String key : params.keySet()) {
            try {
                // Values pass through String.valueOf, so a null value is sent as "null". A pair
                // that add rejects is logged and skipped.
                bodyBuilder.add(key, String.valueOf(params.get(key)));
            } catch (Exception e) {
                CommLogUtils.e("append FormBody exception msg = " + e.getMessage());
            }
        }
        return bodyBuilder.build();
    }


}
