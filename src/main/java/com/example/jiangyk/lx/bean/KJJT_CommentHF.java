/*
 * Reply record that carries PL_ID, the same field name KJJT_Comment uses as its key, and is listed
 * in KJJT_Comment's cmhfList. Besides its own PLHF_ID, PLHF_NR and PLHF_DATE, and YH_ID, YH_NAME
 * and YH_IMG, it keeps HFDX_ID, HFDX_YHNAME and HFDX_NR alongside. Unlike most beans here, it does
 * not implement Serializable.
 */
package com.example.jiangyk.lx.bean;

/**
 * 科技进展 评论回复 bean 
 * 
 */
public class KJJT_CommentHF {

	private String PLHF_ID;
	
	private String HFDX_ID;
	
	private String HFDX_YHNAME;
	
	private String HFDX_NR;
	
	private String PLHF_NR;
	
	private String PL_ID;

	private String YH_ID;

	private String YH_NAME;
	
	private String YH_IMG;
	
	/**
	 * Set to 0 explicitly, which matches the int default. STAR_COUNT has no initializer and also
	 * starts at 0.
	 */
	private int IS_ELITE = 0;
	
	private String PLHF_DATE;
	
	private int STAR_COUNT;
	
	/**
	 * IS_DISPLAY is a String while IS_ELITE is an int, so the two flags are tested differently: by
	 * text comparison for one and numerically for the other.
	 */
	private String IS_DISPLAY;
	
	
	public String getPLHF_ID() {
		return PLHF_ID;
	}


	public void setPLHF_ID(String pLHF_ID) {
		PLHF_ID = pLHF_ID;
	}


	public String getHFDX_ID() {
		return HFDX_ID;
	}


	public void setHFDX_ID(String hFDX_ID) {
		HFDX_ID = hFDX_ID;
	}


	public String getHFDX_YHNAME() {
		return HFDX_YHNAME;
	}


	public void setHFDX_YHNAME(String hFDX_YHNAME) {
		HFDX_YHNAME = hFDX_YHNAME;
	}


	public String getHFDX_NR() {
		return HFDX_NR;
	}


	public void setHFDX_NR(String hFDX_NR) {
		HFDX_NR = hFDX_NR;
	}


	public String getPLHF_NR() {
		return PLHF_NR;
	}


	public void setPLHF_NR(String pLHF_NR) {
		PLHF_NR = pLHF_NR;
	}


	public String getPL_ID() {
		return PL_ID;
	}


	public void setPL_ID(String pL_ID) {
		PL_ID = pL_ID;
	}


	public String getYH_ID() {
		return YH_ID;
	}


	public void setYH_ID(String yH_ID) {
		YH_ID = yH_ID;
	}


	public String getYH_NAME() {
		return YH_NAME;
	}


	public void setYH_NAME(String yH_NAME) {
		YH_NAME = yH_NAME;
	}


	public String getYH_IMG() {
		return YH_IMG;
	}


	public void setYH_IMG(String yH_IMG) {
		YH_IMG = yH_IMG;
	}


	public String getPLHF_DATE() {
		return PLHF_DATE;
	}


	public void setPLHF_DATE(String pLHF_DATE) {
		PLHF_DATE = pLHF_DATE;
	}


	public int getSTAR_COUNT() {
		return STAR_COUNT;
	}


	public void setSTAR_COUNT(int sTAR_COUNT) {
		STAR_COUNT = sTAR_COUNT;
	}


	public String getIS_DISPLAY() {
		return IS_DISPLAY;
	}


	public void setIS_DISPLAY(String iS_DISPLAY) {
		IS_DISPLAY = iS_DISPLAY;
	}


	public int getIS_ELITE() {
		return IS_ELITE;
	}


	public void setIS_ELITE(int iS_ELITE) {
		IS_ELITE = iS_ELITE;
	}

}
