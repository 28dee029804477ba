/*
 * Application base class that loads the manifest meta-data into AppConfig when the process starts,
 * before any activity is created.
 */
package com.quicksdk;

import android.app.Application;

import com.quicksdk.utility.AppConfig;

/**
 * 游戏应用基类：启动时读取应用的渠道配置
 */
public class QuickSdkApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		AppConfig.getInstance().load(this);
	}
}
