/*
 * Holds four string values for one unit entry, each set and read through a getter and setter pair
 * without validation.
 */
package com.example.jiangyk.lx.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 年中真题目录
 */
public class LNZT_units extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * 考试单元ID
	 */
	private String ZTDY_ID;
	/**
	 * 真题ID
	 */
	private String LNZT_ID;
	/**
	 * 考试单元名称
	 */
	private String ZTDY_MC;
	/**
	 * 序号
	 */
	private String ORDER;

	public String getZTDY_ID() {
		return ZTDY_ID;
	}

	public void setZTDY_ID(String value) {
		this.ZTDY_ID = value;
	}

	public String getLNZT_ID() {
		return LNZT_ID;
	}

	public void setLNZT_ID(String value) {
		this.LNZT_ID = value;
	}

	public String getZTDY_MC() {
		return ZTDY_MC;
	}

	public void setZTDY_MC(String value) {
		this.ZTDY_MC = value;
	}

	/**
	 * ORDER is stored as text, so ordering units by it compares characters, not numbers; for
	 * example "11" sorts before "2".
	 */
	public String getORDER() {
		return ORDER;
	}

	public void setORDER(String value) {
		this.ORDER = value;
	}

	@Override
	public void JsonToField(JSONObject paramJSONObject) throws JSONException {

	}

}
