/*
 * Write-only holder the SDK fills through setters before passing it to the game: a status code, a
 * message, a country and the product list.
 */
package com.q1.sdk.abroad.manager;

import com.q1.sdk.abroad.entity.ProductInfo;

import java.util.List;

/**
 * Cached store products handed to the game. code: 1 all found, 2 some missing, 0 none.
 */
public class ProductCachedResult {

    /**
     * An unset code reads 0, the same value that means none found.
     */
    private int code;
    private String msg;
    private String country;
    private List<ProductInfo> productInfoList;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProductInfoList(List<ProductInfo> productInfoList) {
        this.productInfoList = productInfoList;
    }
}
