/*
 * Helps with runtime permissions. requestPermissions first checks whether every permission is
 * already held; if so it reports granted at once. Otherwise it saves the callback under its
 * request code, remembers the activity and asks the system. The host must pass its permission
 * results to onRequestPermissionResult, which sorts them into granted and denied lists and calls
 * the saved callback. On a denial it may show a tips dialog. Settings screen results go through
 * handleActivityResult, which also passes them to FloatWindowRequest. Other helpers open the app
 * details screen or a device maker's permission screen.
 */
package com.ralrilor.app.util.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态权限申请工具类
 */

public class NoxPermissions {

    private static final String TAG = "NoxPermissions";

    /**
     * Request code used by openPermissionSetting and matched in handleActivityResult.
     */
    private static final int APP_SETTINGS = 123;

    private static final int NOX_PERMISSION_REQUEST_CODE = 1122;

    /**
     * 保存请求码对应的权限请求回调
     */
    private static Map<Integer, OnRequestPermissionCallback> permissionCallbackMap = new HashMap<>();

    /**
     * The activity from the latest callback-based requestPermissions call, kept statically so
     * onRequestPermissionResult can show the tips dialog later.
     */
    private static Activity requestActivity = null;

    /**
     * Receives the outcome of an overlay permission flow.
     */
    public interface OnFloatWindowPermissionCallback {

        void onPermissionDenied();

        void onPermissionGranted();

    }

    /**
     * onPermissionsGranted gets the full list only when every requested permission was granted.
     * Otherwise onPermissionsDenied gets only the denied ones.
     */
    public interface OnRequestPermissionCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);

    }

    /**
     * 若有权限不会再显示系统的申请理由，弹出一个tips dialog 给出一些提示
     */
    private static void checkAndShowRationale(Activity activity, String... perms) {
        // The dialog is shown at most once for the whole set, and it lists every permission passed
        // in. For example, with {CAMERA, LOCATION} where only LOCATION qualifies, one dialog names
        // both.
        boolean canShow = false;
        for (String perm : perms) {
            // The tips dialog shows when the system will no longer show its own rationale, e.g.
            // after "don't ask again".
            if (shouldShowTipsDialog(activity, perm)) {
                canShow = true;
            }
        }
        if (canShow) {
            //显示打开应用详情页面的dialog的提示dialog
            NoxPermissionsTipsDialog.showTipsDialog(activity, perms);
        }
    }

    /**
     * 返回一个应用的详情或者系统设置界面intent
     *
     * @return 应用详情或系统设置界面的 intent
     */
    private static Intent getAppDetailSettingIntent(Activity activity, int requestCode) {
        // On API 9+ this builds the standard app details action with a package URI. On API 8 and
        // below it targets the settings app's details activity with a package extra. Between them
        // the two branches cover every API level.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package",
                    activity.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName",
                    activity.getPackageName());
        }
        return localIntent;
    }


    /**
     * 跳转到华为权限管理页面，失败时打开应用详情页面
     */
    private static void gotoHuaweiPermission(Activity context, int requestCode) {
        // Opens a device maker's permission manager by explicit component. If that activity is not
        // installed, startActivity throws, and the catch falls back to the app details screen.
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理
            intent.setComponent(comp);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            //抛出异常就直接打开设置页面
            context.startActivity(getAppDetailSettingIntent(context, requestCode));
        }
    }

    private static void gotoMeizuPermission(Activity context, int requestCode) {

        // Same pattern for another maker's security app action: try it, and open app details if it
        // throws.
        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", "com.ralrilor.app.util.permissions");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            context.startActivity(getAppDetailSettingIntent(context, requestCode));
        }
    }

    private static void gotoMiuiPermission(Activity context, int requestCode) {
        // Tries two editor activities in turn. The inner catch falls back to app details only if
        // both fail.
        try {
            Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            localIntent.putExtra("extra_pkgname", context.getPackageName());
            context.startActivity(localIntent);
        } catch (Exception e) {
            try {
                Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                localIntent.putExtra("extra_pkgname", context.getPackageName());
                context.startActivity(localIntent);
            } catch (Exception e1) { // 否则跳转到应用详情
                context.startActivity(getAppDetailSettingIntent(context, requestCode));
            }
        }
    }


    /**
     * 处理从设置界面返回的回调
     *
     * @param activity    activity 实例
     * @param requestCode request code，根据不同的 code 做不同的处理
     * @param data        intent 可能包含返回数据
     */
    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        //如果是浮动窗口权限的回调程序
        FloatWindowRequest.onFloatWindowActivityResult(activity, requestCode, resultCode, data);

        // This only logs. Permissions are not checked again here, so callers must do it themselves
        // after returning from settings.
        if (requestCode == APP_SETTINGS) {
            //可以在这里再次重新判断权限是否已经正常获取
            Log.d(TAG, "从设置返回");
        }
    }

    /**
     * Check if the calling context has the permission.
     */
    public static boolean hasPermission(Context context, String permission) {
        // Below API 23 permissions are granted at install, so this returns true before the null
        // check, even for a null context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (context == null) {
            throw new IllegalArgumentException("context must not be null!");
        }

        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断权限集合中是否存在未授权的权限
     */
    public static boolean hasPermissions(Context context, String... perms) {
        // A null array throws. An empty array returns true because the loop never runs.
        if (perms == null) {
            throw new IllegalArgumentException("request permission can not be null");
        }
        for (String perm : perms) {
            // Stops at the first missing permission.
            if (!hasPermission(context, perm)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Pairs permissions[i] with grantResults[i]. Indexes past the end of grantResults are skipped,
     * and results other than GRANTED or DENIED go into neither list.
     */
    public static void onRequestPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        List<String> grantedList = new ArrayList<>();
        List<String> deniedList = new ArrayList<>();

        //分发权限申请结果，回调申请回来的结果
        if (permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                if (i < grantResults.length) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedList.add(permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        deniedList.add(permissions[i]);
                    }
                }
            }
        }
        OnRequestPermissionCallback callback = null;
        // Callbacks are not removed after dispatch. A later request with the same code replaces
        // the stored one.
        if (permissionCallbackMap.containsKey(requestCode)) {
            callback = permissionCallbackMap.get(requestCode);
        }

        // An empty permissions array means the system cancelled the request: nothing is reported.
        if (permissions.length > 0 && grantedList.size() == permissions.length) {
            //所有权限都允许
            if (null != callback) {
                callback.onPermissionsGranted(requestCode, grantedList);
            }
        } else if (deniedList.size() > 0) {
            if (null != callback) {
                // The tips check only runs when a callback is registered. It uses requestActivity,
                // not a value passed with the result.
                callback.onPermissionsDenied(requestCode, deniedList);
                //增加是否需要弹出提示向用户说明为什么要开启当前权限的提示dialog
                checkAndShowRationale(requestActivity, deniedList.toArray(new String[0]));
            }
        }
    }


    /**
     * Open Application permission Setting
     *
     * @param activity
     */
    public static void openPermissionSetting(Activity activity) {
        // Started for result with APP_SETTINGS so that handleActivityResult sees the return.
        activity.startActivityForResult((new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)).setData(Uri.fromParts("package", activity.getPackageName(), null)), APP_SETTINGS);
    }


    public static void requestFloatPermission(Activity activity,
                                              final OnFloatWindowPermissionCallback floatPermissionCallback) {

        // If overlays are already allowed, granted is reported with no UI. Otherwise the callback
        // is handed to the tips dialog.
        if (FloatWindowRequest.checkFloatWindowPermission(activity)) {
            if (null != floatPermissionCallback) {
                floatPermissionCallback.onPermissionGranted();
            }
        } else {
            NoxPermissionsTipsDialog.showFloatWindowTipsDialog(activity, floatPermissionCallback);
        }

    }

    private static void requestPermission(Context context, int requestCode, String... permissions) {
        // Casts to Activity, so passing a context that is not an Activity throws
        // ClassCastException.
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    /**
     * This variant registers no callback, and it asks through the fragment's activity. The result
     * therefore reaches onRequestPermissionResult with no callback to call unless one is already
     * stored under that code.
     */
    public static void requestPermissions(Fragment fragment, int requestCode, String... perms) {
        if (fragment == null) {
            throw new IllegalArgumentException("Invalid fragment context!");
        }
        if (!hasPermissions(fragment.getActivity(), perms)) {
            requestPermission(fragment.getActivity(), requestCode, perms);
        }
    }

    public static void requestPermissions(OnRequestPermissionCallback callback, Activity activity, int requestCode, String... perms) {
        if (activity == null) {
            throw new IllegalArgumentException("Invalid activity context!");
        }
        // Stored before the check, so it is kept even when nothing needs requesting.
        NoxPermissions.requestActivity = activity;
        boolean alreadyHas = hasPermissions(activity, perms);
        if (alreadyHas) {
            //权限已经申请，回调权限获取成功
            if (null != callback) {
                // Reported at once and nothing is stored in the map.
                callback.onPermissionsGranted(requestCode, Arrays.asList(perms));
            }
        } else {
            //对callback的做一个保存，用来回调授权的结果
            permissionCallbackMap.put(requestCode, callback);
            //没有权限
            requestPermission(activity, requestCode, perms);
        }
    }

    /**
     * True when the system would not show its own rationale. That happens both before the first
     * request and after the user picked "don't ask again".
     */
    private static boolean shouldShowTipsDialog(Activity activity, String perm) {
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
    }


}
