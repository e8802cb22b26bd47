/*
 * Holds a single int yh_img, which is 0 until setYh_img runs; unlike UserBean's String field of
 * the same name, it needs no parsing.
 */
package com.example.jiangyk.lx.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户头像类
 *
 */
public class UserimgBean extends BaseBean
{

	private static final long serialVersionUID = 1L;

	private int yh_img;

	public void setYh_img(int yh_img) {
		this.yh_img = yh_img;
	}

	public int getYh_img() {
		return yh_img;
	}

	@Override
	public void JsonToField(JSONObject jsonObj) throws JSONException {
		 
		
	}

}
