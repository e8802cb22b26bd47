/*
 * Describes one question type: its name, whether it is multiple choice, and the TopicGroupBean
 * groups under it.
 */
package com.example.jiangyk.lx.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 题目类型实体类（一种题型下的题目组）
 */
public class TopicTypeBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String type;//题目类型
	private boolean multiple;//是否多选
	private List<TopicGroupBean> group;//该题型的题目组

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * multiple has a setter only; no getter exposes it.
	 */
	public void setMultiple(boolean multiple) {
		this.multiple = multiple;
	}

	public List<TopicGroupBean> getGroup() {
		return group;
	}

	public void setGroup(List<TopicGroupBean> group) {
		this.group = group;
	}

	/**
	 * Empty, so every field is filled only through the setters.
	 */
	@Override
	public void JsonToField(JSONObject jsonObj) throws JSONException {

	}
}
