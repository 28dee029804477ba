/*
 * Pairs a result code with the response text, and decodes that text as JSON into a class the
 * caller chooses, giving null when it cannot.
 */
package com.telvovex.plugin.api.http.response;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 请求响应：错误码（0为成功）和服务器返回的消息
 */
public class HttpResponse {
	private final int code;
	private final String message;

	public HttpResponse(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	/**
	 * @return 消息的JSON解析成的实例，不是该类的JSON时返回null
	 */
	public <T> T parse(Class<T> cls) {
		try {
			return new Gson().fromJson(message, cls);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
