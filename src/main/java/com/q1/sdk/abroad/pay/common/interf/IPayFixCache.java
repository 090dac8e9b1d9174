package com.q1.sdk.abroad.pay.common.interf;

import androidx.annotation.NonNull;

import com.q1.sdk.abroad.pay.common.PaymentInfo;

import java.util.List;

/**
 * Cache of PaymentInfo records. Delete, insert and update take a user id, while query looks a
 * record up by order number.
 */
public interface IPayFixCache {

    void delete(@NonNull String userId);

    /**
     * 插入一条数据
     *
     * @param info PaymentInfo
     */
    void insert(@NonNull String userId, @NonNull PaymentInfo info);

    /**
     * 查询
     *
     * @param id 订单号
     * @return 返回对应的信息
     */
    PaymentInfo query(@NonNull String id);

    List<PaymentInfo> queryAll();

    List<PaymentInfo> queryAll(@NonNull PaymentInfo.State... state);

    /**
     * 修改信息
     *
     * @param userId      用户 id
     * @param paymentInfo 支付信息
     */
    void update(@NonNull String userId, @NonNull PaymentInfo paymentInfo);
}
