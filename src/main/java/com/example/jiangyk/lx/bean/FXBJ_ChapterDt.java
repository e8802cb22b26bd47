/*
 * Same shape as FXBJ_Chapter, with ZJ_ID, KM_ID, ZJ_MC, ZJ_MS, ORDER and IS_KP as Strings, but its
 * child list holds KJDT_Bean items instead of FXBJ_Minutia. It is Serializable with no declared
 * serialVersionUID, so the JVM derives one from the class shape, and adding or removing a field
 * stops streams written earlier from being read back.
 */
package com.example.jiangyk.lx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分析笔记：特定知识点笔记chapterdt类：
 */
public class FXBJ_ChapterDt implements Serializable {
    private String ZJ_ID;
    // 父串id，外键引用科目表ID
    private String KM_ID;
    private String ZJ_MC;
    private String ZJ_MS;
    // 顺序
    private String ORDER;
    private String IS_KP;

    /**
     * Despite the getter name, the elements are KJDT_Bean. The list is returned as stored and is
     * null until set.
     */
    public List<KJDT_Bean> getMinutiaList() {
        return minutiaList;
    }

    public void setMinutiaList(List<KJDT_Bean> minutiaList) {
        this.minutiaList = minutiaList;
    }

    private List<KJDT_Bean> minutiaList;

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
