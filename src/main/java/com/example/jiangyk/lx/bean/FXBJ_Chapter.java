/*
 * Mutable, serializable holder for one record in the FXBJ tree. FXBJ_Subject keeps a list of
 * these, and each one keeps a list of FXBJ_Minutia, so a subject can be walked down two levels
 * through getChapterList and getMinutiaList. Every scalar field is a String that is set and read
 * through plain accessors with no checks.
 */
package com.example.jiangyk.lx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Title: FXBJ_Chapter
 * Description: FXBJ_Chapter 数据类
 *
 */
public class FXBJ_Chapter implements Serializable {
    private String ZJ_ID;
    // 父串id，外键引用科目表ID
    private String KM_ID;
    private String ZJ_MC;
    private String ZJ_MS;
    // 顺序
    private String ORDER;
    private String IS_KP;

    /**
     * Returns the stored list reference itself, and null until setMinutiaList runs, so changes
     * made to the returned list show up in this object.
     */
    public List<FXBJ_Minutia> getMinutiaList() {
        return minutiaList;
    }

    public void setMinutiaList(List<FXBJ_Minutia> minutiaList) {
        this.minutiaList = minutiaList;
    }

    private List<FXBJ_Minutia> minutiaList;

    public String getZJ_ID() {
        return ZJ_ID;
    }

    public void setZJ_ID(String ZJ_ID) {
        this.ZJ_ID = ZJ_ID;
    }

    public String getKM_ID() {
        return KM_ID;
    }

    public void setKM_ID(String KM_ID) {
        this.KM_ID = KM_ID;
    }

    public String getZJ_MC() {
        return ZJ_MC;
    }

    public void setZJ_MC(String ZJ_MC) {
        this.ZJ_MC = ZJ_MC;
    }

    public String getZJ_MS() {
        return ZJ_MS;
    }

    public void setZJ_MS(String ZJ_MS) {
        this.ZJ_MS = ZJ_MS;
    }

    /**
     * ORDER is text, not a number. Sorted as Strings, "10" comes before "9", so numeric order
     * needs parsing first.
     */
    public String getORDER() {
        return ORDER;
    }

    public void setORDER(String ORDER) {
        this.ORDER = ORDER;
    }

    public String getIS_KP() {
        return IS_KP;
    }

    public void setIS_KP(String IS_KP) {
        this.IS_KP = IS_KP;
    }

}
