/*
 * A plain holder for a recharge plan and its order. The plan and profession IDs, month count,
 * price and bonus points are strings, alongside the payment subject, body, order number and notify
 * address. It extends BaseBean, but its JSON hook fills nothing, so values arrive only through the
 * setters.
 */
package com.example.jiangyk.lx.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值套餐 / 订单
 */
public class RechargeBean extends BaseBean {
	/**
	 * A fixed serial version keeps serialized instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String rechargeListID;
	private String professionID;
	private String monthCount;
	private String price;
	private String giveIntegral;
	private String subject;
	private String body;
	private String orderNum;
	private String notifyUrl;

	public String getRechargeListID() {
		return rechargeListID;
	}
	public void setRechargeListID(String rechargeListID) {
		this.rechargeListID = rechargeListID;
	}
	public String getProfessionID() {
		return professionID;
	}
	public void setProfessionID(String professionID) {
		this.professionID = professionID;
	}
	public String getMonthCount() {
		return monthCount;
	}
	public void setMonthCount(String monthCount) {
		this.monthCount = monthCount;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getGiveIntegral() {
		return giveIntegral;
	}
	public void setGiveIntegral(String giveIntegral) {
		this.giveIntegral = giveIntegral;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	/**
	 * notifyUrl can be set but has no getter in this class.
	 */
	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	/**
	 * Leaves every field untouched, so a bean passed through this method keeps only what its
	 * setters stored.
	 */
	@Override
	public void JsonToField(JSONObject jsonObj) throws JSONException {
	}
}
