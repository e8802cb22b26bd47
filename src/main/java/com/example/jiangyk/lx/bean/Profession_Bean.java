/*
 * Holds seven string values for one entry, each with a getter and setter that keep the argument
 * unchanged. It extends BaseBean and overrides JsonToField(JSONObject) from the org.json library.
 */
package com.example.jiangyk.lx.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Profession_Bean extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	//专业ID
	private String ZY_ID;
	//专业名称
	private String ZY_MC;
	//专业简称
	private String ZY_JC;
	//专业类型
	private String ZY_LX;
	//专业年份
	private String ZY_NF;
	//专业性质
	private String ZY_XF;
	//是否启用
	private String IS_USE;
	public String getZY_ID() {
		return ZY_ID;
	}
	public void setZY_ID(String value) {
		this.ZY_ID = value;
	}

	public String getZY_MC() {
		return ZY_MC;
	}
	public void setZY_MC(String value) {
		this.ZY_MC = value;
	}

	public String getZY_JC() {
		return ZY_JC;
	}
	public void setZY_JC(String value) {
		this.ZY_JC = value;
	}

	public String getZY_LX() {
		return ZY_LX;
	}
	public void setZY_LX(String value) {
		this.ZY_LX = value;
	}

	/**
	 * ZY_NF is a string, so comparing years numerically needs a parse first.
	 */
	public String getZY_NF() {
		return ZY_NF;
	}
	public void setZY_NF(String value) {
		this.ZY_NF = value;
	}

	public String getZY_XF() {
		return ZY_XF;
	}
	public void setZY_XF(String value) {
		this.ZY_XF = value;
	}

	/**
	 * IS_USE is text rather than a boolean, so deciding whether the entry is enabled means
	 * comparing the string; nothing here interprets it.
	 */
	public String getIS_USE() {
		return IS_USE;
	}
	public void setIS_USE(String value) {
		this.IS_USE = value;
	}

	@Override
	public void JsonToField(JSONObject paramJSONObject) throws JSONException {
		
	}

}
