/*
 * Holds one answer option as five string values, each stored and returned unchanged by its setter
 * and getter.
 */
package com.example.jiangyk.lx.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 年中真题选项Bean
 */
public class LNZT_topic_options extends BaseBean {

	private static final long serialVersionUID = 1L;

	// 选项ID
	private String ZTXX_ID;
	// 题目ID
	private String ZT_ID;
	// 选项标志
	private String ZTXX_BZ;
	// 选项内容
	private String ZTXX_NR;
	// 是否为正确答案
	private String IS_TRUE;

	public String getZTXX_ID() {
		return ZTXX_ID;
	}

	public void setZTXX_ID(String value) {
		this.ZTXX_ID = value;
	}

	public String getZT_ID() {
		return ZT_ID;
	}

	public void setZT_ID(String value) {
		this.ZT_ID = value;
	}

	public String getZTXX_BZ() {
		return ZTXX_BZ;
	}

	public void setZTXX_BZ(String value) {
		this.ZTXX_BZ = value;
	}

	public String getZTXX_NR() {
		return ZTXX_NR;
	}

	public void setZTXX_NR(String value) {
		this.ZTXX_NR = value;
	}

	/**
	 * IS_TRUE is a string rather than a boolean, so callers decide whether an option is correct by
	 * comparing its text; nothing here interprets it.
	 */
	public String getIS_TRUE() {
		return IS_TRUE;
	}

	public void setIS_TRUE(String value) {
		this.IS_TRUE = value;
	}

	@Override
	public void JsonToField(JSONObject paramJSONObject) throws JSONException {

	}

}
