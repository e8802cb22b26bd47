/*
 * One subtitle cue: a start time and an end time as ints, plus the text shown between them.
 */
package com.example.jiangyk.lx.bean;

import java.io.Serializable;

/**
 * 讲堂字幕(SRT)的一条：开始、结束时间(毫秒)和字幕内容
 */
public class KJJT_SRTBean implements Serializable {
	/**
	 * As int milliseconds, the times reach up to about 596 hours.
	 */
	private int beginTime;
	private int endTime;
	private String srtBody;

	public int getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(int beginTime) {
		this.beginTime = beginTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public String getSrtBody() {
		return srtBody;
	}

	public void setSrtBody(String srtBody) {
		this.srtBody = srtBody;
	}
}
