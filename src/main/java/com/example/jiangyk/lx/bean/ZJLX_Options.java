/*
 * Mutable holder for one option record, XX_ID, TM_ID, XX_BZ, XX_NR and IS_TRUE, all strings passed
 * through unchecked getters and setters; ZJLX_Topic_Bean keeps a list of these.
 */
package com.example.jiangyk.lx.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ZJLX_Options extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String XX_ID;
	private String TM_ID;
	private String XX_BZ;
	private String XX_NR;
	/**
	 * IS_TRUE is text rather than a boolean, so callers have to compare its string value.
	 */
	private String IS_TRUE;
	public String getXX_ID() {
		return XX_ID;
	}
	public void setXX_ID(String xX_ID) {
		XX_ID = xX_ID;
	}
	public String getTM_ID() {
		return TM_ID;
	}
	public void setTM_ID(String tM_ID) {
		TM_ID = tM_ID;
	}
	public String getXX_BZ() {
		return XX_BZ;
	}
	public void setXX_BZ(String xX_BZ) {
		XX_BZ = xX_BZ;
	}
	public String getXX_NR() {
		return XX_NR;
	}
	public void setXX_NR(String xX_NR) {
		XX_NR = xX_NR;
	}
	public String getIS_TRUE() {
		return IS_TRUE;
	}
	public void setIS_TRUE(String iS_TRUE) {
		IS_TRUE = iS_TRUE;
	}
	@Override
	public void JsonToField(JSONObject jsonObject) throws JSONException {
		
	}
	
}
