/*
 * Listener for the outcome of an exit request; a failure carries a message and a trace.
 */
package com.quicksdk.notifier;

/**
 * 退出结果通知
 */
public interface ExitNotifier {
	void onSuccess();

	void onFailed(String message, String trace);
}
