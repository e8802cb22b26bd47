/*
 * Holds one question in a question group: the ZJ_ID, XJ_ID and TMZ_ID keys with the group text
 * TMZ_MS, the question's own TM_ID, the TM_SNXH, TM_TG, TM_JX and TM_ZW strings, an ORDER string,
 * a multi-image flag, its OptionsBean list, the user's choice, the right option ID, a favourite ID
 * and a list position. Every member is a plain getter or setter, so callers fill and read the
 * state directly.
 */
package com.example.jiangyk.lx.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	private String ZJ_ID;//知识点ID
	private String XJ_ID;//小节ID
	private String TMZ_ID;//题目组ID
	private String TMZ_MS;//题目组描述
	private String TM_ID;//题目ID
	private String TM_SNXH;
	private String TM_TG;
	private String TM_JX;
	private String TM_ZW;
	private String ORDER;
	/**
	 * IS_DTP is a String flag, not a boolean, so callers must compare it against the exact value
	 * their data uses; it is null when unset.
	 */
	private String IS_DTP;//是否是多图片题目
	private List<OptionsBean> optionsList;//题目里的选项
	/**
	 * Starts as "" rather than null. An unanswered question therefore never equals a non-empty
	 * TM_RIGHT_XXID, and equals can be called on it safely before any choice.
	 */
	private String chooseOption="";//用户选择的选项 
	private String TM_RIGHT_XXID;//正确选项ID
	private String SC_ID;//收藏ID
	/**
	 * Defaults to 0, which is also the first list position, so an index that was never set cannot
	 * be told apart from the first item.
	 */
	private int tmz_index; //在章节界面的Item位置

	 
	public String getSC_ID() {
		return SC_ID;
	}
	public void setSC_ID(String sC_ID) {
		SC_ID = sC_ID;
	}
	public String getZJ_ID() {
		return ZJ_ID;
	}
	public void setZJ_ID(String zJ_ID) {
		ZJ_ID = zJ_ID;
	}
	public String getXJ_ID() {
		return XJ_ID;
	}
	public void setXJ_ID(String xJ_ID) {
		XJ_ID = xJ_ID;
	}
	public String getTMZ_MS() {
		return TMZ_MS;
	}
	public void setTMZ_MS(String tMZ_MS) {
		TMZ_MS = tMZ_MS;
	}
	 
	public int getTmz_index() {
		return tmz_index;
	}
	public void setTmz_index(int tmz_index) {
		this.tmz_index = tmz_index;
	}
	public String getTM_ID() {
		return TM_ID;
	}
	public void setTM_ID(String tM_ID) {
		TM_ID = tM_ID;
	}

	public String getTMZ_ID() {
		return TMZ_ID;
	}
	public void setTMZ_ID(String tMZ_ID) {
		TMZ_ID = tMZ_ID;
	}	
	public String getTM_SNXH() {
		return TM_SNXH;
	}
	public void setTM_SNXH(String tM_SNXH) {
		TM_SNXH = tM_SNXH;
	}
	public String getTM_TG() {
		return TM_TG;
	}
	public void setTM_TG(String tM_TG) {
		TM_TG = tM_TG;
	}
	public String getORDER() {
		return ORDER;
	}
	public void setORDER(String oRDER) {
		ORDER = oRDER;
	}
	
	public String getIS_DTP() {
		return IS_DTP;
	}
	public void setIS_DTP(String iS_DTP) {
		IS_DTP = iS_DTP;
	}
	public String getTM_JX() {
		return TM_JX;
	}
	public void setTM_JX(String tM_JX) {
		TM_JX = tM_JX;
	}
	public String getTM_ZW() {
		return TM_ZW;
	}
	public void setTM_ZW(String tM_ZW) {
		TM_ZW = tM_ZW;
	}
	public String getTM_RIGHT_XXID() {
		return TM_RIGHT_XXID;
	}
	public void setTM_RIGHT_XXID(String tM_RIGHT_XXID) {
		TM_RIGHT_XXID = tM_RIGHT_XXID;
	}
	
	public String getChooseOption() {
		return chooseOption;
	}
	public void setChooseOption(String chooseOption) {
		this.chooseOption = chooseOption;
	}
	 
	public List<OptionsBean> getOptionsList() {
		return optionsList;
	}
	public void setOptionsList(List<OptionsBean> optionsList) {
		this.optionsList = optionsList;
	}
	/**
	 * The empty body reads nothing from the JSON object, so fields change only through the
	 * setters.
	 */
	@Override
	public void JsonToField(JSONObject jsonObj) throws JSONException {
		 
		
	}
	
	 

}
