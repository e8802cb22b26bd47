/*
 * Ties an ID string and two time strings to a nested Profession_Bean, all held as given by plain
 * getters and setters.
 */
package com.example.jiangyk.lx.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberAuthBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String memberAuthID;
	/**
	 * The Profession_Bean is kept by reference, so edits made through getProfession() change the
	 * object this instance holds.
	 */
	private Profession_Bean profession;
	/**
	 * openTime and overTime are plain strings; no method here parses or compares them.
	 */
	private String openTime;
	private String overTime;
	public String getMemberAuthID() {
		return memberAuthID;
	}
	public void setMemberAuthID(String memberAuthID) {
		this.memberAuthID = memberAuthID;
	}
	public Profession_Bean getProfession() {
		return profession;
	}
	public void setProfession(Profession_Bean profession) {
		this.profession = profession;
	}
	public String getOpenTime() {
		return openTime;
	}
	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
	public String getOverTime() {
		return overTime;
	}
	public void setOverTime(String overTime) {
		this.overTime = overTime;
	}
	@Override
	public void JsonToField(JSONObject paramJSONObject) throws JSONException {
		
	}
	
	

}
