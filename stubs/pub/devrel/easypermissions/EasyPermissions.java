package pub.devrel.easypermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * Stand-in for EasyPermissions, with the one call the app makes. The served 3.0.0 is built on
 * AndroidX (its hasPermissions goes through androidx.core, its requests take AndroidX activities
 * and fragments), while this app uses the support library; this answers from the support
 * library's ContextCompat instead.
 */
public class EasyPermissions {

    /**
     * True when every permission is granted; always true before Android 6, where permissions are
     * granted at install.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (context == null) {
            throw new IllegalArgumentException("Can't check permissions for null context");
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
