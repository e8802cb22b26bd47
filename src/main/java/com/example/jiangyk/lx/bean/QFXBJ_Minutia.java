/*
 * A plain holder of three strings, each stored and returned unchanged and null until set.
 */
package com.example.jiangyk.lx.bean;

public class QFXBJ_Minutia {
	private String XJ_BM;
	private String ZJ_BM;
	private String XJ_MC;

	public String getXJ_BM() {
		return XJ_BM;
	}

	public void setXJ_BM(String xJ_BM) {
		XJ_BM = xJ_BM;
	}

	public String getZJ_BM() {
		return ZJ_BM;
	}

	public void setZJ_BM(String zJ_BM) {
		ZJ_BM = zJ_BM;
	}

	public String getXJ_MC() {
		return XJ_MC;
	}

	public void setXJ_MC(String xJ_MC) {
		XJ_MC = xJ_MC;
	}

}
