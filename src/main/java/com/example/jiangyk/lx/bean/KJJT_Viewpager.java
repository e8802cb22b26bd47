/*
 * Carries one record of eight string values and two int values through getter and setter pairs
 * that store and return each value unchanged. Nothing is validated, so any string, including null,
 * is kept exactly as passed.
 */
package com.example.jiangyk.lx.bean;

public class KJJT_Viewpager{

	private static final long serialVersionUID = 1L;
	private String AU_ID;
	private String JTVP_ID;
	private String JTVP_BT;
	private String JTVP_BTS;
	private String JTVP_ZW;
	private String JTVP_TYPE;
	private String JTVP_URL;
	/**
	 * The update time is kept as an unparsed string while the begin and end values are ints, and
	 * this class does no conversion between the two forms.
	 */
	private String JTVP_UPDATETIME;
	/**
	 * These two fields are primitive ints, so an instance that was never set reads 0 rather than
	 * null, and a caller cannot tell an unset value from a stored 0.
	 */
	private int JTVP_BEGINTIME;
	private int JTVP_ENDTIME;
	
	public String getAU_ID() {
		return AU_ID;
	}
	public void setAU_ID(String value) {
		this.AU_ID = value;
	}

	public String getJTVP_ID() {
		return JTVP_ID;
	}
	public void setJTVP_ID(String value) {
		this.JTVP_ID = value;
	}

	public String getJTVP_BT() {
		return JTVP_BT;
	}
	public void setJTVP_BT(String value) {
		this.JTVP_BT = value;
	}

	public String getJTVP_BTS() {
		return JTVP_BTS;
	}
	public void setJTVP_BTS(String value) {
		this.JTVP_BTS = value;
	}

	public String getJTVP_ZW() {
		return JTVP_ZW;
	}
	public void setJTVP_ZW(String value) {
		this.JTVP_ZW = value;
	}

	public String getJTVP_TYPE() {
		return JTVP_TYPE;
	}
	public void setJTVP_TYPE(String value) {
		this.JTVP_TYPE = value;
	}

	public String getJTVP_URL() {
		return JTVP_URL;
	}
	public void setJTVP_URL(String value) {
		this.JTVP_URL = value;
	}

	public String getJTVP_UPDATETIME() {
		return JTVP_UPDATETIME;
	}
	public void setJTVP_UPDATETIME(String value) {
		this.JTVP_UPDATETIME = value;
	}

	public int getJTVP_BEGINTIME() {
		return JTVP_BEGINTIME;
	}
	public void setJTVP_BEGINTIME(int value) {
		this.JTVP_BEGINTIME = value;
	}

	public int getJTVP_ENDTIME() {
		return JTVP_ENDTIME;
	}
	public void setJTVP_ENDTIME(int value) {
		this.JTVP_ENDTIME = value;
	}

}
