/*
 * Detects Google Play purchases of points products, keeps them pending in a static map keyed by
 * product id, and drives the flow that lets the player claim them. checkGooglePoints records
 * matching purchases. queryGooglePointsProducts then attaches product details and calls
 * showGooglePointsDialog. That method asks the server, order by order, whether each one has been
 * claimed, and hands the unclaimed ones to the game's listener or to a built-in dialog.
 * requestGooglePoints confirms each chosen order with the server, drops it from the pending map on
 * success and reports every step. All state is static and shared by every call, and the
 * "GooglePlayBtn" setting gates both detection and display: "1" uses the listener and "2" uses the
 * built-in dialog.
 */
package com.q1.sdk.abroad.pay.google.points;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.q1.sdk.abroad.http.LoadingListener;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.Purchase;
import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.callback.RequestCallback;
import com.q1.sdk.abroad.callback.ResultCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BaseRespEntity;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.pay.common.PayReport;
import com.q1.sdk.abroad.pay.common.product.ProductDetail;
import com.q1.sdk.abroad.pay.google.GooglePay;
import com.q1.sdk.abroad.pay.google.points.dialog.GooglePointsDialog;
import com.q1.sdk.abroad.reportV2.data.GameDataManager;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.SpUtils;
import com.q1.sdk.abroad.util.TextManager;
import com.q1.sdk.abroad.util.ToastUtils;

import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePointsManager {
    /**
     * Listener supplied by the game and used in mode "1". It is null until setGooglePointsListener
     * is called, and getGooglePointsListener then stands in a default that only logs.
     */
    private static GooglePointsListener googlePointsListener;
    /**
     * The built-in dialog currently on screen in mode "2". It is refreshed in place while it is
     * showing and reset to null on dismiss, so the next check creates a new one.
     */
    private static GooglePointsDialog googlePointsDialog;
    /**
     * Pending points orders keyed by their first product id, so a second purchase of the same
     * product replaces the earlier entry. An entry leaves only when the server confirms it.
     */
    private static Hashtable<String, GooglePointsData> googlePointsMap = new Hashtable<>();
    /**
     * Orders that the latest server check reported as not yet claimed. It is cleared at the start
     * of each check and grows as error callbacks arrive.
     */
    private static Hashtable<String, GooglePointsData> googlePointsCallbackMap = new Hashtable<>();

    /**
     * 判断该订单是否是谷歌专属积点订单，如果是就记录下来
     */
    public static boolean checkGooglePoints(Purchase purchase) {
        // The setting defaults to "0" when nothing is stored, and any value other than "1" or "2"
        // turns the feature off.
        String googlePointsControl = SpUtils.getString("GooglePlayBtn", "0");
        String googlePointsProductEnd = MetaUtils.getGooglePointsProductEnd();

        if (!TextUtils.equals(googlePointsControl, "1") && !TextUtils.equals(googlePointsControl, "2")) {
            LogUtils.d("GooglePointsManager:checkGooglePoints, googlePointsControl is 0 not open googlePoints");
            return false;
        }

        // Only the first product id is checked, so the purchase must list at least one product.
        String productId = purchase.getProducts().get(0);
        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();

        // A purchase counts as a points order only if its id ends with the configured suffix and
        // its account identifiers are absent or incomplete. For example, with a suffix of "_pt",
        // the id "gem_pt" qualifies and "gem" does not.
        if (!TextUtils.isEmpty(productId) && productId.endsWith(googlePointsProductEnd) && checkAccountIdentifiers(accountIdentifiers)) {
            GooglePointsData googlePointsData = new GooglePointsData();
            // A null or empty order id is stored as "", so log lines and the report map never
            // carry null here.
            googlePointsData.setOrderId(TextUtils.isEmpty(purchase.getOrderId()) ? "" : purchase.getOrderId());
            googlePointsData.setOriginalJson(purchase.getOriginalJson());
            googlePointsData.setPackageName(purchase.getPackageName());
            googlePointsData.setProducts(purchase.getProducts());
            googlePointsData.setPurchaseState(purchase.getPurchaseState());
            googlePointsData.setPurchaseTime(purchase.getPurchaseTime());
            googlePointsData.setPurchaseToken(purchase.getPurchaseToken());
            googlePointsData.setQuantity(purchase.getQuantity());
            googlePointsData.setSignature(purchase.getSignature());
            googlePointsData.setAcknowledged(purchase.isAcknowledged());

            googlePointsMap.put(productId, googlePointsData);
            LogUtils.d("GooglePointsManager:checkGooglePoints, find googlePoint order:" + productId);
            return true;
        }
        return false;
    }

    /**
     * Returns true when the identifiers object is null or when either the account id or the
     * profile id is empty. It returns false only when both are present, and that keeps the
     * purchase out of points handling.
     */
    private static boolean checkAccountIdentifiers(AccountIdentifiers accountIdentifiers) {
        if (accountIdentifiers == null) {
            return true;
        }
        String obfuscatedAccountId = accountIdentifiers.getObfuscatedAccountId();
        String obfuscatedProfileId = accountIdentifiers.getObfuscatedProfileId();

        if (TextUtils.isEmpty(obfuscatedAccountId) || TextUtils.isEmpty(obfuscatedProfileId)) {
            return true;
        }
        return false;
    }

    /**
     * Sends one claim-status request per pending order. A success callback means the order was
     * already claimed, and an error means it was not. Each error adds its order and calls the
     * listener with every order collected so far. With three unclaimed orders, the listener
     * therefore runs three times, with arrays of one, two and three orders.
     */
    private static void checkGooglePointsObtain(GooglePointsListener googlePointsListener) {
        googlePointsCallbackMap.clear();
        Collection<GooglePointsData> values = googlePointsMap.values();
        // The loop works on a copy of the values, so changes to the map while requests are sent do
        // not disturb the iteration.
        GooglePointsData[] googlePointsDatas = values.toArray(new GooglePointsData[0]);

        for (GooglePointsData googlePointsData : googlePointsDatas) {
            LogUtils.d("GooglePointsManager:checkGooglePointsObtain, " + googlePointsData.getOrderId() + " | " + googlePointsData.getPurchaseToken());
            HttpHelper.googlePointsOrderObtain(googlePointsData.getOrderId(), googlePointsData.getPurchaseToken(), new RequestCallback<BaseRespEntity>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(BaseRespEntity baseRespEntity) {
                    LogUtils.d("GooglePointsManager:checkGooglePointsObtain, " + googlePointsData.getOrderId() + " | " + googlePointsData.getPurchaseToken() + " already obtain");
                }

                @Override
                public void onError(int errorCode, String message) {
                    LogUtils.d("GooglePointsManager:checkGooglePointsObtain, " + googlePointsData.getOrderId() + " | " + googlePointsData.getPurchaseToken() + " not obtain");
                    // 未领取的积点订单，收集起来交给弹窗
                    googlePointsCallbackMap.put(googlePointsData.getProducts().get(0), googlePointsData);

                    LogUtils.d("GooglePointsManager:showDialog, " + googlePointsCallbackMap.keySet());
                    googlePointsListener.showDialog(googlePointsCallbackMap.values().toArray(new GooglePointsData[0]));
                }
            }, new LoadingListener());
        }
    }

    /**
     * Builds the confirm parameters from the current game role, server and account, then confirms
     * every given order with them. An empty role id is sent as "".
     */
    public static void requestGooglePoints(GooglePointsData[] googlePointsDatas) {
        JSONObject param = new JSONObject();
        try {
            String roleId = GameDataManager.getInstance().getRoleId();
            param.put("actorId", TextUtils.isEmpty(roleId) ? "" : roleId);
            param.put("productType", "inapp");
            param.put("serverId", GameDataManager.getInstance().getServerId());
            param.put("userId", AccountUtils.getUserId());
            param.put("uuid", Q1Sdk.sharedInstance().getUuid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestGooglePoints(googlePointsDatas, param.toString());
    }

    /**
     * Same as the overload above, but the caller supplies the role id and the server id instead of
     * reading them from the game data.
     */
    public static void requestGooglePoints(GooglePointsData[] googlePointsDatas, String roleId, int serverId) {
        JSONObject param = new JSONObject();
        try {
            param.put("actorId", TextUtils.isEmpty(roleId) ? "" : roleId);
            param.put("productType", "inapp");
            param.put("serverId", serverId);
            param.put("userId", AccountUtils.getUserId());
            param.put("uuid", Q1Sdk.sharedInstance().getUuid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestGooglePoints(googlePointsDatas, param.toString());
    }

    /**
     * Handles each order on its own: it reports "googleGoodsGet", then sends the purchase JSON and
     * signature together with the shared parameters so the server can credit the player. One
     * order's failure does not stop the requests for the others.
     */
    private static void requestGooglePoints(GooglePointsData[] googlePointsDatas, String param) {
        for (GooglePointsData googlePointsData : googlePointsDatas) {
            // 上报
            PayReport.track(googlePointsData.getDataMap(), "googleGoodsGet");

            //请求服务器，给该玩家加对应的积点
            HttpHelper.googlePointsOrderConfirm(googlePointsData.getOriginalJson(), googlePointsData.getSignature(), param, new RequestCallback<BaseRespEntity>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(BaseRespEntity baseRespEntity) {
                    LogUtils.d("GooglePointsManager:requestGooglePoints, " + googlePointsData.getOrderId() + " success");
                    //清除已成功的订单
                    googlePointsMap.remove(googlePointsData.getProducts().get(0));

                    ToastUtils.showTips(TextManager.getTextByResId(R.string.str_point_success));
                    PayReport.track(googlePointsData.getDataMap(), "googleGoodsGetSuc");
                }

                @Override
                public void onError(int errorCode, String message) {
                    LogUtils.d("GooglePointsManager:requestGooglePoints, " + googlePointsData.getOrderId() + " fail " + message);
                    // 错误码2表示积点已被领取
                    if (errorCode == 2) {
                        ToastUtils.showTips(TextManager.getTextByResId(R.string.str_point_fail_repeat));
                    } else {
                        ToastUtils.showTips(TextManager.getTextByResId(R.string.str_point_fail));
                    }

                    PayReport.track(googlePointsData.getDataMap(), "googleGoodsGetError", errorCode, message);
                }
            }, new LoadingListener());
        }
    }

    /* -------------------------------------------------------- 谷歌专属积点商品 -------------------------------------------------------- */

    public static void setGooglePointsListener(GooglePointsListener listener) {
        googlePointsListener = listener;
    }

    /**
     * Shows nothing unless orders are pending, a user id is present and a role is logged in. The
     * setting is read again here because it may have changed since detection.
     */
    private static void showGooglePointsDialog() {
        if (googlePointsMap.isEmpty() || TextUtils.isEmpty(AccountUtils.getUserId()) || !Q1Sdk.sharedInstance().getRoleLogin()) {
            LogUtils.d("GooglePointsManager:showGooglePointsDialog, not login/googlePointProduct ");
            return;
        }

        String googlePointsControl = SpUtils.getString("GooglePlayBtn", "0");
        if (!TextUtils.equals(googlePointsControl, "1") && !TextUtils.equals(googlePointsControl, "2")) {
            LogUtils.d("GooglePointsManager:showGooglePointsDialog, googlePointsControl is 0 not open googlePoints");
            return;
        }

        // Listener and dialog work is posted to the main looper so it runs on the main thread,
        // whichever thread delivers the check results.
        Handler handler = new Handler(Looper.getMainLooper());

        checkGooglePointsObtain(new GooglePointsListener() {
            @Override
            public void showDialog(GooglePointsData[] googlePointsDatas) {
                if (TextUtils.equals(googlePointsControl, "1")) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is fetched when the task runs, so one set after the
                            // check started is still used.
                            GooglePointsListener googlePointsListener = getGooglePointsListener();
                            googlePointsListener.showDialog(googlePointsDatas);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Because the check may call showDialog once per unclaimed order, the
                            // existing dialog is refreshed with the larger array instead of
                            // another one being opened on top of it.
                            if (googlePointsDialog != null) {
                                googlePointsDialog.refresh(googlePointsDatas);
                            } else {
                                googlePointsDialog = new GooglePointsDialog(googlePointsDatas);
                                googlePointsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        googlePointsDialog = null;
                                    }
                                });
                                googlePointsDialog.show();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Never returns null. When no listener is set, it returns a new default that only logs a
     * warning, and it creates that default afresh on each call.
     */
    public static GooglePointsListener getGooglePointsListener() {
        //如果未设置谷歌专属积点回调 给个默认的
        if (googlePointsListener == null) {
            return new GooglePointsListener() {
                @Override
                public void showDialog(GooglePointsData[] googlePointsDatas) {
                    LogUtils.w(getClass().getSimpleName() + "not set GooglePointsListener");
                }
            };
        }

        return googlePointsListener;
    }

    /**
     * Does nothing while no orders are pending. Otherwise it queries details for every pending
     * product id, attaches each detail whose id is in the map, and then runs the dialog step.
     * Details for ids not in the map are skipped.
     */
    public static void queryGooglePointsProducts() {
        if (googlePointsMap.isEmpty()) {
            LogUtils.d("GooglePointsManager:queryGooglePointsProducts, no google points product");
            return;
        }

        String[] queryProducts = googlePointsMap.keySet().toArray(new String[0]);
        queryProductsAsync(queryProducts, new ResultCallback<List<ProductDetail>>() {
            @Override
            public void onResult(List<ProductDetail> productDetails) {
                for (ProductDetail productDetail : productDetails) {
                    GooglePointsData googlePointsData = googlePointsMap.get(productDetail.getProductId());
                    if (googlePointsData != null) {
                        LogUtils.d("GooglePointsManager:queryGooglePointsProducts, product:" + productDetail.getProductId() + " already query productDetail");
                        googlePointsData.setProductDetail(productDetail);
                    }
                }
                GooglePointsManager.showGooglePointsDialog();
            }
        });
    }

    /**
     * 查询商品详情信息
     */
    private static void queryProductsAsync(@NonNull String[] productIdSet, ResultCallback<List<ProductDetail>> callback) {
        // Fetches the manager registered under "googlePay" and casts it to GooglePay, so that
        // entry must be a GooglePay instance. The query uses the same "inapp" type as the reports.
        GooglePay googlePay = (GooglePay) Q1Sdk.sharedInstance().getManager("googlePay");
        googlePay.queryProductsAsync(productIdSet, "inapp", callback);
    }
}
