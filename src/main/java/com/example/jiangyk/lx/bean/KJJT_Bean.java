/*
 * One entry with a JT_ID key, a ZY_ID, PRICE and JT_TYPE ints, text and media fields, three
 * counters, ORDER, an author and an SC_ID. All are filled and read through setters and getters
 * that store or return the value unchanged. It extends BaseBean and pins serialVersionUID. The
 * JT_ID, JT_YY and JT_SRT names recur in KJJT_AudioMenu, and JT_ID also appears in KJJT_Comment.
 */
package com.example.jiangyk.lx.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 科技进展 一级列表 bean
 *
 */
public class KJJT_Bean extends BaseBean {
    /**
     * Kept at 1L so the serialized-form version check does not change when fields are added or
     * removed.
     */
    private static final long serialVersionUID = 1L;
    // 主键
    private String JT_ID;

    // 外键
    private String ZY_ID;
    // 价格
    private int PRICE;
    // 科技进展类型
    private int JT_TYPE;
    // 标题
    private String JT_BT;
    // 备注
    private String JT_MARK;
    // 标题描述
    private String JT_BTMS;
    // 介绍描述
    private String JT_YJMS;
    // 标题图片
    private String JT_BTTP;
    // 视频1 URL
    private String JT_VIDEO1;
    // 读音
    private String JT_YY;
    // 语音字幕 srt
    private String JT_SRT;
    // 科技进展更新时间
    private String JT_UPDATE_TIME;
    // 阅读
    private String JT_READ_COUNT;
    // 点赞
    private String JT_SAID_COUNT;
    // 收藏
    private String JT_STAR_COUNT;
    // 排序
    private String ORDER;
    // 作者
    private String JT_AUTHOR;
    private String SC_ID;

    public String getJT_ID() {
        return JT_ID;
    }

    public void setJT_ID(String JT_ID) {
        this.JT_ID = JT_ID;
    }

    public String getZY_ID() {
        return ZY_ID;
    }

    public void setZY_ID(String ZY_ID) {
        this.ZY_ID = ZY_ID;
    }

    /**
     * PRICE is an int field, so an unset price reads as 0, the same value an explicit zero gives,
     * and this getter cannot tell the two apart.
     */
    public int getPRICE() {
        return PRICE;
    }

    public void setPRICE(int PRICE) {
        this.PRICE = PRICE;
    }

    /**
     * JT_TYPE likewise reads as 0 when it was never set.
     */
    public int getJT_TYPE() {
        return JT_TYPE;
    }

    public void setJT_TYPE(int JT_TYPE) {
        this.JT_TYPE = JT_TYPE;
    }

    public String getJT_BT() {
        return JT_BT;
    }

    public void setJT_BT(String JT_BT) {
        this.JT_BT = JT_BT;
    }

    public String getJT_MARK() {
        return JT_MARK;
    }

    public void setJT_MARK(String JT_MARK) {
        this.JT_MARK = JT_MARK;
    }

    public String getJT_BTMS() {
        return JT_BTMS;
    }

    public void setJT_BTMS(String JT_BTMS) {
        this.JT_BTMS = JT_BTMS;
    }

    public String getJT_YJMS() {
        return JT_YJMS;
    }

    public void setJT_YJMS(String JT_YJMS) {
        this.JT_YJMS = JT_YJMS;
    }

    public String getJT_BTTP() {
        return JT_BTTP;
    }

    public void setJT_BTTP(String JT_BTTP) {
        this.JT_BTTP = JT_BTTP;
    }

    public String getJT_VIDEO1() {
        return JT_VIDEO1;
    }

    public void setJT_VIDEO1(String JT_VIDEO1) {
        this.JT_VIDEO1 = JT_VIDEO1;
    }

    public String getJT_YY() {
        return JT_YY;
    }

    public void setJT_YY(String JT_YY) {
        this.JT_YY = JT_YY;
    }

    public String getJT_SRT() {
        return JT_SRT;
    }

    public void setJT_SRT(String JT_SRT) {
        this.JT_SRT = JT_SRT;
    }

    public String getJT_UPDATE_TIME() {
        return JT_UPDATE_TIME;
    }

    public void setJT_UPDATE_TIME(String JT_UPDATE_TIME) {
        this.JT_UPDATE_TIME = JT_UPDATE_TIME;
    }

    public String getJT_AUTHOR() {
        return JT_AUTHOR;
    }

    public void setJT_AUTHOR(String JT_AUTHOR) {
        this.JT_AUTHOR = JT_AUTHOR;
    }

    public String getSC_ID() {
        return SC_ID;
    }

    public void setSC_ID(String SC_ID) {
        this.SC_ID = SC_ID;
    }

    /**
     * The three counters are Strings, not ints. To add one, parse first: in Java "12" + 1 gives
     * "121". Integer.parseInt throws NumberFormatException on null or non-digit text.
     */
    public String getJT_READ_COUNT() {
        return JT_READ_COUNT;
    }

    public void setJT_READ_COUNT(String JT_READ_COUNT) {
        this.JT_READ_COUNT = JT_READ_COUNT;
    }

    /**
     * The setters for JT_STAR_COUNT and JT_SAID_COUNT sit in swapped order below, but each one
     * writes the field its name matches.
     */
    public String getJT_SAID_COUNT() {
        return JT_SAID_COUNT;
    }

    public void setJT_STAR_COUNT(String JT_STAR_COUNT) {
        this.JT_STAR_COUNT = JT_STAR_COUNT;
    }

    public String getJT_STAR_COUNT() {
        return JT_STAR_COUNT;
    }

    public void setJT_SAID_COUNT(String JT_SAID_COUNT) {
        this.JT_SAID_COUNT = JT_SAID_COUNT;
    }

    /**
     * ORDER is text too, and as Strings "10" sorts before "9".
     */
    public String getORDER() {
        return ORDER;
    }

    public void setORDER(String ORDER) {
        this.ORDER = ORDER;
    }

    @Override
    public void JsonToField(JSONObject json) throws JSONException {
    }

}
