/*
 * Wraps EasyPermissions checks: one uses the Q1Sdk context for a single permission, and the other
 * takes a caller's context and several permissions at once.
 */
package com.q1.sdk.abroad.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.q1.sdk.abroad.core.Q1Sdk;

import pub.devrel.easypermissions.EasyPermissions;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    /**
     * Checks against the SDK's current context, not a caller's.
     */
    public static boolean hasPermission(@NonNull String perm) {
        return EasyPermissions.hasPermissions(Q1Sdk.sharedInstance().getContext(), perm);
    }

    public static boolean hasPermissions(@NonNull Context context, @NonNull String... perms) {
        return EasyPermissions.hasPermissions(context, perms);
    }
}
