/*
 * Plain mutable holder for the same four string values as VU_IMG, declared in a different order,
 * with one unchecked getter and setter each.
 */
package com.example.jiangyk.lx.bean;

public class VU_ITEX {
	/**
	 * Every field stays null until its setter runs.
	 */
	private String VKM_ID;
	private String VKM_MC;
	private String VKM_TIME;
	private String VKM_URL;
	public String getVKM_ID() {
		return VKM_ID;
	}
	public void setVKM_ID(String vKM_ID) {
		VKM_ID = vKM_ID;
	}
	public String getVKM_MC() {
		return VKM_MC;
	}
	public void setVKM_MC(String vKM_MC) {
		VKM_MC = vKM_MC;
	}
	public String getVKM_URL() {
		return VKM_URL;
	}
	public void setVKM_URL(String vKM_URL) {
		VKM_URL = vKM_URL;
	}
	public String getVKM_TIME() {
		return VKM_TIME;
	}
	public void setVKM_TIME(String vKM_TIME) {
		VKM_TIME = vKM_TIME;
	}
	
}
