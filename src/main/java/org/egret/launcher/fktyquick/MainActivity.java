/*
 * Launcher activity that registers init and exit listeners on the QuickSDK holder, then asks
 * SdkAdapter to initialize. The Back key requests an exit, and only a successful exit finishes the
 * activity. Permission results and activity results are passed to NoxPermissions, which the tests
 * show uses them to drive its callbacks and tips dialogs.
 */
package org.egret.launcher.fktyquick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.yeshen.SdkAdapter;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.ralrilor.app.util.permissions.NoxPermissions;

/**
 * Launcher activity: starts the channel adapter and hands permission results on.
 */
public class MainActivity extends Activity {
	private static final String TAG = "MainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listeners are set before init is called, so a result reported during init already
		// has a listener to reach.
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				Log.d(TAG, "init success");
			}

			@Override
			public void onFailed(String message, String trace) {
				Log.e(TAG, "init failed: " + message);
			}
		});
		QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				finish();
			}

			@Override
			public void onFailed(String message, String trace) {
				Log.e(TAG, "exit failed: " + message);
			}
		});
		SdkAdapter.getInstance().init(this);
	}

	@Override
	public void onBackPressed() {
		SdkAdapter.getInstance().exit(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		NoxPermissions.onRequestPermissionResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		NoxPermissions.handleActivityResult(this, requestCode, resultCode, data);
	}
}
