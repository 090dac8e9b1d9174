// Stand-in for the tanwan SDK PermissionCallBack (holds its listener type).
package com.tanwan.mobile.permission;

public class PermissionCallBack {
    public interface PermissionCallBackListener {
        void onPCBResult(boolean granted);
    }
}
