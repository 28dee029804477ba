/*
 * Checks and requests permission for this app to draw overlay windows.
 * requestFloatWindowPermission keeps the caller's callback in a static field and opens the system
 * overlay settings screen for result. The host activity must pass its activity results to
 * onFloatWindowActivityResult, which checks the permission again and reports granted or denied to
 * that stored callback. Below API 23 no screen is shown and granted is reported at once.
 * checkFloatWindowPermission picks a different check for each API range and also serves callers
 * that only want to test the permission.
 */
package com.ralrilor.app.util.permissions;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 请求系统级悬浮窗权限的工具类
 *
 */

public class FloatWindowRequest {

    private static final String TAG = "FloatWindowRequest";

    /**
     * Ties the startActivityForResult calls to the filter in onFloatWindowActivityResult, so it
     * must differ from any other request code the host activity uses.
     */
    private static final int REQUEST_DIALOG_PERMISSION = 234;

    /**
     * Held from the request until the settings result arrives. A second request before the first
     * returns replaces it, so only the newest caller is told. It may be null, and every call site
     * checks for that.
     */
    private static NoxPermissions.OnFloatWindowPermissionCallback floatPermissionCallback;

    public static void requestFloatWindowPermission(Activity activity, NoxPermissions.OnFloatWindowPermissionCallback floatPermissionCallback) {
        // Stored before branching so the result handler can find it later.
        FloatWindowRequest.floatPermissionCallback = floatPermissionCallback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+ the intent has no package URI, so settings shows the general overlay
            // screen rather than this app's entry.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_DIALOG_PERMISSION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            // The package URI opens the overlay page for this app only.
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, REQUEST_DIALOG_PERMISSION);   //此为允许结果的返回码——用于接下来的判断
        } else {
            // 小于6.0的，默认是有的
            if (null != floatPermissionCallback) {
                floatPermissionCallback.onPermissionGranted();
            }
        }
    }

    /**
     * Below KitKat this returns true. On API 19–22 it asks AppOps through reflection and returns
     * false on any failure. On 23–25 it uses Settings.canDrawOverlays. On 26+ it uses
     * AppOpsManager and returns false if the service is missing.
     */
    public static boolean checkFloatWindowPermission(Activity activity) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Starts as false, so any early return or exception in the reflective path reports
                // not allowed.
                result = false;
                try {
                    Class<?> cls = Class.forName("android.content.Context");
                    Field appOpsServiceField = cls.getDeclaredField("APP_OPS_SERVICE");
                    appOpsServiceField.setAccessible(true);
                    // The field is static, so the object passed to get is ignored.
                    Object obj = appOpsServiceField.get(cls);
                    if (!(obj instanceof String)) {
                        return result;
                    }
                    String serviceName = (String) obj;
                    obj = cls.getMethod("getSystemService", String.class).invoke(activity, serviceName);
                    cls = Class.forName("android.app.AppOpsManager");
                    Field modeAllowedField = cls.getDeclaredField("MODE_ALLOWED");
                    modeAllowedField.setAccessible(true);
                    Method checkOp = cls.getMethod("checkOp", int.class, int.class, String.class);
                    // Binder.getCallingUid returns this process's own uid when no binder call is
                    // in progress. The boxed Integer result is unwrapped before it is compared.
                    int opMode = ((Integer) checkOp.invoke(obj, 24, Binder.getCallingUid(), activity.getPackageName())).intValue();
                    // Only an exact match with MODE_ALLOWED counts as granted. Any other mode
                    // gives false.
                    return opMode == modeAllowedField.getInt(cls);
                } catch (Exception e) {
                    return result;
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AppOpsManager appOpsMgr = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
                    if (appOpsMgr == null) {
                        result = false;
                    } else {
                        // checkOpNoThrow returns an error mode instead of throwing, so no try
                        // block is needed here.
                        int mode = appOpsMgr.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, android.os.Process.myUid(), activity.getPackageName());
                        result = mode == AppOpsManager.MODE_ALLOWED;
                    }
                } else {
                    result = Settings.canDrawOverlays(activity);
                }
                return result;
            }

        } else {
            return true;
        }
    }

    /**
     * Results with any other request code are ignored, so every activity result can be passed in.
     * The outcome comes from checking the permission again, not from resultCode.
     */
    public static void onFloatWindowActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_DIALOG_PERMISSION) {
            if (!checkFloatWindowPermission(activity)) {
                Log.e(TAG, "onFloatWindowActivityResult----close");
                if (null != floatPermissionCallback) {
                    floatPermissionCallback.onPermissionDenied();
                }
            } else {
                Log.e(TAG, "onFloatWindowActivityResult----open");
                if (null != floatPermissionCallback) {
                    floatPermissionCallback.onPermissionGranted();
                }
            }
        }
    }
}
