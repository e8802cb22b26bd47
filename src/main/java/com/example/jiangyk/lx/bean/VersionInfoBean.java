/*
 * Carries version, url, updateDate and upodateDesc as public string fields that callers read and
 * assign directly, with no getters or setters.
 */
package com.example.jiangyk.lx.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfoBean extends BaseBean
{ 
	private static final long serialVersionUID = 1L;
	public String version;
	public String url;
	public String updateDate;
	public String upodateDesc;
	@Override
	public void JsonToField(JSONObject jsonObject) throws JSONException {
		
	}
	
}
