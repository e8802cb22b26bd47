/*
 * Holds ZDYBJ_NR note text keyed by ZDYBJ_ID and tied to a BJ_ID and a YH_ID, with BJ_BJRQ, all as
 * Strings. FXBJ_Note_Bean carries one of these in its customNote field.
 */
package com.example.jiangyk.lx.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class FXBJ_CustomNote extends BaseBean {
	/**
	 * Pinned at 1L so the Java serialization version check still passes after fields change,
	 * unlike the FXBJ beans here that declare none.
	 */
	private static final long serialVersionUID = 1L;
	// 主键
	private String ZDYBJ_ID;
	
	// FK
	private String BJ_ID;
	// FK
	private String YH_ID;
	
	// 用户自定义 笔记
	private String ZDYBJ_NR;
	// 添加时间
	private String BJ_BJRQ;
	
	public String getZDYBJ_ID() {
		return ZDYBJ_ID;
	}
	public void setZDYBJ_ID(String zDYBJ_ID) {
		ZDYBJ_ID = zDYBJ_ID;
	}
	public String getBJ_ID() {
		return BJ_ID;
	}
	public void setBJ_ID(String bJ_ID) {
		BJ_ID = bJ_ID;
	}
	public String getYH_ID() {
		return YH_ID;
	}
	public void setYH_ID(String yH_ID) {
		YH_ID = yH_ID;
	}
	public String getZDYBJ_NR() {
		return ZDYBJ_NR;
	}
	public void setZDYBJ_NR(String zDYBJ_NR) {
		ZDYBJ_NR = zDYBJ_NR;
	}
	public String getBJ_BJRQ() {
		return BJ_BJRQ;
	}
	public void setBJ_BJRQ(String bJ_BJRQ) {
		BJ_BJRQ = bJ_BJRQ;
	}
	@Override
	public void JsonToField(JSONObject json) throws JSONException {
	}
}
