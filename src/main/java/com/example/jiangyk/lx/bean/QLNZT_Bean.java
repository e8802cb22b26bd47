/*
 * Holds a topic record: the codes LNZT_BM and ZY_ID, the name LNZT_MC and its list of QLNZT_units.
 * The setter stores the list reference itself, so edits made through getUnits change the held
 * list.
 */
package com.example.jiangyk.lx.bean;

import java.util.List;

public class QLNZT_Bean {
	private String LNZT_BM ;//专题编码
	private String ZY_ID;//专业编码
	private String LNZT_MC;//名称
	private List<QLNZT_units>units;//单元
	public String getLNZT_BM() {
		return LNZT_BM;
	}
	public void setLNZT_BM(String lNZT_BM) {
		LNZT_BM = lNZT_BM;
	}
	public String getZY_ID() {
		return ZY_ID;
	}
	public void setZY_ID(String zY_ID) {
		ZY_ID = zY_ID;
	}
	public String getLNZT_MC() {
		return LNZT_MC;
	}
	public void setLNZT_MC(String lNZT_MC) {
		LNZT_MC = lNZT_MC;
	}
	public List<QLNZT_units> getUnits() {
		return units;
	}
	public void setUnits(List<QLNZT_units> units) {
		this.units = units;
	}
	

}
