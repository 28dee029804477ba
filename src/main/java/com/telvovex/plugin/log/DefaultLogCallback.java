/*
 * Callback used when a report is given no callback of its own. On success it writes a debug line
 * under the tag LogReporter.
 */
package com.telvovex.plugin.log;

import android.util.Log;

import com.telvovex.plugin.api.callback.ResultCallback;
import com.telvovex.plugin.entity.KSLogEntity;

/**
 * 未指定回调时的日志上报结果回调
 */
public class DefaultLogCallback implements ResultCallback<KSLogEntity> {
	public DefaultLogCallback(LogReporter reporter) {
	}

	@Override
	public void onSuccess() {
		Log.d("LogReporter", "log reported");
	}
}
