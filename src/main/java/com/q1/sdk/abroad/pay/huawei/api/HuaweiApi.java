/*
 * Wraps the Huawei IAP client for the billing flow: environment check, product lookup, purchase
 * launch, result parsing, consumption and owned-purchase query. Each asynchronous method gets an
 * IapClient for the given activity, starts an HMS Task and relays its success value or exception
 * to a ResultCallback. The callback call is skipped when the callback is null, except on the paths
 * in createPurchase and buyResult that call it directly. createPurchase starts the payment screen
 * with REQUEST_CODE_HW_PAY, and the host must pass the resulting activity result to buyResult to
 * obtain the PurchaseResultInfo. Every request uses price type 0, the consumable type per the note
 * in queryProductsAsync.
 */
package com.q1.sdk.abroad.pay.huawei.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import androidx.annotation.NonNull;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.q1.sdk.abroad.pay.common.PaymentInfo;
import com.q1.sdk.abroad.pay.huawei.data.entity.DeveloperData;
import com.q1.sdk.abroad.pay.huawei.interf.ResultCallback;
import com.q1.sdk.abroad.util.Base64Utils;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;

import java.util.List;

import org.json.JSONException;

/**
 * 华为API
 */
public class HuaweiApi implements IHuaweiBillingApi {

    /**
     * Request codes for startResolutionForResult; buyResult dispatches on them, so a result
     * delivered under any other code is ignored.
     */
    public static final int REQUEST_CODE_HW_INIT = 9999;
    public static final int REQUEST_CODE_HW_PAY = 6666;

    public HuaweiApi() {
    }

    @Override
    public void isEnvReady(@NonNull Activity activity, final ResultCallback<IsEnvReadyResult> callback) {
        // A fresh IapClient is taken from the activity on every call; nothing is cached between
        // calls.
        Task<IsEnvReadyResult> task = Iap.getIapClient(activity).isEnvReady();
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                // Obtain the execution result.
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // the in-app purchases is not supported
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    // 查询商品结果
    @Override
    public void queryProductsAsync(@NonNull Activity activity, @NonNull List<String> productIds, final ResultCallback<List<ProductInfo>> callback) {
        // Only consumable products are requested, so IDs of other product types are not returned
        // by this query.
        ProductInfoReq req = new ProductInfoReq();
        // 商品类型（0：消耗型商品；1：非消耗型商品；2：订阅商品）。
        req.setPriceType(0);
        // 传进来的商品id集合。
        req.setProductIds(productIds);
        // 调用obtainProductInfo接口获取应用内商品信息。
        Task<ProductInfoResult> task = Iap.getIapClient(activity).obtainProductInfo(req);
        task.addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                // 获取应用内商品信息的结果。
                List<ProductInfo> productInfoList = result.getProductInfoList();
                if (callback != null) {
                    // The list from the Huawei result is passed on as is.
                    callback.onResult(productInfoList);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // 查询失败
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    // 请求购买
    @Override
    public void createPurchase(@NonNull final Activity activity, @NonNull final PaymentInfo paymentInfo, final ResultCallback<String> callback) {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(paymentInfo.getProductId());
        req.setPriceType(0);
        // The developer payload travels with the order as JSON, carrying the Base64-encoded order
        // number, the SDK order ID, the user ID and the role ID, so the order can be identified
        // from the purchase data later.
        DeveloperData data = new DeveloperData.Builder()
                .orderNo(Base64Utils.encodeToString(paymentInfo.getOrderNo()))
                .orderId(paymentInfo.getSdkOrderID())
                .userid(paymentInfo.getUserId())
                .actorid(paymentInfo.getRoleId())
                .build();
        String developerPayload = GsonUtils.toJson(data);
        req.setDeveloperPayload(developerPayload);
        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                // Obtain the payment result.
                Status status = result.getStatus();

                // The callback fires only when the status carries a resolution; without a
                // resolution, neither callback method is called.
                if (status.hasResolution()) {
                    try {
                        status.startResolutionForResult(activity, REQUEST_CODE_HW_PAY);
                        // The order number is reported as soon as the payment screen is launched,
                        // before the user has paid; the payment outcome arrives later through
                        // buyResult.
                        callback.onResult(paymentInfo.getOrderNo());
                    } catch (IntentSender.SendIntentException exp) {
                        if (callback != null) {
                            callback.onError(exp);
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {

            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }


    // 购买结果。
    // 用户完成支付操作后，获取支付结果（PurchaseResultInfo）。
    @Override
    public void buyResult(@NonNull Activity activity, int requestCode, int resultCode, Intent data, ResultCallback<PurchaseResultInfo> callback) {
        // Only REQUEST_CODE_HW_PAY produces a callback; the init code and any other code return
        // without calling it, and resultCode is not inspected here.
        switch (requestCode) {
            case REQUEST_CODE_HW_INIT:
                // 初始化结果的回调。
                break;
            case REQUEST_CODE_HW_PAY:
                // A pay result without an Intent is reported as an error rather than parsed.
                if (data == null) {
                    LogUtils.e("hw pay failed, data is null");
                    callback.onError(new Exception("hw pay failed, data is null"));
                } else {
                    // 获取支付结果。
                    PurchaseResultInfo resultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
                    callback.onResult(resultInfo);
                }
                break;
            default:
                break;
        }
    }

    // 消耗玩家通过购买消耗型商品而获得的应用道具
    @Override
    public void consumeOwnedPurchase(@NonNull Activity activity, String purchaseToken, final ResultCallback<ConsumeOwnedPurchaseResult> callback) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        // The parameter, despite its name, is parsed as InAppPurchaseData JSON and the actual
        // token is read from it; if parsing fails, the request goes out with an empty token and
        // the outcome is left to the Huawei service.
        String purchaseTokenStr = "";
        try {
            InAppPurchaseData purchaseData = new InAppPurchaseData(purchaseToken);
            purchaseTokenStr = purchaseData.getPurchaseToken();
        } catch (JSONException e1) {
            // 解析失败时使用空 token
        }
        req.setPurchaseToken(purchaseTokenStr);

        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(activity).consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                // Consume success
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }


    // 查询该用户在本应用程序内已经拥有的服务列表
    @Override
    public void queryPurchase(@NonNull Activity activity, final ResultCallback<OwnedPurchasesResult> callback) {
        OwnedPurchasesReq ownedReq = new OwnedPurchasesReq();
        // Only owned consumable purchases are listed, following the price-type note above.
        ownedReq.setPriceType(0);
        // 调用obtainOwnedPurchases接口获取已拥有的消耗型商品信息
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(ownedReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // Obtain the order information.
                if (callback != null) {
                    // The whole OwnedPurchasesResult is passed on, leaving the caller to read its
                    // purchase list.
                    callback.onResult(result);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }
}
