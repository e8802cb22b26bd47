/*
 * Holds one option as five string values, each stored and returned unchanged by its setter and
 * getter, with every field null until it is set.
 */
package com.example.jiangyk.lx.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class OptionsBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	//选项ID
	private String XX_ID;
	//题目ID
	private String TM_ID;
	//选项标志
	private String XX_BZ;
	//选项内容
	private String XX_NR;
	//是否为正确答案
	private String IS_TRUE;
	
	public String getXX_ID() {
		return XX_ID;
	}
	public void setXX_ID(String value) {
		this.XX_ID = value;
	}

	public String getTM_ID() {
		return TM_ID;
	}
	public void setTM_ID(String value) {
		this.TM_ID = value;
	}

	public String getXX_BZ() {
		return XX_BZ;
	}
	public void setXX_BZ(String value) {
		this.XX_BZ = value;
	}

	public String getXX_NR() {
		return XX_NR;
	}
	public void setXX_NR(String value) {
		this.XX_NR = value;
	}

	/**
	 * IS_TRUE is kept as a string, not a boolean, so code that checks an answer must compare this
	 * text itself.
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
