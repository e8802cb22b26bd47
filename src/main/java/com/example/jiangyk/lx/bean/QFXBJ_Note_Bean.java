/*
 * Holds one note record as plain mutable state: the BJ_ID and XJ_ID keys, the BJ_BT and BJ_NR
 * strings, creation and update time strings, four image strings, an attached FXBJ_CustomNote, and
 * a favourite state made of SC_ID and isCollect. Callers fill it through the setters and read it
 * back through the getters. No method checks or converts a value, so any string, including null,
 * is stored as given.
 */
package com.example.jiangyk.lx.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class QFXBJ_Note_Bean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String BJ_ID;
	private String XJ_ID;
	private String BJ_BT;
	private String BJ_NR;
	private String BJ_CREATE_TIME;
	private String BJ_UPDATE_TIME;
	/**
	 * The four image slots are independent fields with no count or order kept between them. A
	 * caller that wants every image must read each getter in turn, and an unset slot stays null.
	 */
	private  String BJ_IMG_1;
	private String BJ_IMG_2;
	private String BJ_IMG_3;
	private String BJ_IMG_4;

	private FXBJ_CustomNote customNote;//自定义笔记
	private String SC_ID; // 收藏ID
	/**
	 * Starts false by Java default, and this class never ties it to SC_ID, so the caller must set
	 * both to keep them in step.
	 */
	private boolean isCollect;//是否收藏
	
	
	public String getBJ_IMG_1() {
		return BJ_IMG_1;
	}

	public void setBJ_IMG_1(String bJ_IMG_1) {
		BJ_IMG_1 = bJ_IMG_1;
	}

	public String getBJ_IMG_2() {
		return BJ_IMG_2;
	}

	public void setBJ_IMG_2(String bJ_IMG_2) {
		BJ_IMG_2 = bJ_IMG_2;
	}

	public String getBJ_IMG_3() {
		return BJ_IMG_3;
	}

	public void setBJ_IMG_3(String bJ_IMG_3) {
		BJ_IMG_3 = bJ_IMG_3;
	}

	public String getBJ_IMG_4() {
		return BJ_IMG_4;
	}

	public void setBJ_IMG_4(String bJ_IMG_4) {
		BJ_IMG_4 = bJ_IMG_4;
	}

	public FXBJ_CustomNote getCustomNote() {
		return customNote;
	}

	public void setCustomNote(FXBJ_CustomNote customNote) {
		this.customNote = customNote;
	}

	public String getSC_ID() {
		return SC_ID;
	}

	public void setSC_ID(String sC_ID) {
		SC_ID = sC_ID;
	}

	public boolean isCollect() {
		return isCollect;
	}

	public void setCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}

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

	/**
	 * The body is empty, so calling this reads nothing from the JSON object and leaves every field
	 * as it was; values arrive only through the setters.
	 */
	@Override
	public void JsonToField(JSONObject jsonObj) throws JSONException {

	}

}
