/*
 * Shows non-cancelable alert dialogs that explain why permissions are needed and lead the user to
 * settings. The general tip joins the given permission names and opens permission settings on
 * confirm. The float-window tip is shown only until the user taps either button. After that a
 * static flag makes later calls skip the dialog and report denial straight to the callback. A
 * generic overload builds a dialog from caller text and listeners.
 */
package com.ralrilor.app.util.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * 提示对话框
 */
public class NoxPermissionsTipsDialog {
    //浮窗 拒绝权限是否已经
    static boolean refuseFloatCheckFlag = false;

    /**
     * 提示需要开启的权限，引导手动打开权限设置
     *
     * @param activity activity
     */
    public static AlertDialog showTipsDialog(Activity activity, String ...permissionName) {
        StringBuilder allPermissionName = new StringBuilder();

        // Commas go only between names, so ("A","B","C") gives "A,B,C", and no names gives an
        // empty list in the message.
        for (int i = 0; i <permissionName.length; i++) {
            allPermissionName.append(permissionName[i]);
            if((permissionName.length - 1)!=i) {
                allPermissionName.append(",");
            }
        }
        // Being non-cancelable, it can't be dismissed with back or an outside tap, and the null
        // negative listener just closes it.
        return new AlertDialog.Builder(activity).setCancelable(false).setTitle("提示").setMessage("为了更好的体验，需要开启以下权限："+ allPermissionName.toString())
                .setPositiveButton("前往开启", new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NoxPermissions.openPermissionSetting(activity);
                    }
                }).setNegativeButton("依然拒绝", null).show();
    }


    public static void showFloatWindowTipsDialog(Activity activity,  NoxPermissions.OnFloatWindowPermissionCallback callback) {
        // The flag is static, so this shortcut holds for every activity in the process; a null
        // callback means nothing happens.
        if (refuseFloatCheckFlag) {
            if (null != callback) callback.onPermissionDenied();
        } else {
            new AlertDialog.Builder(activity).setCancelable(false).setTitle("提示").setMessage("为了更好的体验，需要开启悬浮窗权限，请前往设置开启。")
                    .setPositiveButton("前往开启", new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The flag is set before the request, so even after this path later
                            // calls report denial without asking again.
                            refuseFloatCheckFlag = true;
                            FloatWindowRequest.requestFloatWindowPermission(activity, callback);
                        }
                    }).setNegativeButton("狠心拒绝", new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    refuseFloatCheckFlag = true;
                    if (null != callback) callback.onPermissionDenied();
                }
            }).show();
        }
    }

    /**
     * Title, text and listeners come from the caller; a null listener leaves that button only
     * closing the dialog.
     */
    public static AlertDialog showTipsDialog(Context context, String title, String message, String positiveBtn,
                                             String negativeBtn, OnClickListener positiveListener, OnClickListener negativeListener) {
        return new AlertDialog.Builder(context).setCancelable(false).setTitle(title).setMessage(message)
                .setPositiveButton(positiveBtn, positiveListener).setNegativeButton(negativeBtn, negativeListener)
                .show();
    }

}
