/*
 * Holds one question as string fields, a list of LNZT_topic_options, a collect flag and a
 * chosen-option string. Every value is read and written through its getter and setter, with no
 * checks and no cross-field logic.
 */
package com.example.jiangyk.lx.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 年中真题题目Bean
 */
public class LNZT_topic extends BaseBean {

	private static final long serialVersionUID = 1L;
	// 收藏ID
	private String SC_ID;
	// 用户选中的UUID
	private String RIGHT_XXID;
	// 题目ID
	private String ZT_ID;
	// 题目单元ID
	private String ZTDY_ID;
	// 题干
	private String ZT_TG;
	// 解析
	private String ZT_JX;
	// ORDER
	private String ORDER;
	// is Collect
	private boolean isCollect;
	// 选项信息
	private List<LNZT_topic_options> options;
	// 后台数据
	private String chooseOption="";

	public String getRIGHT_XXID() {
		return RIGHT_XXID;
	}

	public void setRIGHT_XXID(String value) {
		this.RIGHT_XXID = value;
	}

	/**
	 * chooseOption starts as "" rather than null, so this getter returns a non-null string until a
	 * caller passes null to setChooseOption. It is separate from RIGHT_XXID, and no method here
	 * compares the two.
	 */
	public String getChooseOption() {
		return chooseOption;
	}

	public void setChooseOption(String chooseOption) {
		this.chooseOption = chooseOption;
	}

	/**
	 * The flag is a primitive boolean that starts false. The pair isCollect and setCollect follows
	 * the JavaBeans naming for a boolean property called collect.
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

	public void setSC_ID(String value) {
		this.SC_ID = value;
	}

	public String getZT_ID() {
		return ZT_ID;
	}

	public void setZT_ID(String value) {
		this.ZT_ID = value;
	}

	public String getZTDY_ID() {
		return ZTDY_ID;
	}

	public void setZTDY_ID(String value) {
		this.ZTDY_ID = value;
	}

	public String getZT_TG() {
		return ZT_TG;
	}

	public void setZT_TG(String value) {
		this.ZT_TG = value;
	}

	public String getZT_JX() {
		return ZT_JX;
	}

	public void setZT_JX(String value) {
		this.ZT_JX = value;
	}

	public String getORDER() {
		return ORDER;
	}

	public void setORDER(String value) {
		this.ORDER = value;
	}

	/**
	 * Returns the stored list reference itself, which is null until setOptions is called.
	 */
	public List<LNZT_topic_options> getOptions() {
		return options;
	}

	public void setOptions(List<LNZT_topic_options> options) {
		this.options = options;
	}

	@Override
	public void JsonToField(JSONObject paramJSONObject) throws JSONException {

	}

}
