/*
 * Process-wide store of the application's manifest meta-data, filled by load() and read back as
 * strings by name.
 */
package com.quicksdk.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用的渠道配置，即清单中 application 的 meta-data
 */
public class AppConfig {
	private static final AppConfig INSTANCE = new AppConfig();
	private Bundle values;

	public static AppConfig getInstance() {
		return INSTANCE;
	}

	/**
	 * Replaces any earlier values. If the package lookup fails, or the app has no meta-data, the
	 * store is empty and every lookup returns null.
	 */
	public void load(Context context) {
		try {
			values = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			values = null;
		}
	}

	/**
	 * @return 该名称的配置值，没有时返回null
	 */
	public String getConfigValue(String name) {
		// Non-string meta-data is turned into text by String.valueOf, so an integer 5 comes back
		// as "5".
		Object value = values == null ? null : values.get(name);
		return value == null ? null : String.valueOf(value);
	}
}
