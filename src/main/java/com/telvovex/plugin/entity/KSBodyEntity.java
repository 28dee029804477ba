/*
 * Write-only envelope for a request: signing method, app ids, device info, version and the inner
 * body as a string. It has setters only; no getter reads the fields back.
 */
package com.telvovex.plugin.entity;

import com.telvovex.plugin.api.config.LoaderConfig;

/**
 * 发送到服务器的通信协议实体
 */
public class KSBodyEntity {
	private int signMethod;
	private LoaderConfig.App app;
	private KSDeviceEntity device;
	private String version;
	private String contentBody;

	public void setSignMethod(int signMethod) {
		this.signMethod = signMethod;
	}

	public void setApp(LoaderConfig.App app) {
		this.app = app;
	}

	public void setDevice(KSDeviceEntity device) {
		this.device = device;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setContentBody(String contentBody) {
		this.contentBody = contentBody;
	}
}
