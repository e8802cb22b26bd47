/*
 * Serializable data holder for a note record: thirteen private fields, each with a plain getter
 * and setter. It gets Serializable from BaseBean, so instances can travel in a Bundle or Intent
 * extra.
 */
package com.example.jiangyk.lx.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百科管理（笔记数据）.
 */
public class BKGL_Bean extends BaseBean {

    /**
     * A fixed value keeps previously serialized instances readable while the fields stay
     * compatible; changing it makes old serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String GL_ID; // 笔记ID
    private String ZY_ID; // 专业ID
    private String GL_BT; // 笔记标题
    private String GL_NR; // 笔记内容
    private String GL_UPDATE_TIME; // 更新时间
    private String GL_AUTHOR; // 作者
    private String SC_ID; // 收藏ID
    private String GL_cover;
    /**
     * The only numeric field, so it defaults to 0 when never set, while every String field
     * defaults to null.
     */
    private int GL_TYPE; // 笔记类型
    /**
     * Counts are kept as text, so callers must parse them before comparing or doing any
     * arithmetic.
     */
    private String GL_STAR_COUNT;
    private String GL_SAID_COUNT;
    private String GL_READ_COUNT;
    private String ORDER;

    public String getGL_AUTHOR() {
        return GL_AUTHOR;
    }

    public void setGL_AUTHOR(String gL_AUTHOR) {
        GL_AUTHOR = gL_AUTHOR;
    }

    public String getSC_ID() {
        return SC_ID;
    }

    public void setSC_ID(String sC_ID) {
        SC_ID = sC_ID;
    }

    public String getGL_cover() {
        return GL_cover;
    }

    public void setGL_cover(String gL_cover) {
        GL_cover = gL_cover;
    }

    public String getGL_ID() {
        return GL_ID;
    }

    public void setGL_ID(String gL_ID) {
        GL_ID = gL_ID;
    }

    public String getZY_ID() {
        return ZY_ID;
    }

    public void setZY_ID(String zY_ID) {
        ZY_ID = zY_ID;
    }

    public String getGL_BT() {
        return GL_BT;
    }

    public void setGL_BT(String gL_BT) {
        GL_BT = gL_BT;
    }

    public String getGL_NR() {
        return GL_NR;
    }

    public void setGL_NR(String gL_NR) {
        GL_NR = gL_NR;
    }

    public String getGL_UPDATE_TIME() {
        return GL_UPDATE_TIME;
    }

    public void setGL_UPDATE_TIME(String gL_UPDATE_TIME) {
        GL_UPDATE_TIME = gL_UPDATE_TIME;
    }

    public int getGL_TYPE() {
        return GL_TYPE;
    }

    public void setGL_TYPE(int gL_TYPE) {
        GL_TYPE = gL_TYPE;
    }

    public String getGL_STAR_COUNT() {
        return GL_STAR_COUNT;
    }

    public void setGL_STAR_COUNT(String gL_STAR_COUNT) {
        GL_STAR_COUNT = gL_STAR_COUNT;
    }

    public String getGL_SAID_COUNT() {
        return GL_SAID_COUNT;
    }

    public void setGL_SAID_COUNT(String gL_SAID_COUNT) {
        GL_SAID_COUNT = gL_SAID_COUNT;
    }

    public String getGL_READ_COUNT() {
        return GL_READ_COUNT;
    }

    public void setGL_READ_COUNT(String gL_READ_COUNT) {
        GL_READ_COUNT = gL_READ_COUNT;
    }

    public String getORDER() {
        return ORDER;
    }

    public void setORDER(String oRDER) {
        ORDER = oRDER;
    }

    /**
     * Leaves the object unchanged, so fields are filled only through the setters.
     */
    @Override
    public void JsonToField(JSONObject json) throws JSONException {

    }

}
