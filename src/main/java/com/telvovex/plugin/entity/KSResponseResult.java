/*
 * Server reply holding an error number, a message and the content body as text. It has no setters,
 * so its private fields are set only by reflection, such as Gson parsing.
 */
package com.telvovex.plugin.entity;

/**
 * 服务器响应结果
 */
public class KSResponseResult {
	private int errNum;
	private String message;
	private String contentBody;

	public int getErrNum() {
		return errNum;
	}

	public String getMessage() {
		return message;
	}

	public String getContentBody() {
		return contentBody;
	}
}
