/*
 * Holds one question group: the ZJ_ID, XJ_ID and TMZ_ID keys, a type string, a favourite ID, a
 * list of TopicBean, two separate description strings groupMS and zgroupMS, and an alert flag with
 * its text. According to the field comment, the alert pair lets an entry serve only as a notice.
 * isAlert starts false, so a group counts as a normal one until setAlert(true) runs.
 */
package com.example.jiangyk.lx.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随堂记练习题题目组实体类
 */
public class TopicGroupBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	private String ZJ_ID;//知识点ID
	private String XJ_ID;//小节ID
	private String TMZ_ID;//题目组ID
	private String topicType;//题目类型
	private String SC_ID;//收藏ID
	private boolean isAlert = false;//只用做提醒
	/**
	 * Only meaningful when isAlert is true; the class does not clear it when the flag is turned
	 * off.
	 */
	private String alertContent; // 提示信息
	
	private String groupMS;//题目组描述
	 
	//题目数据
	private List<TopicBean> topicList;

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

	public String getTMZ_ID() {
		return TMZ_ID;
	}

	public void setTMZ_ID(String tMZ_ID) {
		TMZ_ID = tMZ_ID;
	}

	public String getTopicType() {
		return topicType;
	}

	public void setTopicType(String topicType) {
		this.topicType = topicType;
	}

	public String getSC_ID() {
		return SC_ID;
	}

	public void setSC_ID(String sC_ID) {
		SC_ID = sC_ID;
	}

	public boolean isAlert() {
		return isAlert;
	}

	public void setAlert(boolean isAlert) {
		this.isAlert = isAlert;
	}

	public String getAlertContent() {
		return alertContent;
	}

	public void setAlertContent(String alertContent) {
		this.alertContent = alertContent;
	}
 

	public String getGroupMS() {
		return groupMS;
	}

	public void setGroupMS(String groupMS) {
		this.groupMS = groupMS;
	}
 
	public String getGroupzMS() {
		return zgroupMS;
	}

	/**
	 * The parameter is named groupMS, but the assignment targets zgroupMS, so this setter never
	 * changes the groupMS field; setGroupMS is the one that does.
	 */
	public void setGroupzMS(String groupMS) {
		this.zgroupMS = groupMS;
	}

	public List<TopicBean> getTopicList() {
		return topicList;
	}

	public void setTopicList(List<TopicBean> topicList) {
		this.topicList = topicList;
	}

	/**
	 * Declared after its accessors. Java allows fields anywhere in the class body, so getGroupzMS
	 * and setGroupzMS still reach it.
	 */
	private String  zgroupMS;

	@Override
	public void JsonToField(JSONObject jsonObj) throws JSONException {
		 
		
	}

	

	 

}
