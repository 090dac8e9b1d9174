/*
 * Product lookup outcome: a list of ProductInfo on success, or an error code and message.
 */
package com.q1.sdk.abroad.callback;

import com.q1.sdk.abroad.entity.ProductInfo;

import java.util.List;

public interface QueryProductInfoCallback {
    void onSuccess(List<ProductInfo> productInfos);

    void onFailed(int code, String msg);
}
