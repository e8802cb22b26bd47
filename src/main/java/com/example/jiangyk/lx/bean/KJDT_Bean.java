/*
 * Serializable record of DT_ID, ZY_ID, DT_MC and DT_MS Strings. FXBJ_ChapterDt keeps a list of
 * these under its minutiaList, and KJDT_Menu holds a DT_ID of the same name.
 */
package com.example.jiangyk.lx.bean;

import java.io.Serializable;

/**
 * 科技动态 bean
 * 
 */
public class KJDT_Bean implements Serializable {
	private String DT_ID;
	private String ZY_ID;
	private String DT_MC;
	private String DT_MS;
	
	public String getDT_ID() {
		return DT_ID;
	}
	public void setDT_ID(String dT_ID) {
		DT_ID = dT_ID;
	}
	public String getZY_ID() {
		return ZY_ID;
	}
	public void setZY_ID(String zY_ID) {
		ZY_ID = zY_ID;
	}
	public String getDT_MC() {
		return DT_MC;
	}
	public void setDT_MC(String dT_MC) {
		DT_MC = dT_MC;
	}
	public String getDT_MS() {
		return DT_MS;
	}
	public void setDT_MS(String dT_MS) {
		DT_MS = dT_MS;
	}
}
