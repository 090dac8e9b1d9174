// Stand-in for EasyPermissions: checks go through the Context's own checkSelfPermission, requests through
// Activity.requestPermissions, and results are split into granted and denied for the receivers.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class EasyPermissions {
    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        // Checks on every API level in this stub, unlike EasyPermissions, which returns true below
        // Android 6.0 without checking.
        for (String perm : perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** No rationale dialog is shown. */
    public static void requestPermissions(Activity activity, String rationale, int requestCode, String... perms) {
        // Asks the system even when every permission is already held, unlike EasyPermissions,
        // which then reports them all as granted without a request.
        activity.requestPermissions(perms, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int k = 0; k < permissions.length; k++) {
            if (k < grantResults.length && grantResults[k] == PackageManager.PERMISSION_GRANTED) granted.add(permissions[k]);
            else denied.add(permissions[k]);
        }
        for (Object receiver : receivers) {
            if (!(receiver instanceof PermissionCallbacks)) continue;
            PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
            if (!granted.isEmpty()) callbacks.onPermissionsGranted(requestCode, granted);
            if (!denied.isEmpty()) callbacks.onPermissionsDenied(requestCode, denied);
            callbacks.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** Denied with no rationale to show any more. */
    public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> perms) {
        for (String perm : perms) {
            if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED
                    && !activity.shouldShowRequestPermissionRationale(perm)) {
                return true;
            }
        }
        return false;
    }
}
