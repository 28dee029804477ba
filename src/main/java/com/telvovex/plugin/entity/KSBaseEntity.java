/*
 * Base for entities sent as JSON, with a sign field. toString returns the Gson encoding, which
 * includes sign only when it is non-null.
 */
package com.telvovex.plugin.entity;

import com.telvovex.plugin.api.ApiUtil;

/**
 * 通信实体基类，带签名
 */
public class KSBaseEntity {
	private String sign;

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * 实体的JSON文本，签名由它计算
	 */
	@Override
	public String toString() {
		return ApiUtil.toJson(this);
	}
}
