/*
 * Holds fixed values for WeChat Pay requests: app id, merchant id and package value.
 */
package com.example.jiangyk.lx.wxapi.util;

/**
 * 微信支付常量
 */
public class WeiXinConstants {
	public final static String APP_ID = "应用id"; // 唯一标识该app
	public final static String PARTNER_ID = "商户号";// 商家id
	public final static String PACKAGE_VALUE = "Sign=WXPay";
}
