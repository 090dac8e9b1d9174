// Stand-in for the happyhour SDK PermissionCallBack (holds its listener type).
package com.happyhour.mobilesdk.permission;

public class PermissionCallBack {
    public interface PermissionCallBackListener {
        void onPCBResult(boolean granted);
    }
}
