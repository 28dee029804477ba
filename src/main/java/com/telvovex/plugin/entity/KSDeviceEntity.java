/*
 * Snapshot of the phone's brand, model and Android release, copied from Build when an instance is
 * created and fixed afterwards.
 */
package com.telvovex.plugin.entity;

import android.os.Build;

/**
 * 设备信息
 */
public class KSDeviceEntity {
	private final String brand = Build.BRAND;
	private final String model = Build.MODEL;
	private final String osVersion = Build.VERSION.RELEASE;

	public String getBrand() {
		return brand;
	}

	public String getModel() {
		return model;
	}

	public String getOsVersion() {
		return osVersion;
	}
}
