/*
 * HTTP request typed to send and receive KSLogEntity, whose target URL is the log server address
 * taken from the config.
 */
package com.telvovex.plugin.log.request;

import com.telvovex.plugin.api.config.LoaderConfig;
import com.telvovex.plugin.api.http.HttpRequest;
import com.telvovex.plugin.entity.KSLogEntity;

/**
 * 把日志发送到配置的日志服务器
 */
public class LogRequest extends HttpRequest<KSLogEntity, KSLogEntity> {
	public LogRequest(LoaderConfig config) {
		super(config, config.getLogUrl());
	}
}
