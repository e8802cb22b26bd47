/*
 * Puts a list of SCJ_NoteBean under one groupName. The list reference is stored as given, and a
 * null list stays null, so callers must check for null before iterating it.
 */
package com.example.jiangyk.lx.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 笔记组实体类
 */
public class SCJ_NoteGroupBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String groupName;
	private List<SCJ_NoteBean> noteList;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<SCJ_NoteBean> getNoteList() {
		return noteList;
	}

	public void setNoteList(List<SCJ_NoteBean> noteList) {
		this.noteList = noteList;
	}

	@Override
	public void JsonToField(JSONObject jsonObj) throws JSONException {

	}

}
