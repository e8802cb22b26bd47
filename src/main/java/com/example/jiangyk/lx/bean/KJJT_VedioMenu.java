/*
 * Holds one record's values as plain strings plus two lists of VU_ITEX and VU_IMG entries, all
 * filled and read through paired getters and setters that do no parsing or checking and supply no
 * defaults. Because the class is Serializable it can be written to an object stream, but that only
 * succeeds if the list implementations and their element types are serializable too.
 */
package com.example.jiangyk.lx.bean;

import java.io.Serializable;
import java.util.List;

public class KJJT_VedioMenu implements Serializable{
	private String JT_ID;
	private String JT_NAME;
	private String JT_PRICE;
	private String VU_ID;
	private String VU_NUM;
	private String VU_MENU;
	private String VU_NAME;
	private String JT_VIDEO;
	private String VU_BT;
	private String VU_TEX;
	/**
	 * Both list setters store the caller's reference as given, so later changes to that list show
	 * through the getter, and a list that was never set reads back as null.
	 */
	private List<VU_ITEX> ITEXList;
	private List<VU_IMG> IMGList;

	public List<VU_ITEX> getITEXList() {
		return ITEXList;
	}

	public void setITEXList(List<VU_ITEX> itexList) {
		ITEXList = itexList;
	}

	public List<VU_IMG> getIMGList() {
		return IMGList;
	}

	public void setIMGList(List<VU_IMG> imgList) {
		IMGList = imgList;
	}

	public String getJT_ID()
	{
		return JT_ID;
	}
	public void setJT_ID(String value)
	{
		this.JT_ID=value;
	}

	public String getJT_NAME()
	{
		return JT_NAME;
	}
	public void setJT_NAME(String value)
	{
		this.JT_NAME=value;
	}

	public String getJT_PRICE()
	{
		return JT_PRICE;
	}
	public void setJT_PRICE(String value)
	{
		this.JT_PRICE=value;
	}

	public String getVU_ID()
	{
		return VU_ID;
	}
	public void setVU_ID(String value)
	{
		this.VU_ID=value;
	}

	public String getVU_NUM()
	{
		return VU_NUM;
	}
	public void setVU_NUM(String value)
	{
		this.VU_NUM=value;
	}

	public String getVU_MENU()
	{
		return VU_MENU;
	}
	public void setVU_MENU(String value)
	{
		this.VU_MENU=value;
	}

	public String getVU_NAME()
	{
		return VU_NAME;
	}
	public void setVU_NAME(String value)
	{
		this.VU_NAME=value;
	}

	public String getJT_VIDEO()
	{
		return JT_VIDEO;
	}
	public void setJT_VIDEO(String value)
	{
		this.JT_VIDEO=value;
	}

	public String getVU_BT()
	{
		return VU_BT;
	}
	public void setVU_BT(String value)
	{
		this.VU_BT=value;
	}

	public String getVU_TEX()
	{
		return VU_TEX;
	}
	public void setVU_TEX(String value)
	{
		this.VU_TEX=value;
	}
}
