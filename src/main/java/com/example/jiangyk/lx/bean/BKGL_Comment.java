/*
 * Plain holder for one comment on a note, with the author's name and avatar and a list of replies.
 * Unlike the note beans it does not extend BaseBean, so it is not Serializable. Every field has a
 * plain getter and setter with no checks.
 */
package com.example.jiangyk.lx.bean;

import java.util.List;

/**
 * 百科管理笔记的评论实体
 */
public class BKGL_Comment {
    private String YH_NAME; // 用户姓名
    private String YH_IMG; // 头像


    /* *******************PL************************ */
    private String PL_ID; // 评论ID
    private String YH_ID; // 用户ID
    private String GL_ID; // 笔记ID
    private String PL_NR; // 评论内容
    private String PL_DATE; // 评论时间
    /**
     * Both counts are strings; parse them before comparing or adding.
     */
    private String STAR_COUNT; // 点赞数
    private String HF_COUNT; // 回复数
    private String HF_LAST; // 最新回复
    /**
     * Stored as an int defaulting to 0, while the other flag, IS_DISPLAY, is kept as a String and
     * starts null.
     */
    private int IS_ELITE = 0; // 是否是精华
    private String IS_DISPLAY; // 是否已读

    /**
     * Null until setCmhfList is called. The getter returns the same list object, so changes to it
     * alter this comment's replies.
     */
    private List<BKGL_CommentHF> cmhfList;


    public List<BKGL_CommentHF> getCmhfList() {
        return cmhfList;
    }

    public void setCmhfList(List<BKGL_CommentHF> cmhfList) {
        this.cmhfList = cmhfList;
    }

    public String getYH_NAME() {
        return YH_NAME;
    }

    public void setYH_NAME(String yH_NAME) {
        YH_NAME = yH_NAME;
    }

    public String getYH_IMG() {
        return YH_IMG;
    }

    public void setYH_IMG(String yH_IMG) {
        YH_IMG = yH_IMG;
    }

    public String getPL_ID() {
        return PL_ID;
    }

    public void setPL_ID(String pL_ID) {
        PL_ID = pL_ID;
    }

    public String getYH_ID() {
        return YH_ID;
    }

    public void setYH_ID(String yH_ID) {
        YH_ID = yH_ID;
    }

    public String getGL_ID() {
        return GL_ID;
    }

    public void setGL_ID(String gL_ID) {
        GL_ID = gL_ID;
    }

    public String getPL_NR() {
        return PL_NR;
    }

    public void setPL_NR(String pL_NR) {
        PL_NR = pL_NR;
    }

    public String getPL_DATE() {
        return PL_DATE;
    }

    public void setPL_DATE(String pL_DATE) {
        PL_DATE = pL_DATE;
    }

    public String getSTAR_COUNT() {
        return STAR_COUNT;
    }

    public void setSTAR_COUNT(String sTAR_COUNT) {
        STAR_COUNT = sTAR_COUNT;
    }

    public String getHF_COUNT() {
        return HF_COUNT;
    }

    public void setHF_COUNT(String hF_COUNT) {
        HF_COUNT = hF_COUNT;
    }

    public String getHF_LAST() {
        return HF_LAST;
    }

    public void setHF_LAST(String hF_LAST) {
        HF_LAST = hF_LAST;
    }

    public int getIS_ELITE() {
        return IS_ELITE;
    }

    public void setIS_ELITE(int iS_ELITE) {
        IS_ELITE = iS_ELITE;
    }

    public String getIS_DISPLAY() {
        return IS_DISPLAY;
    }

    public void setIS_DISPLAY(String iS_DISPLAY) {
        IS_DISPLAY = iS_DISPLAY;
    }
}
