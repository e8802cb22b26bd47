/*
 * Holds twelve string values for one record, each written and read through a getter and setter
 * pair that keeps the argument as given, including null. It extends BaseBean and overrides
 * JsonToField(JSONObject) from the org.json library; the getters and setters shown here are the
 * only code that assigns the fields.
 */
package com.example.jiangyk.lx.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class KNCG_Bean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String KS_AUTHOR;
	private String SC_ID;
	private String KS_IMGURL;
	private String KS_ID;
	private String KSXK_ID;
	private String KS_BT;
	private String KS_JJ;
	private String KS_TMXSLX;
	private String KS_BM;
	private String KS_UPDATE_TIME;
	/**
	 * The read count and the update time are both stored as text, so any arithmetic or date
	 * comparison must parse them first. A non-numeric count would then fail at the caller, for
	 * example Integer.parseInt("abc") throws NumberFormatException.
	 */
	private String KS_READ_COUNT;
	/**
	 * ORDER is a string, so sorting on it directly compares text: "10" comes before "9" unless the
	 * caller first converts it to a number.
	 */
	private String ORDER;
	
	public String getKS_AUTHOR() {
		return KS_AUTHOR;
	}
	public void setKS_AUTHOR(String value) {
		this.KS_AUTHOR = value;
	}

	public String getSC_ID() {
		return SC_ID;
	}
	public void setSC_ID(String value) {
		this.SC_ID = value;
	}

	public String getKS_IMGURL() {
		return KS_IMGURL;
	}
	public void setKS_IMGURL(String value) {
		this.KS_IMGURL = value;
	}

	public String getKS_ID() {
		return KS_ID;
	}
	public void setKS_ID(String value) {
		this.KS_ID = value;
	}

	public String getKSXK_ID() {
		return KSXK_ID;
	}
	public void setKSXK_ID(String value) {
		this.KSXK_ID = value;
	}

	public String getKS_BT() {
		return KS_BT;
	}
	public void setKS_BT(String value) {
		this.KS_BT = value;
	}

	public String getKS_JJ() {
		return KS_JJ;
	}
	public void setKS_JJ(String value) {
		this.KS_JJ = value;
	}

	public String getKS_TMXSLX() {
		return KS_TMXSLX;
	}
	public void setKS_TMXSLX(String value) {
		this.KS_TMXSLX = value;
	}

	public String getKS_BM() {
		return KS_BM;
	}
	public void setKS_BM(String value) {
		this.KS_BM = value;
	}

	public String getKS_UPDATE_TIME() {
		return KS_UPDATE_TIME;
	}
	public void setKS_UPDATE_TIME(String value) {
		this.KS_UPDATE_TIME = value;
	}

	public String getKS_READ_COUNT() {
		return KS_READ_COUNT;
	}
	public void setKS_READ_COUNT(String value) {
		this.KS_READ_COUNT = value;
	}

	public String getORDER() {
		return ORDER;
	}
	public void setORDER(String value) {
		this.ORDER = value;
	}

	@Override
	public void JsonToField(JSONObject paramJSONObject)
			throws JSONException {
		
	}

}
