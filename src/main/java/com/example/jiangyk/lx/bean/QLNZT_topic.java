/*
 * Carries one question: its ZT_ID and ZTDY_ID keys, the ZT_TG and ZT_JX strings, an ORDER string,
 * its options as LNZT_topic_options, the RIGHT_XXID of the right option, and the user's chosen
 * option plus favourite state. No method here compares chooseOption with RIGHT_XXID; the class
 * only stores both.
 */
package com.example.jiangyk.lx.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QLNZT_topic extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String SC_ID;//收藏ID
	private String ZT_ID;
	private String ZTDY_ID;
	private String ZT_TG;
	private String ZT_JX;
	/**
	 * ORDER is held as a String, so any sort on it compares characters: "10" sorts before "9".
	 */
	private String ORDER;
	private List<LNZT_topic_options>options;//选项
	private String RIGHT_XXID;
	/**
	 * Starts as the empty string rather than null, so equals or isEmpty can be called on it before
	 * any choice is made; setChooseOption(null) would bring back null.
	 */
	private String chooseOption="";//用户选择的选项
	private boolean isCollect;//是否收藏
	
	public String getRIGHT_XXID() {
		return RIGHT_XXID;
	}
	public void setRIGHT_XXID(String rIGHT_XXID) {
		RIGHT_XXID = rIGHT_XXID;
	}
	public String getChooseOption() {
		return chooseOption;
	}
	public void setChooseOption(String chooseOption) {
		this.chooseOption = chooseOption;
	}
	
	 
	public boolean isCollect() {
		return isCollect;
	}
	public void setCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}
	public String getSC_ID() {
		return SC_ID;
	}
	public void setSC_ID(String sC_ID) {
		SC_ID = sC_ID;
	}
	public String getZT_ID() {
		return ZT_ID;
	}
	public void setZT_ID(String zT_ID) {
		ZT_ID = zT_ID;
	}
	public String getZTDY_ID() {
		return ZTDY_ID;
	}
	public void setZTDY_ID(String zTDY_ID) {
		ZTDY_ID = zTDY_ID;
	}
	 
	public String getZT_TG() {
		return ZT_TG;
	}
	public void setZT_TG(String zT_TG) {
		ZT_TG = zT_TG;
	}
	public String getZT_JX() {
		return ZT_JX;
	}
	public void setZT_JX(String zT_JX) {
		ZT_JX = zT_JX;
	}
	public String getORDER() {
		return ORDER;
	}
	public void setORDER(String oRDER) {
		ORDER = oRDER;
	}
	public List<LNZT_topic_options> getOptions() {
		return options;
	}
	public void setOptions(List<LNZT_topic_options> options) {
		this.options = options;
	}
	/**
	 * The body is empty, so no field is read from the JSON object; values come only from the
	 * setters.
	 */
	@Override
	public void JsonToField(JSONObject jsonObj) throws JSONException {
		 
		
	}
	 
	 

}
