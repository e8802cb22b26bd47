/*
 * Checked exception for Base64 format errors that carries only a descriptive message and adds no
 * fields.
 */
package com.example.jiangyk.lx.excepiton;

/**
 * 
 * @功能说明：Base64异常类
 *
 */
public class Base64FormatException extends Exception {
	private static final long serialVersionUID = 7861421962821390187L;

	/**
	 * 构造
	 * @param msg 描述信息
	 */
	public Base64FormatException(String msg) {
		super(msg);
	}

	
}
