/*
 * Holds only the log tag string used for the channel adapter's log lines.
 */
package com.quicksdk.apiadapter.yeshen;

/**
 * 渠道适配的日志标签
 */
public class ActivityAdapter {
	public static final String TAG = "channel.yeshen";
}
