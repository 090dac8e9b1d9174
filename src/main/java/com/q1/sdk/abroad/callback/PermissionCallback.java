/*
 * Receives runtime-permission results as lists of permission names: granted, denied, or
 * permanently denied.
 */
package com.q1.sdk.abroad.callback;

import java.util.List;

public interface PermissionCallback {
    void onPermissionsGranted(List<String> perms);

    void onPermissionsDenied(List<String> perms);

    void onPermissionsPermanentlyDenied(List<String> perms);
}
