// Stand-in for the game SDK (com.android.game.sdk) GamePayListener.
package com.android.game.sdk;

public interface GamePayListener {
    void onSuccess(String orderNum, String sdkOrderId, String goodsId);

    void onFail(String orderNum, String sdkOrderId, String errorCode, String errorMsg);

    void onCancel(String orderNum);
}
