/*
 * Starts a one-step payment through a payment URL. pay() asks the server, via
 * HttpHelper.createPayUrl, for a URL built from the money, the currency, the goods ID taken from
 * orderItem and the first '*' field of goodsItem. On success it opens that URL with an ACTION_VIEW
 * intent, aimed at an installed wallet or store app when one matches.
 */
package com.q1.sdk.abroad.manager.impl;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.q1.sdk.abroad.http.LoadingListener;

import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.OrderInfo;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.PayUrlEntity;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.manager.PayManager;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;

import java.util.List;

public class CatappultPayManagerImpl extends PayManager {
    /**
     * Request code passed to startActivityForResult so the host can match the result in
     * onActivityResult.
     */
    private static int RC_ONE_STEP = 10003;

    private Intent buildTargetIntent(String payUrl){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(payUrl));

        List<ResolveInfo> resInfo = Q1Sdk.sharedInstance().getApplication().getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // 'cm.aptoide.pt' wins and ends the loop. 'com.appcoins.wallet' is set but the loop keeps
        // looking, so a later Aptoide match still replaces it. If neither matches, no package is
        // set and the system picks the handler.
        for (ResolveInfo info : resInfo) {
            if (info.activityInfo.packageName.equals("cm.aptoide.pt")) {
                intent.setPackage(info.activityInfo.packageName);
                break;
            } else if (info.activityInfo.packageName.equals("com.appcoins.wallet")) {
                intent.setPackage(info.activityInfo.packageName);
            }
        }
        return intent;
    }

    private void startIntent(String payUrl) {
        // A null or empty URL starts nothing.
        if(TextUtils.isEmpty(payUrl)){
            return;
        }
        Intent intent = buildTargetIntent(payUrl);
        try {
            // Launch failures such as ActivityNotFoundException are caught and only printed.
            Q1Sdk.sharedInstance().getActivity().startActivityForResult(intent, RC_ONE_STEP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected OrderInfo getOrderInfo(PayParams params) {
        // Takes the last two '*' fields, so 'x*y*Gem*g01' gives goodsId 'g01' and goodsName 'Gem'.
        // An orderItem with a single field throws ArrayIndexOutOfBoundsException.
        String[] orderItems = params.orderItem.split("\\*");
        String goodsId = orderItems[orderItems.length - 1];
        String goodsName = orderItems[orderItems.length - 2];
        OrderInfo orderInfo = new OrderInfo.Builder()
                .goodsId(goodsId)
                .goodsName(goodsName)
                .type(params.type)
                .build();
        return orderInfo;
    }

    @Override
    public void pay(PayParams params, String goodsItem, final PaymentCallback callback) {

        LogUtils.e("catappult pay result:" + params.toString());
        LogUtils.e("catappult pay extra:" + goodsItem);

        String[] orderItems = goodsItem.split("\\*");
        // The first '*' field of goodsItem is sent to the server as the SDK order number.
        String sdkNo = orderItems[0];

        HttpHelper.createPayUrl(params.money, params.currencyType,
                getOrderInfo(params).getGoodsId(),
                "com.bc.avenger",
                params.userId,
                MetaUtils.appId(),
                sdkNo, new DefaultRequestCallback<PayUrlEntity>(){
                    @Override
                    public void onSuccess(PayUrlEntity payUrlEntity) {
                        LogUtils.e("catappult pay PayUrlEntity:" + payUrlEntity.toString());
                        //暂无回调
                        startIntent(payUrlEntity.getUrl());
                    }
                }, new LoadingListener());
    }

    @Override
    public void queryPurchase() {

    }
}
