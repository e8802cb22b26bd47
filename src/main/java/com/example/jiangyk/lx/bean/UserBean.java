/*
 * Holds one user's profile and session values as strings: yh_id, account, username, yh_img, yh_jf,
 * email, phone_num, platform and sessionID. Each field has a plain getter and setter, and nothing
 * is checked or normalized, so an empty or null value is stored as given.
 */
package com.example.jiangyk.lx.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String yh_id;
	private String account;
	private String username;
	/**
	 * A String here, while UserimgBean keeps a field of the same name as an int. Moving a value
	 * across needs a conversion such as Integer.parseInt, which throws NumberFormatException on
	 * text like "a1".
	 */
	private String yh_img;
	/**
	 * Stored as a String, so any arithmetic on it needs parsing first; a null value must be
	 * handled before that.
	 */
	private String yh_jf;
	private String email;
	private String phone_num;
	private String platform;
	private String sessionID;
	public String getYh_id() {
		return yh_id;
	}
	public String getAccount() {
		return account;
	}
	public String getEmail() {
		return email;
	}
	public String getPhone_num() {
		return phone_num;
	}
	public String getPlatform() {
		return platform;
	}
	public String getSessionID() {
		return sessionID;
	}
	public String getUsername() {
		return username;
	}
	public String getYh_img() {
		return yh_img;
	}
 
	public void setAccount(String account) {
		this.account = account;
	}
 
	public void setEmail(String email) {
		this.email = email;
	}
	public void setPhone_num(String phone_num) {
		this.phone_num = phone_num;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setYh_id(String yh_id) {
		this.yh_id = yh_id;
	}
	public void setYh_img(String yh_img) {
		this.yh_img = yh_img;
	}

	public void setYh_jf(String yh_jf) {
		this.yh_jf = yh_jf;
	}

	public String getYh_jf() {
		return yh_jf;
	}

	/**
	 * The empty body takes nothing from the JSON object, so the values here come only from the
	 * setters.
	 */
	@Override
	public void JsonToField(JSONObject jsonObj) throws JSONException {
		 
		
	}
}
