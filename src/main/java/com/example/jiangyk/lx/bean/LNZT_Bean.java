/*
 * Groups four string values with a list of LNZT_units entries, so a single object carries a record
 * together with its child units.
 */
package com.example.jiangyk.lx.bean;

import java.util.List;

/**
 * 年中真题bean，含单元列表
 */
public class LNZT_Bean {

	private String LNZT_ID;
	private String ZY_ID;
	private String LNZT_BT;
	private String LNZT_NF;
	/**
	 * setUnits keeps the caller's list reference and getUnits returns that same reference, which
	 * stays null until it is set, so loops over getUnits() need a null check.
	 */
	private List<LNZT_units> units;
	
	public String getLNZT_ID() {
		return LNZT_ID;
	}
	public void setLNZT_ID(String value) {
		this.LNZT_ID = value;
	}

	public String getZY_ID() {
		return ZY_ID;
	}
	public void setZY_ID(String value) {
		this.ZY_ID = value;
	}

	public String getLNZT_BT() {
		return LNZT_BT;
	}
	public void setLNZT_BT(String value) {
		this.LNZT_BT = value;
	}

	public String getLNZT_NF() {
		return LNZT_NF;
	}
	public void setLNZT_NF(String value) {
		this.LNZT_NF = value;
	}

	public List<LNZT_units> getUnits(){
		return units;
	}
	public void setUnits(List<LNZT_units> units){
		this.units = units;
	}

}
