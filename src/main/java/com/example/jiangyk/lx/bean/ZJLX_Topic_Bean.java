/*
 * Mutable holder for one TM_ID record: string fields with unchecked getters and setters, four
 * image slots, a list of ZJLX_Options, and per-record state kept beside the loaded data, namely
 * the collect flag, SC_ID and the chosen option. Every field goes through a plain getter and
 * setter, so the class enforces nothing about how these values relate to each other.
 */
package com.example.jiangyk.lx.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZJLX_Topic_Bean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String TM_ID;
	private String XJ_ID;
	private String TM_SNXH;
	private String TM_TG;
	private String ORDER;
	private String IS_DTP;
	private String TM_JX;
	private String TM_ZW;
	private String TM_RIGHT_XXID;
	/**
	 * Images are four separate fields rather than a list, so a fifth image would need another
	 * field and accessor pair.
	 */
	private String TM_IMG_1;
	private String TM_IMG_2;
	private String TM_IMG_3;
	private String TM_IMG_4;
	/**
	 * Null until setOptionsList runs; the setter keeps the caller's list itself, so later changes
	 * to that list show through getOptionsList.
	 */
	private List<ZJLX_Options> optionsList;
	private boolean isCollect;//是否收藏了
	private String SC_ID;//收藏ID
	/**
	 * Starts as an empty string, so getChooseOption returns non-null unless setChooseOption is
	 * given null.
	 */
	private String chooseOption = "";
	public String getChooseOption() {
		return chooseOption;
	}
	public void setChooseOption(String chooseOption) {
		this.chooseOption = chooseOption;
	}
	/**
	 * The boolean accessors are named isCollect and setCollect; the flag defaults to false.
	 */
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
	public List<ZJLX_Options> getOptionsList() {
		return optionsList;
	}
	public void setOptionsList(List<ZJLX_Options> optionsList) {
		this.optionsList = optionsList;
	}
	public String getTM_ID() {
		return TM_ID;
	}
	public void setTM_ID(String tM_ID) {
		TM_ID = tM_ID;
	}
	public String getXJ_ID() {
		return XJ_ID;
	}
	public void setXJ_ID(String xJ_ID) {
		XJ_ID = xJ_ID;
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
	public String getTM_IMG_1() {
		return TM_IMG_1;
	}
	public void setTM_IMG_1(String tM_IMG_1) {
		TM_IMG_1 = tM_IMG_1;
	}
	public String getTM_IMG_2() {
		return TM_IMG_2;
	}
	public void setTM_IMG_2(String tM_IMG_2) {
		TM_IMG_2 = tM_IMG_2;
	}
	public String getTM_IMG_3() {
		return TM_IMG_3;
	}
	public void setTM_IMG_3(String tM_IMG_3) {
		TM_IMG_3 = tM_IMG_3;
	}
	public String getTM_IMG_4() {
		return TM_IMG_4;
	}
	public void setTM_IMG_4(String tM_IMG_4) {
		TM_IMG_4 = tM_IMG_4;
	}

	@Override
	public void JsonToField(JSONObject jsonObject) throws JSONException {
		
	}
	
}
