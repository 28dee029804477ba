/*
 * Connects the framework's init and exit requests to the channel platform SDK and passes each
 * outcome to the notifiers registered on QuickSDK. init builds an app entity from the
 * channel_app_id and channel_app_key config values and hands it to the platform. Both the platform
 * callbacks and any thrown exception end in initSuccessed or initFailed. exit works the same way
 * through the platform's exit flow. A single shared instance is served by a lazily loaded holder
 * class.
 */
package com.quicksdk.apiadapter.yeshen;

import android.app.Activity;
import android.util.Log;

import com.telvovex.sdk.NoxSDKPlatform;
import com.telvovex.sdk.export.entity.KSAppEntity;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * 
 * 描述：渠道接入适配
 * 
 * 类名： SdkAdapter
 * 
 */
public class SdkAdapter implements ISdkAdapter {
	/**
	 * Reuses the activity adapter's tag so both classes log under one filter.
	 */
	static String TAG = ActivityAdapter.TAG;
	/**
	 * 退出时是否显示对话框
	 */
	private boolean showExitDialog = true;

	/**
	 * The JVM creates the instance once, on first access to AdapterHolder, so no locking is
	 * needed.
	 */
	public static SdkAdapter getInstance() {
		return AdapterHolder.INSTANCE;
	}

	/**
	 * The stack trace is rendered into a string first so it goes out as one error-level log entry
	 * between the markers.
	 */
	public static void printThrowableInfo(Throwable th) {
		Log.e(TAG, "====printThrowableInfo begin====");

		Writer w = new StringWriter();
		PrintWriter pw = new PrintWriter(w);
		th.printStackTrace(pw);
		Log.e(TAG, w.toString());

		Log.e(TAG, "====printThrowableInfo end====");
	}

	/**
	 * Empty: this channel does no update check.
	 */
	@Override
	public void checkUpdate(Activity activity) {

	}

	@Override
	public void init(Activity activity) {
		Log.d(TAG, "init");
		try {
			KSAppEntity appEntity = new KSAppEntity();
			appEntity.setAppId(AppConfig.getInstance().getConfigValue("channel_app_id"));
			appEntity.setAppKey(AppConfig.getInstance().getConfigValue("channel_app_key"));
			NoxSDKPlatform.init(appEntity, activity, new NoxInitCallback() {
				@Override
				public void onInitSuccess() {
					initSuccessed();
				}

				@Override
				public void onInitFail(String errorCode, String errorMsg) {
					// Only the message is passed on; errorCode is dropped.
					initFailed(errorMsg);
				}
			});
		} catch (Exception e) {
			// Any exception while building the entity or calling init is reported under INIT and
			// still ends in a failure notice.
			ExCollector.reportError(e, ExNode.INIT);
			initFailed(e);
		}
	}

	@Override
	public void exit(Activity activity) {
		Log.d(TAG, "exit");
		try {
			NoxSDKPlatform.getInstance().noxExit(new NoxExitCallback() {
				@Override
				public void onExitSuccess() {
					exitSuccessed();
				}

				// When the player chooses to keep playing, no notifier is called.
				@Override
				public void onContinueGameBack() {

				}

				// A game-exit callback is treated the same as a successful exit.
				@Override
				public void onGameExit() {
					exitSuccessed();
				}
			});
		} catch (Exception e) {
			// An exception thrown while starting the exit flow is reported under EXIT and turned
			// into a failure notice.
			ExCollector.reportError(e, ExNode.EXIT);
			exitFailed(e);
		}
	}

	public void initSuccessed() {
		Log.d(TAG, "init successed");
		// With no notifier registered, the result is only logged.
		if (QuickSDK.getInstance().getInitNotifier() != null)
			QuickSDK.getInstance().getInitNotifier().onSuccess();
	}

	public void initFailed(String msg) {
		Log.e(TAG, "init failed:" + msg);
		// A null message becomes an empty string, and the second argument is always empty.
		if (QuickSDK.getInstance().getInitNotifier() != null)
			QuickSDK.getInstance().getInitNotifier().onFailed(msg == null ? "" : msg, "");
	}

	public void initFailed(Throwable e) {
		Log.e(TAG, "init failed");
		printThrowableInfo(e);
		// Unlike the string overload, e.getMessage() is passed as is and may be null.
		if (QuickSDK.getInstance().getInitNotifier() != null)
			QuickSDK.getInstance().getInitNotifier().onFailed(e.getMessage(), "");
	}

	public void exitSuccessed() {
		Log.d(TAG, "exit successed");
		if (QuickSDK.getInstance().getExitNotifier() != null)
			QuickSDK.getInstance().getExitNotifier().onSuccess();
	}

	public void exitFailed(String msg) {
		Log.e(TAG, "exit failed :" + msg);
		if (QuickSDK.getInstance().getExitNotifier() != null)
			QuickSDK.getInstance().getExitNotifier().onFailed(msg == null ? "" : msg, "");
	}

	public void exitFailed(Throwable e) {
		Log.e(TAG, "exit failed");
		printThrowableInfo(e);
		if (QuickSDK.getInstance().getExitNotifier() != null)
			QuickSDK.getInstance().getExitNotifier().onFailed(e.getMessage(), "");
	}

	/**
	 * 获取是否显示对话框
	 * 
	 * @return 退出时是否显示对话框
	 */
	@Override
	public boolean isShowExitDialog() {
		// The field is only set at its declaration, so this always returns true.
		return this.showExitDialog;
	}

	private static class AdapterHolder {
		private static final SdkAdapter INSTANCE = new SdkAdapter();
	}

	@Override
	public String getSdkSubVersion() {
		// Both version strings are fixed literals.
		return "15";
	}

	@Override
	public String getChannelSdkVersion() {
		return "3.9";
	}
}
