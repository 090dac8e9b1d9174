/*
 * Asks ConnectivityManager for the active network and returns its type name only when it is
 * connected. DeviceInfoManager sends this name as network_type.
 */
package com.cocos.game;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    /**
     * The type name of the active network ("WIFI", "MOBILE", ...), or "NONE" when nothing is connected.
     */
    public static String getNetworkStateName(Context context) {
        // A null context or a missing service throws inside the try, so those cases also give
        // NONE.
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return info.getTypeName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "NONE";
    }
}
