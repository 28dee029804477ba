/*
 * Logs a throwable at error level, prefixed by the name of the stage where it happened.
 */
package com.quicksdk.ex;

import android.util.Log;

/**
 * 异常收集：按发生环节记录异常
 */
public class ExCollector {
	private static final String TAG = "ExCollector";

	public static void reportError(Throwable th, ExNode node) {
		Log.e(TAG, node.name() + ": " + th, th);
	}
}
