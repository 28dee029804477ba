/*
 * Callback told only that a request succeeded; it receives no data.
 */
package com.telvovex.plugin.api.callback;

/**
 * 请求成功的通知
 */
public interface ResultCallback<V> {
	void onSuccess();
}
