/*
 * Generic holder for a request's error code and its JSON body parsed into an entity, plus static
 * helpers: JSON encoding with the shared Gson, and lookups of the device's first MAC address and
 * first LAN IPv4 address. Both network helpers return "-" when nothing matches or the enumeration
 * throws.
 */
package com.telvovex.plugin.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 请求结果（错误码和解析出的数据），以及通信用的工具方法
 */
public class ApiUtil<V> {
	/**
	 * One Gson instance serves both parseData and toJson.
	 */
	private static final Gson GSON = new Gson();
	private int errorCode;
	private V data;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * 把响应的内容体解析为数据实体，无法解析时数据为null
	 */
	public void parseData(String contentBody, Class<V> cls) {
		try {
			// Gson returns null for null or empty input instead of throwing, so data can end up
			// null on that path as well.
			data = GSON.fromJson(contentBody, cls);
		} catch (JsonParseException e) {
			data = null;
		}
	}

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}

	/**
	 * @return 第一个有硬件地址的非回环网卡的MAC地址，没有时返回"-"
	 */
	public static String getMacAddress(Context context) {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = nif.getHardwareAddress();
				if (!nif.isLoopback() && mac != null && mac.length > 0) {
					StringBuilder sb = new StringBuilder();
					for (byte b : mac) {
						// Each byte becomes two lowercase hex digits, with a colon between bytes:
						// {0x0a, 0x1b} gives "0a:1b".
						sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
					}
					return sb.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "-";
	}

	/**
	 * @return 第一个非回环的IPv4地址，没有时返回"-"
	 */
	public static String getLanIp() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					// Interfaces are checked in enumeration order, so the first non-loopback IPv4
					// address wins; IPv6 addresses are passed over.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "-";
	}
}
