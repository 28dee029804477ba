/*
 * Listener for the outcome of initialization; a failure carries a message and a trace.
 */
package com.quicksdk.notifier;

/**
 * 初始化结果通知
 */
public interface InitNotifier {
	void onSuccess();

	void onFailed(String message, String trace);
}
