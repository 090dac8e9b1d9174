/*
 * Fallback PermissionCallback that writes each list of permission names to the debug log and does
 * nothing else. Granted, denied and permanently denied outcomes therefore show up in the log but
 * are never acted on.
 */
package com.q1.sdk.abroad.callback;

import com.q1.sdk.abroad.util.LogUtils;

import java.util.List;

/**
 * Used when the game passes no PermissionCallback: logs the results.
 */
public class DefaultPermissionCallbackImpl implements PermissionCallback {

    @Override
    public void onPermissionsGranted(List<String> perms) {
        LogUtils.d("onPermissionsGranted: " + perms);
    }

    @Override
    public void onPermissionsDenied(List<String> perms) {
        LogUtils.d("onPermissionsDenied: " + perms);
    }

    @Override
    public void onPermissionsPermanentlyDenied(List<String> perms) {
        LogUtils.d("onPermissionsPermanentlyDenied: " + perms);
    }
}
