/*
 * Holds one Google Play purchase that was recorded as a points-product order, plus an optional
 * product detail, and flattens it into a string-keyed map for reporting. Setters fill the fields
 * one by one, and getDataMap reads them all back, adding fixed values for the product type,
 * platform and order type.
 */
package com.q1.sdk.abroad.pay.google.points;

import com.q1.sdk.abroad.pay.common.product.ProductDetail;
import com.q1.sdk.abroad.util.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GooglePointsData {
    private String orderId;
    private String originalJson;
    private String packageName;
    private List<String> products;
    private int purchaseState;
    private long purchaseTime;
    private String purchaseToken;
    private int quantity;
    private String signature;
    private boolean isAcknowledged;

    /**
     * Stays null until the product-detail query attaches a match; while null, getDataMap leaves
     * out the productDetail key.
     */
    private ProductDetail productDetail;

    /**
     * Builds a new map on each call, so callers may change it freely. products must be set and
     * non-empty, because its first element becomes productId; the whole list is also stored as its
     * toString text, e.g. a list holding "p1" gives "[p1]".
     */
    public Map<String, Object> getDataMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("platformOrderId", orderId);
        map.put("platformPurchaseData", originalJson);
        map.put("packageName", packageName);
        map.put("productId", products.get(0));
        map.put("products", products.toString());
        // The product type is fixed to "inapp", matching the type used for the product query and
        // the confirm request.
        map.put("productType", "inapp");
        map.put("purchaseState", purchaseState);
        map.put("purchaseTime", purchaseTime);
        map.put("purchaseToken", purchaseToken);
        map.put("quantity", quantity);
        map.put("platformDataSignature", signature);
        map.put("isAcknowledged", isAcknowledged);
        map.put("platform", "google");
        map.put("orderType", "googlePoints");

        // The detail is added as a JSON string rather than an object, so every value in the map
        // stays a plain string, number or boolean.
        if (productDetail != null) {
            map.put("productDetail", GsonUtils.toJson(productDetail));
        }
        return map;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getPackageName() {
        return packageName;
    }

    public ProductDetail getProductDetail() {
        return productDetail;
    }

    public List<String> getProducts() {
        return products;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isAcknowledged() {
        return isAcknowledged;
    }

    public void setAcknowledged(boolean acknowledged) {
        isAcknowledged = acknowledged;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProductDetail(ProductDetail productDetail) {
        this.productDetail = productDetail;
    }

    public void setProducts(List<String> products) {
        this.products = products;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
