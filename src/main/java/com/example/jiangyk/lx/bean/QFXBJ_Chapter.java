/*
 * Holds three strings and a list of QFXBJ_Minutia entries. Each entry carries its own ZJ_BM, and
 * nothing here keeps those in step with this object's ZJ_BM.
 */
package com.example.jiangyk.lx.bean;

import java.util.List;

public class QFXBJ_Chapter {

	private String ZJ_BM;
	private String KM_BM;
	private String ZJ_MC;
	private List<QFXBJ_Minutia> minutiaList;

	public List<QFXBJ_Minutia> getMinutiaList() {
		return minutiaList;
	}

	public void setMinutiaList(List<QFXBJ_Minutia> minutiaList) {
		this.minutiaList = minutiaList;
	}

	public String getZJ_BM() {
		return ZJ_BM;
	}

	public void setZJ_BM(String zJ_BM) {
		ZJ_BM = zJ_BM;
	}

	public String getKM_BM() {
		return KM_BM;
	}

	public void setKM_BM(String kM_BM) {
		KM_BM = kM_BM;
	}

	public String getZJ_MC() {
		return ZJ_MC;
	}

	public void setZJ_MC(String zJ_MC) {
		ZJ_MC = zJ_MC;
	}

}
