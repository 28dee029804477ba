/*
 * Immutable bundle of what a request needs: the context, the app id and channel number wrapped in
 * App, a device snapshot taken at construction, and the log server URL. It also serves as an
 * UpgradeConfig through getContext.
 */
package com.telvovex.plugin.api.config;

import android.content.Context;

import com.telvovex.plugin.entity.KSDeviceEntity;
import com.telvovex.plugin.upgrade.UpgradeConfig;

/**
 * 启动器配置：应用上下文、应用标识、设备信息和日志服务器地址
 */
public class LoaderConfig implements UpgradeConfig {
	private final Context context;
	private final App app;
	/**
	 * The Build values are read once, when this config is created.
	 */
	private final KSDeviceEntity deviceEntity = new KSDeviceEntity();
	private final String logUrl;

	/**
	 * @param logUrl 日志服务器地址
	 */
	public LoaderConfig(Context context, String appId, String channelNum, String logUrl) {
		this.context = context;
		this.app = new App(appId, channelNum);
		this.logUrl = logUrl;
	}

	@Override
	public Context getContext() {
		return context;
	}

	public App getApp() {
		return app;
	}

	/**
	 * Returns the same App object as getApp.
	 */
	public App getAppConfig() {
		return app;
	}

	public KSDeviceEntity getDeviceEntity() {
		return deviceEntity;
	}

	public String getLogUrl() {
		return logUrl;
	}

	/**
	 * 应用标识
	 */
	public static class App {
		private final String appId;
		private final String channelNum;

		/**
		 * Package-private, so only LoaderConfig creates an App.
		 */
		App(String appId, String channelNum) {
			this.appId = appId;
			this.channelNum = channelNum;
		}

		public String getAppId() {
			return appId;
		}

		public String getChannelNum() {
			return channelNum;
		}
	}
}
