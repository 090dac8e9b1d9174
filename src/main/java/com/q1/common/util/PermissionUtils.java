/*
 * Answers whether the app holds runtime permissions. The single-permission check treats devices
 * below Android M as granted. The multi-permission check requires every listed permission to pass
 * that same check.
 */
package com.q1.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public final class PermissionUtils {

    private PermissionUtils() {

    }

    /**
     * 判断是否有某一个权限
     *
     * @param permission 权限
     * @return 是否有此权限
     */
    public static boolean hasPermission(String permission, Context context) {
        // Before API 23, permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断是否有多个权限
     *
     * @param permissions 权限
     * @return 是否有此权限
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull String... permissions) {
        // A null or empty list yields false, so asking for nothing is never reported as granted.
        if (permissions == null || permissions.length == 0) {
            return false;
        }
        for (String perm : permissions) {
            if (!hasPermission(perm, context)) {
                return false;
            }
        }
        return true;
    }

}
