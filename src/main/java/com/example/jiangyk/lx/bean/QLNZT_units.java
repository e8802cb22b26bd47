/*
 * Names one unit inside a topic. ZTDY_BM is the unit's own code, and LNZT_BM holds the same kind
 * of topic code as QLNZT_Bean.LNZT_BM. Nothing here keeps that link, so the caller must set
 * LNZT_BM.
 */
package com.example.jiangyk.lx.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class QLNZT_units extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String ZTDY_BM;//单元编码
	private String LNZT_BM;//专题编码
	private String ZTDY_MC;//单元名称
	public String getZTDY_BM() {
		return ZTDY_BM;
	}
	public void setZTDY_BM(String zTDY_BM) {
		ZTDY_BM = zTDY_BM;
	}
	public String getLNZT_BM() {
		return LNZT_BM;
	}
	public void setLNZT_BM(String lNZT_BM) {
		LNZT_BM = lNZT_BM;
	}
	public String getZTDY_MC() {
		return ZTDY_MC;
	}
	public void setZTDY_MC(String zTDY_MC) {
		ZTDY_MC = zTDY_MC;
	}
	@Override
	public void JsonToField(JSONObject jsonObj) throws JSONException {
		
		
	}

}
