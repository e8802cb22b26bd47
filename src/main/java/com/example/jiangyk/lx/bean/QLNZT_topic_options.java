/*
 * Holds one answer option of a question: its own ZTXX_ID, the ZT_ID of the question it belongs to,
 * a mark string, its content and a correctness flag, each with a plain getter and setter.
 */
package com.example.jiangyk.lx.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class QLNZT_topic_options extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String ZTXX_ID ;//题目选项ID
	private String ZT_ID;//题目ID
	private String ZTXX_BZ;//标志
	private String ZTXX_NR;//选项内容
	/**
	 * IS_TRUE is a String rather than a boolean, so this class fixes no encoding for true or
	 * false; callers must compare it against the exact value their data uses.
	 */
	private String IS_TRUE;//是否正确
	
	
	public String getZTXX_ID() {
		return ZTXX_ID;
	}
	public void setZTXX_ID(String zTXX_ID) {
		ZTXX_ID = zTXX_ID;
	}
	public String getZT_ID() {
		return ZT_ID;
	}
	public void setZT_ID(String zT_ID) {
		ZT_ID = zT_ID;
	}
	public String getZTXX_BZ() {
		return ZTXX_BZ;
	}
	public void setZTXX_BZ(String zTXX_BZ) {
		ZTXX_BZ = zTXX_BZ;
	}
	public String getZTXX_NR() {
		return ZTXX_NR;
	}
	public void setZTXX_NR(String zTXX_NR) {
		ZTXX_NR = zTXX_NR;
	}
	public String getIS_TRUE() {
		return IS_TRUE;
	}
	public void setIS_TRUE(String iS_TRUE) {
		IS_TRUE = iS_TRUE;
	}
	@Override
	public void JsonToField(JSONObject jsonObj) throws JSONException {
		 
		
	}

}
