/*
 * A serializable holder for an app release: version, download address, description, force flag and
 * date, all as strings.
 */
package com.example.jiangyk.lx.bean;

import java.io.Serializable;

/**
 * APP版本信息
 */
public class AppVersionBean implements Serializable {

	private String app_version;
	private String app_url;
	private String app_des;
	/**
	 * Kept as a string, so any flag meaning is left to the code that reads it.
	 */
	private String isforce;
	private String app_date;

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public String getApp_url() {
		return app_url;
	}

	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}

	public String getApp_des() {
		return app_des;
	}

	public void setApp_des(String app_des) {
		this.app_des = app_des;
	}

	public String getIsforce() {
		return isforce;
	}

	public void setIsforce(String isforce) {
		this.isforce = isforce;
	}

	/**
	 * The date has a setter but no getter, so it cannot be read back through this class.
	 */
	public void setApp_date(String app_date) {
		this.app_date = app_date;
	}
}
