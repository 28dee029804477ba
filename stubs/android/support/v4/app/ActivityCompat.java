package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

/**
 * Replacement for the support library's ActivityCompat, which no served version offers with these
 * members: each of the three called here hands on to the platform's own method.
 */
public class ActivityCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /**
     * Unlike the support library, this requires API 23.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
