/*
 * Callback for the three outcomes a channel platform reports when the game exits.
 */
package com.quicksdk.apiadapter.yeshen;

/**
 * 渠道平台退出结果
 */
public interface NoxExitCallback {
	void onExitSuccess();

	void onContinueGameBack();

	void onGameExit();
}
