/*
 * Bundles two lists, of MemberAuthBean and KJJT_Bean entries, with two strings. Each is exposed
 * through a getter and setter that store the caller's value as given.
 */
package com.example.jiangyk.lx.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberBean extends BaseBean{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Both list setters keep the caller's list reference, and each list reads null until it is
	 * set.
	 */
	private List<MemberAuthBean> memberAuthList;
	private List<KJJT_Bean> jtAuthList;
	private String yhid;
	/**
	 * integral is held as text, so any numeric use means parsing it at the caller.
	 */
	private String integral;
	public List<MemberAuthBean> getMemberAuthList() {
		return memberAuthList;
	}
	public void setMemberAuthList(List<MemberAuthBean> memberAuthList) {
		this.memberAuthList = memberAuthList;
	}
	public List<KJJT_Bean> getJtAuthList() {
		return jtAuthList;
	}
	public void setJtAuthList(List<KJJT_Bean> jtAuthList) {
		this.jtAuthList = jtAuthList;
	}
	public String getYhid() {
		return yhid;
	}
	public void setYhid(String yhid) {
		this.yhid = yhid;
	}
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	@Override
	public void JsonToField(JSONObject paramJSONObject) throws JSONException {
		
	}

}
