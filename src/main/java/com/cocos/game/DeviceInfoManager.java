/*
 * Keeps one process-wide receiver for connectivity broadcasts. Each broadcast re-reads the network
 * name through NetUtils and overwrites the network_type super property.
 */
package com.cocos.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Listens for changes of the device's network and hands the current network name on to
 * ThinkingData as the super property "network_type", so every event carries it.
 */
public class DeviceInfoManager {
    private static BroadcastReceiver sReceiver;

    public static void registerListener() {
        Context context = AppActivity.getAppContext();
        // Without a context nothing is registered. A second call keeps the first receiver, so a
        // broadcast is never handled twice.
        if (context == null || sReceiver != null) return;
        sReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // With no connection this sends {"network_type":"NONE"}.
                ThinkingDataTrack.registerSuperProperties("{\"network_type\":\"" + NetUtils.getNetworkStateName(ctx) + "\"}");
            }
        };
        context.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
