/*
 * Stages under which an exception can be filed when passed to ExCollector.
 */
package com.quicksdk.ex;

/**
 * 异常发生的环节
 */
public enum ExNode {
	INIT, EXIT
}
