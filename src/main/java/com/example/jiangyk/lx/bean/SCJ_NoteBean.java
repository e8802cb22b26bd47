/*
 * Holds one note with the chapter and section it belongs to, its favourite state, and a second,
 * custom note part with its own key zdybj_id and text zdybj_nr. Every field is a string except
 * isCollect. The class only stores values: no method checks that a custom note ID comes with
 * custom text, or that the time fields parse.
 */
package com.example.jiangyk.lx.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随堂记笔记实体类
 *<p>包名: com.example.jiangyk.lx.bean
 */
public class SCJ_NoteBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String chapterID; // 章节ID
	private String minutiaID; // 小节ID

	private String SC_ID; // 收藏ID
	private boolean isCollect;//是否收藏

	/**
	 * bj_id and zdybj_id are separate keys, so one instance can carry both a note ID and a custom
	 * note ID, each set through its own setter.
	 */
	private String bj_id; // 笔记主键
	private String zdybj_id; // 自定义笔记ID
	private String bj_bt; //笔记标题
	private String bj_nr; // 笔记内容
	private String zdybj_nr;//自定义笔记
	/**
	 * The create, note-date and update values are raw strings with no format fixed here, so
	 * ordering or comparing them depends on the format callers put in.
	 */
	private String bj_create_time; // 创建时间
	private String bj_bjrq; // 笔记日期
	private String bj_update_time; // 更新时间

  public String getZdybj_id() {
		return zdybj_id;
	}

	public void setZdybj_id(String zdybj_id) {
		this.zdybj_id = zdybj_id;
	}

	public String getBj_id() {
		return bj_id;
	}
 
	public void setBj_id(String bj_id) {
		this.bj_id = bj_id;
	}
 
	public String getChapterID() {
		return chapterID;
	}

	public void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}

	public String getMinutiaID() {
		return minutiaID;
	}

	public void setMinutiaID(String minutiaID) {
		this.minutiaID = minutiaID;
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

	public String getBj_bt() {
		return bj_bt;
	}

	public void setBj_bt(String bj_bt) {
		this.bj_bt = bj_bt;
	}
 
	public String getBj_nr() {
		return bj_nr;
	}

	public void setBj_nr(String bj_nr) {
		this.bj_nr = bj_nr;
	}

	public String getZdybj_nr() {
		return zdybj_nr;
	}

	public void setZdybj_nr(String zdybj_nr) {
		this.zdybj_nr = zdybj_nr;
	}

	public String getBj_create_time() {
		return bj_create_time;
	}

	public void setBj_create_time(String bj_create_time) {
		this.bj_create_time = bj_create_time;
	}

	public String getBj_bjrq() {
		return bj_bjrq;
	}

	public void setBj_bjrq(String bj_bjrq) {
		this.bj_bjrq = bj_bjrq;
	}

	public String getBj_update_time() {
		return bj_update_time;
	}

	public void setBj_update_time(String bj_update_time) {
		this.bj_update_time = bj_update_time;
	}

	/**
	 * The empty body reads nothing from the JSON object, so every field keeps its value until a
	 * setter changes it.
	 */
	@Override
	public void JsonToField(JSONObject jsonObj) throws JSONException {
		
	}
 

	 

}
