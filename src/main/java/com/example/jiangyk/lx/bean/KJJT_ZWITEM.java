/*
 * A plain holder of four string values, each stored and returned unchanged by its setter and
 * getter, with every field null until it is set.
 */
package com.example.jiangyk.lx.bean;

public class KJJT_ZWITEM {
	private String VKM_ID;
	private String JT_ID;
	private String VKM_MC;
	private String VKM_TP;

	public String getVKM_ID() {
		return VKM_ID;
	}

	public void setVKM_ID(String vKM_ID) {
		VKM_ID = vKM_ID;
	}

	public String getJT_ID() {
		return JT_ID;
	}

	public void setJT_ID(String jT_ID) {
		JT_ID = jT_ID;
	}

	public String getVKM_MC() {
		return VKM_MC;
	}

	public void setVKM_MC(String vKM_MC) {
		VKM_MC = vKM_MC;
	}

	public String getVKM_TP() {
		return VKM_TP;
	}

	public void setVKM_TP(String vKM_TP) {
		VKM_TP = vKM_TP;
	}

}
