/*
 * Holds shared SDK values: the version, a debug switch, flag and key strings, directory and
 * library names, and the charset.
 */
package com.quicksdk.constants;

/**
 * 通用常量
 */
public final class QuickConstants {
	/**
	 * sdk当前版本号
	 */
	public static final String SDK_VERSION = "2.6.0";
	/**
	 * debug开关
	 */
	public final static boolean DEBUG_ENABLED = false;
	/**
	 * int值1
	 */
	public final static int INT_ONE = 1;
	/**
	 * 开启状态的标记值
	 */
	public final static String ENABLED_FLAG = "1";

	/**
	 * deviceid的key
	 */
	public final static String DEVICE_ID_KEY = "device_id";
	/**
	 * 库名称
	 */
	public final static String LIB_NAME = "BaseLib";
	/**
	 * 错误的状态码
	 */
	public static final String ERROR_CODE_30001 = "30001";
	/**
	 * 目录名称
	 */
	public final static String DIR_NAME = "UcQkDir";
	/**
	 * 本地字符集
	 */
	public static final String CHARSET_NAME = "UTF-8";
	/**
	 * This is the literal text "null", not a null reference.
	 */
	public static final String NULL_TEXT = "null";
	/**
	 * 名称前缀
	 */
	public static final String LIB_PREFIX = "com_qk";
	/**
	 * Unlike the other fields, these three are mutable statics that start empty, so any code can
	 * overwrite them at runtime.
	 */
	public static String CACHE_ONE = "";
	public static String CACHE_TWO = "";
	public static String CACHE_THREE = "";

}
