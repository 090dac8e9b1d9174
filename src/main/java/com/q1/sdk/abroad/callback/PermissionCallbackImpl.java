/*
 * Adapts EasyPermissions callbacks to the SDK's PermissionCallback. It drops the request code and
 * splits each denial into permanently denied and plainly denied permissions before forwarding
 * them.
 */
package com.q1.sdk.abroad.callback;

import com.q1.sdk.abroad.core.Q1Sdk;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionCallbackImpl implements EasyPermissions.PermissionCallbacks {

    private final PermissionCallback mCallback;

    /**
     * A null callback is replaced by DefaultPermissionCallbackImpl, so mCallback is never null and
     * the forwarding methods need no null checks.
     */
    public PermissionCallbackImpl(PermissionCallback callback) {
        if (callback == null) {
            mCallback = new DefaultPermissionCallbackImpl();
        } else {
            mCallback = callback;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        mCallback.onPermissionsGranted(perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        List<String> permanentlyDenied = new ArrayList<>();
        List<String> denied = new ArrayList<>();

        // Each permission is checked on its own against the current activity. Those for which
        // EasyPermissions.somePermissionPermanentlyDenied is true go to permanentlyDenied, the rest
        // to denied.
        for (String denier : perms) {
            // The EasyPermissions check answers for a whole list and is true if any member is
            // permanently denied. Wrapping one permission per call gives a verdict for each
            // permission.
            List<String> stringList = new ArrayList<>();
            stringList.add(denier);
            if (EasyPermissions.somePermissionPermanentlyDenied(Q1Sdk.sharedInstance().getActivity(), stringList)) {
                permanentlyDenied.add(denier);
            } else {
                denied.add(denier);
            }
        }

        // Both callbacks may fire for one result. If CAMERA is denied permanently and LOCATION is
        // denied once, this calls onPermissionsPermanentlyDenied([CAMERA]) and then
        // onPermissionsDenied([LOCATION]). An empty group is not reported.
        if (permanentlyDenied.size() > 0) {
            mCallback.onPermissionsPermanentlyDenied(permanentlyDenied);
        }
        if (denied.size() > 0) {
            mCallback.onPermissionsDenied(denied);
        }
    }

    @Override
    public void onRequestPermissionsResult(int despatch, String[] permissions, int[] results) {

    }
}
