package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's ActivityCompat, which no registry here serves: the permission
 * calls the app makes, handed on to the platform's Activity.
 */
public class ActivityCompat {

    public static void requestPermissions(final Activity activity, final String[] permissions, final int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(final Activity activity, final String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
