/*
 * Plain holder for one reply to a comment. It carries the reply's own ids, text and time, plus the
 * name, avatar, id and text of the reply it answers. It does not extend BaseBean, so it is not
 * Serializable. Each field has a plain getter and setter with no checks, and all fields except
 * IS_ELITE start null.
 */
package com.example.jiangyk.lx.bean;

/**
 * 百科管理笔记的评论回复实体
 */
public class BKGL_CommentHF {
    private String HFDX_YHNAME; // 被回复者名字
    private String YH_IMG; // 被回复者头像

    /* ******************PL_HF************************ */
    private String PLHF_ID; // 回复ID
    private String PL_ID; // 评论ID
    private String PLHF_NR; // 回复内容
    private String PL_RID; // 回复上级ID（用户ID）
    /**
     * YH_ID and YH_NAME belong to the reply's author, while the HFDX fields describe the reply
     * being answered.
     */
    private String YH_ID; // 用户ID
    private String YH_NAME; // 用户姓名
    private String PLHF_DATE; // 回复时间
    private String HFDX_ID; // 回复对象ID
    private String HFDX_NR; // 回复对象回复内容
    /**
     * Kept as a string like the other counts, so it must be parsed before any arithmetic.
     */
    private String STAR_COUNT; // 点赞数
    private String IS_DISPLAY; // 是否已读
    /**
     * Defaults to 0. The other flag, IS_DISPLAY, is kept as a String and starts null.
     */
    private int IS_ELITE = 0; // 是否是精华

    public String getPLHF_ID() {
        return PLHF_ID;
    }

    public void setPLHF_ID(String pLHF_ID) {
        PLHF_ID = pLHF_ID;
    }

    public String getHFDX_ID() {
        return HFDX_ID;
    }

    public void setHFDX_ID(String hFDX_ID) {
        HFDX_ID = hFDX_ID;
    }

    public String getHFDX_YHNAME() {
        return HFDX_YHNAME;
    }

    public void setHFDX_YHNAME(String hFDX_YHNAME) {
        HFDX_YHNAME = hFDX_YHNAME;
    }

    public String getYH_IMG() {
        return YH_IMG;
    }

    public void setYH_IMG(String yH_IMG) {
        YH_IMG = yH_IMG;
    }

    public String getHFDX_NR() {
        return HFDX_NR;
    }

    public void setHFDX_NR(String hFDX_NR) {
        HFDX_NR = hFDX_NR;
    }

    public String getPLHF_NR() {
        return PLHF_NR;
    }

    public void setPLHF_NR(String pLHF_NR) {
        PLHF_NR = pLHF_NR;
    }

    public String getPL_ID() {
        return PL_ID;
    }

    public void setPL_ID(String pL_ID) {
        PL_ID = pL_ID;
    }

    public String getPL_RID() {
        return PL_RID;
    }

    public void setPL_RID(String pL_RID) {
        PL_RID = pL_RID;
    }

    public String getYH_ID() {
        return YH_ID;
    }

    public void setYH_ID(String yH_ID) {
        YH_ID = yH_ID;
    }

    public String getYH_NAME() {
        return YH_NAME;
    }

    public void setYH_NAME(String yH_NAME) {
        YH_NAME = yH_NAME;
    }

    public String getPLHF_DATE() {
        return PLHF_DATE;
    }

    public void setPLHF_DATE(String pLHF_DATE) {
        PLHF_DATE = pLHF_DATE;
    }

    public String getSTAR_COUNT() {
        return STAR_COUNT;
    }

    public void setSTAR_COUNT(String sTAR_COUNT) {
        STAR_COUNT = sTAR_COUNT;
    }

    public String getIS_DISPLAY() {
        return IS_DISPLAY;
    }

    public void setIS_DISPLAY(String iS_DISPLAY) {
        IS_DISPLAY = iS_DISPLAY;
    }

    public int getIS_ELITE() {
        return IS_ELITE;
    }

    public void setIS_ELITE(int iS_ELITE) {
        IS_ELITE = iS_ELITE;
    }
}
