/*
 * Holds one option of a practice question: its own XX_ID key, the TM_ID of its question, a letter
 * mark, content text and a correctness flag. A SCJ_TopicBean keeps a list of these in its
 * optionsList.
 */
package com.example.jiangyk.lx.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随堂记练习题目的选项内容
 *<p>包名: com.example.jiangyk.lx.bean
 */
public class SCJ_OptionsBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	/**
	 * This is a foreign key: the option points to its question by ID, and this class does not
	 * check that such a question exists.
	 */
	private String TM_ID;	// 题目ID 外键
	private String XX_ID;	// 主键 选项 ID
	private String XX_BZ;	// 选项 标志  【选项字母】
	private String XX_NR;	// 选项 内容
	/**
	 * Kept as a String, not a boolean, so callers must compare it with the exact value their data
	 * uses; it is null when unset.
	 */
	private String IS_TRUE;	// 是否是正确答案
	public String getXX_ID() {
		return XX_ID;
	}
	public void setXX_ID(String xX_ID) {
		XX_ID = xX_ID;
	}
	public String getTM_ID() {
		return TM_ID;
	}
	public void setTM_ID(String tM_ID) {
		TM_ID = tM_ID;
	}
	public String getXX_BZ() {
		return XX_BZ;
	}
	public void setXX_BZ(String xX_BZ) {
		XX_BZ = xX_BZ;
	}
	public String getXX_NR() {
		return XX_NR;
	}
	public void setXX_NR(String xX_NR) {
		XX_NR = xX_NR;
	}
	public String getIS_TRUE() {
		return IS_TRUE;
	}
	public void setIS_TRUE(String iS_TRUE) {
		IS_TRUE = iS_TRUE;
	}
	 
	@Override
	public void JsonToField(JSONObject jsonObj) throws JSONException {
		
	}
	 
}
