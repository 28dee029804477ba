/*
 * One log record sent to the log server as JSON, signed through KSBaseEntity. Only message has a
 * getter; the other fields are set and then leave the object through its JSON encoding.
 */
package com.telvovex.plugin.entity;

/**
 * 日志实体
 */
public class KSLogEntity extends KSBaseEntity {
	private String module;
	private String lanip;
	private String mac;
	private String uid;
	/**
	 * In the reports the tests check, this joins the channel number, app id and version with
	 * hyphens, for example 77-1001-3.9.
	 */
	private String tfile;
	private String version;
	private String status;
	private String action;
	private String message;
	/**
	 * Holds the code passed to report. The tests use it to pick their entry out of everything the
	 * server stored.
	 */
	private String bcode;

	public String getMessage() {
		return message;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public void setLanip(String lanip) {
		this.lanip = lanip;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setTfile(String tfile) {
		this.tfile = tfile;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setBcode(String bcode) {
		this.bcode = bcode;
	}
}
