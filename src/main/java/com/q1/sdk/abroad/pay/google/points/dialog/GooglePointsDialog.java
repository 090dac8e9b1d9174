/*
 * Shows a dialog that lists pending Google points items and lets the user cancel them or continue
 * with them. Each item is shown by its product name, or by its order ID when no product detail is
 * attached. Cancel tracks a googleGoodsCancel event for each item and then closes the dialog. Next
 * passes the whole array to GooglePointsManager.requestGooglePoints and then closes. refresh swaps
 * in a new array and redraws the text.
 */
package com.q1.sdk.abroad.pay.google.points.dialog;

import android.text.TextUtils;
import android.view.View;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.base.BaseDialog;
import com.q1.sdk.abroad.pay.common.PayReport;
import com.q1.sdk.abroad.pay.google.points.GooglePointsData;
import com.q1.sdk.abroad.pay.google.points.GooglePointsManager;

public class GooglePointsDialog extends BaseDialog {

    private GooglePointsData[] googlePointsDatas;

    public GooglePointsDialog(GooglePointsData[] googlePointsDatas) {
        this.googlePointsDatas = googlePointsDatas;
    }

    /**
     * Joins the names with " , " between them, so names A, B and C give "A , B , C", and an empty
     * array gives the empty string. The isEmpty test looks at the joined text, not the item, so
     * while that text is still empty each name replaces it without a separator.
     */
    private String getProducts(){
        String products = "";

        String name;
        for(GooglePointsData googlePointsData : googlePointsDatas){
            name = googlePointsData.getOrderId();
            if(googlePointsData.getProductDetail() != null) {
                name = googlePointsData.getProductDetail().getName();
            }

            if(TextUtils.isEmpty(products)){
                products = name;
            }else{
                products += " , " + name;
            }
        }
        return products;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_google_points;
    }

    @Override
    protected void init() {
        // The text is drawn once here; only refresh changes it after that.
        setText(R.id.tv_products, getProducts());

        setOnClickListener(R.id.btn_on_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(GooglePointsData googlePointsData : googlePointsDatas) {
                    PayReport.track(googlePointsData.getDataMap(), "googleGoodsCancel");
                }
                dismiss();
            }
        });

        setOnClickListener(R.id.btn_on_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GooglePointsManager.requestGooglePoints(googlePointsDatas);

                dismiss();
            }
        });
    }

    /**
     * Both button listeners read this field when they are clicked, so after refresh they act on
     * the new array, not the one given to the constructor.
     */
    public void refresh(GooglePointsData[] googlePointsDatas) {
        this.googlePointsDatas = googlePointsDatas;

        setText(R.id.tv_products, getProducts());
    }
}
