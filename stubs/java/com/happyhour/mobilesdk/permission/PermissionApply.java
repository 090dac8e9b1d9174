// Stand-in for the happyhour SDK PermissionApply: the start permissions count as granted.
package com.happyhour.mobilesdk.permission;

import android.app.Activity;

public class PermissionApply {
    private static final PermissionApply INSTANCE = new PermissionApply();

    public static PermissionApply getInstance() {
        return INSTANCE;
    }

    public void initPermission() {
    }

    public void checkStartMustPermission(Activity activity, PermissionCallBack.PermissionCallBackListener listener) {
        listener.onPCBResult(true);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
