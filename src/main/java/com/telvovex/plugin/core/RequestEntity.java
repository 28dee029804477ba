/*
 * Generic box that carries one payload object into an HTTP task.
 */
package com.telvovex.plugin.core;

/**
 * 请求参数实体
 */
public class RequestEntity<T> {
	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
