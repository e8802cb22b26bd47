/*
 * An immutable name/value pair for one form field; it is Serializable, so it can travel in an
 * Intent or Bundle.
 */
package com.example.jiangyk.lx.utils;

import java.io.Serializable;

/**
 * 请求参数：一个表单字段的名和值
 */
public class RequestParameter implements Serializable {

	private String name;
	private String value;

	public RequestParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
