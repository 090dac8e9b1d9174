/*
 * A single callback that hands the game an array of Google points entries.
 */
package com.q1.sdk.abroad.pay.google.points;

/**
 * 谷歌专属积点回调，游戏自行展示领取弹窗
 */
public interface GooglePointsListener {

    void showDialog(GooglePointsData[] googlePointsDatas);
}
