/*
 * Note record made only of plain accessors: a BJ_ID key, the XJ_ID it shares with FXBJ_Minutia,
 * title and body text, two timestamp Strings, four image slots, an SC_ID, a collect flag and an
 * optional nested FXBJ_CustomNote. Nothing is derived or validated. Each getter returns exactly
 * what its setter last stored, or null or false if it was never set.
 */
package com.example.jiangyk.lx.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class FXBJ_Note_Bean extends BaseBean {
	private static final long serialVersionUID = 1L;
	// 主键
	private String BJ_ID;
	
	// 外键
	private String XJ_ID;
	
	// 标题
	private String BJ_BT;
	/**
	 * Images live in four fixed fields rather than a list, so there is no slot for a fifth, and
	 * each of the four stays null until set.
	 */
	private String BJ_IMG_1;
	private String BJ_IMG_2;
	private String BJ_IMG_3;
	private String BJ_IMG_4;
	public String getBJ_IMG_1() {
		return BJ_IMG_1;
	}

	public void setBJ_IMG_1(String bj_img_1) {
		this.BJ_IMG_1 = bj_img_1;
	}

	public String getBJ_IMG_2() {
		return BJ_IMG_2;
	}

	public void setBJ_IMG_2(String bj_img_2) {
		this.BJ_IMG_2 = bj_img_2;
	}

	public String getBJ_IMG_3() {
		return BJ_IMG_3;
	}

	public void setBJ_IMG_3(String bj_img_3) {
		this.BJ_IMG_3 = bj_img_3;
	}

	public String getBJ_IMG_4() {
		return BJ_IMG_4;
	}

	public void setBJ_IMG_4(String bj_img_4) {
		this.BJ_IMG_4 = bj_img_4;
	}

	private String SC_ID;
	public String getSC_ID() {
		return SC_ID;
	}

	public void setSC_ID(String SC_ID) {
		this.SC_ID = SC_ID;
	}

	// 收藏条目
	public boolean isCollect() {
		return isCollect;
	}

	public void setCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}

	/**
	 * The JavaBean property is named collect (isCollect/setCollect) and defaults to false. It is
	 * stored apart from SC_ID, and nothing here keeps the two consistent.
	 */
	private boolean isCollect;

	// 笔记内容
	private String BJ_NR;

	// 笔记创建、更新时间
	private String BJ_CREATE_TIME;
	private String BJ_UPDATE_TIME;

	// 自定义笔记
	private FXBJ_CustomNote customNote;


	public String getBJ_ID() {
		return BJ_ID;
	}

	public void setBJ_ID(String bJ_ID) {
		BJ_ID = bJ_ID;
	}

	public String getXJ_ID() {
		return XJ_ID;
	}

	public void setXJ_ID(String xJ_ID) {
		XJ_ID = xJ_ID;
	}

	public String getBJ_BT() {
		return BJ_BT;
	}

	public void setBJ_BT(String bJ_BT) {
		BJ_BT = bJ_BT;
	}

	
	public String getBJ_NR() {
		return BJ_NR;
	}

	public void setBJ_NR(String bJ_NR) {
		BJ_NR = bJ_NR;
	}

	/**
	 * Both times are raw Strings, so comparing or sorting them depends on the format the caller
	 * supplies.
	 */
	public String getBJ_CREATE_TIME() {
		return BJ_CREATE_TIME;
	}

	public void setBJ_CREATE_TIME(String bJ_CREATE_TIME) {
		BJ_CREATE_TIME = bJ_CREATE_TIME;
	}

	public String getBJ_UPDATE_TIME() {
		return BJ_UPDATE_TIME;
	}

	public void setBJ_UPDATE_TIME(String bJ_UPDATE_TIME) {
		BJ_UPDATE_TIME = bJ_UPDATE_TIME;
	}

	public FXBJ_CustomNote getCustomNote() {
		return customNote;
	}

	public void setCustomNote(FXBJ_CustomNote customNote) {
		this.customNote = customNote;
	}

	@Override
	public void JsonToField(JSONObject json) throws JSONException {
	}

}
