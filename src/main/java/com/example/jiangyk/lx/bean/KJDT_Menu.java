/*
 * Holder for DT_ID, XJ_BT, XJ_DESC and VU_TEX Strings plus a list of VU_ITEX items, read and
 * written only through plain accessors. Its DT_ID has the same name as the key field of KJDT_Bean.
 */
package com.example.jiangyk.lx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 科技动态 二级详情的 FLIP bean
 * 
 */
public class KJDT_Menu implements Serializable {
	/**
	 * Null until setITEXList runs, and the getter hands back this same list object.
	 */
	private List<VU_ITEX> ITEXList;
	// 外键->[科技动态表]的id[主键]
	private String DT_ID;
	private String XJ_BT;
	// 描述
	private String XJ_DESC;
	// 介绍
	private String VU_TEX;
	// 子串id
	private String XJ_ID;
	
	/**
	 * 获取 ITEXList
	 */
	public List<VU_ITEX> getITEXList() {
		return ITEXList;
	}
	/**
	 * 设置 ITEXList
	 */
	public void setITEXList(List<VU_ITEX> iTEXList) {
		ITEXList = iTEXList;
	}
	
	public String getDT_ID() {
		return DT_ID;
	}
	public void setDT_ID(String dT_ID) {
		DT_ID = dT_ID;
	}
	public String getXJ_BT() {
		return XJ_BT;
	}
	public void setXJ_BT(String xJ_BT) {
		XJ_BT = xJ_BT;
	}
	public String getXJ_DESC() {
		return XJ_DESC;
	}
	public void setXJ_DESC(String xJ_DESC) {
		XJ_DESC = xJ_DESC;
	}

	public String getVU_TEX() {
		return VU_TEX;
	}

	public void setVU_TEX(String vU_TEX) {
		VU_TEX = vU_TEX;
	}
}
