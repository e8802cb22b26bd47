/*
 * Holds twelve string values for one record behind getter and setter pairs that store and return
 * each argument unchanged, with every field null until it is set. Like the other BaseBean
 * subclasses here, it overrides JsonToField(JSONObject), taking an org.json object that can throw
 * JSONException.
 */
package com.example.jiangyk.lx.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class KNYD_Bean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String YD_AUTHOR;
	private String SC_ID;
	private String YD_IMGURL;
	private String YD_ID;
	private String XK_ID;
	private String YD_BT;
	private String YD_JJ;
	private String YD_TMXSLX;
	private String YD_BM;
	/**
	 * GL_UPDATE_TIME and GL_READ_COUNT keep the server's text as is; no method here parses them
	 * into a date or a number.
	 */
	private String GL_UPDATE_TIME;
	private String GL_READ_COUNT;
	/**
	 * Because ORDER is text, a plain string sort puts "2" after "10", so numeric ordering needs an
	 * explicit parse by the caller.
	 */
	private String ORDER;
	
	public String getYD_AUTHOR() {
		return YD_AUTHOR;
	}
	public void setYD_AUTHOR(String value) {
		this.YD_AUTHOR = value;
	}

	public String getSC_ID() {
		return SC_ID;
	}
	public void setSC_ID(String value) {
		this.SC_ID = value;
	}

	public String getYD_IMGURL() {
		return YD_IMGURL;
	}
	public void setYD_IMGURL(String value) {
		this.YD_IMGURL = value;
	}

	public String getYD_ID() {
		return YD_ID;
	}
	public void setYD_ID(String value) {
		this.YD_ID = value;
	}

	public String getXK_ID() {
		return XK_ID;
	}
	public void setXK_ID(String value) {
		this.XK_ID = value;
	}

	public String getYD_BT() {
		return YD_BT;
	}
	public void setYD_BT(String value) {
		this.YD_BT = value;
	}

	public String getYD_JJ() {
		return YD_JJ;
	}
	public void setYD_JJ(String value) {
		this.YD_JJ = value;
	}

	public String getYD_TMXSLX() {
		return YD_TMXSLX;
	}
	public void setYD_TMXSLX(String value) {
		this.YD_TMXSLX = value;
	}

	public String getYD_BM() {
		return YD_BM;
	}
	public void setYD_BM(String value) {
		this.YD_BM = value;
	}

	public String getGL_UPDATE_TIME() {
		return GL_UPDATE_TIME;
	}
	public void setGL_UPDATE_TIME(String value) {
		this.GL_UPDATE_TIME = value;
	}

	public String getGL_READ_COUNT() {
		return GL_READ_COUNT;
	}
	public void setGL_READ_COUNT(String value) {
		this.GL_READ_COUNT = value;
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
