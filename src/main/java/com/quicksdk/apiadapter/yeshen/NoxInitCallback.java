/*
 * Callback for the channel platform's init result, with an error code and message on failure.
 */
package com.quicksdk.apiadapter.yeshen;

/**
 * 渠道平台初始化结果
 */
public interface NoxInitCallback {
	void onInitSuccess();

	void onInitFail(String errorCode, String errorMsg);
}
