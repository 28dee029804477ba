/*
 * Contract for a channel adapter: update check, init and exit against an activity, plus
 * exit-dialog and version queries.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

/**
 * 渠道接入适配接口
 */
public interface ISdkAdapter {
	void checkUpdate(Activity activity);

	void init(Activity activity);

	void exit(Activity activity);

	boolean isShowExitDialog();

	String getSdkSubVersion();

	String getChannelSdkVersion();
}
