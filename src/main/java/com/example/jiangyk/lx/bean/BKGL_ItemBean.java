/*
 * Serializable data holder for a sub-entry of a note, linked to its note by GL_ID and identified
 * by GLDL_ID. It has six private fields with plain getters and setters. JsonToField is left empty,
 * so values come only from the setters.
 */
package com.example.jiangyk.lx.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百科管理（笔记数据子目）.
 */
public class BKGL_ItemBean extends BaseBean {


    private static final long serialVersionUID = 1L;

    private String GLDL_ID; // 笔记子目（用于标识每个节点）
    private String GL_ID; // 笔记ID
    private String GLDL_BT; // 笔记子目标题
    private String GLDL_NR; // 笔记子目内容
    /**
     * Defaults to 0 if never set; ORDER is text, so numeric sorting needs parsing first.
     */
    private int GLDL_TYPE; // 笔记子目类型
    private String ORDER; // 排序

    public String getGL_ID() {
        return GL_ID;
    }

    public void setGL_ID(String gL_ID) {
        GL_ID = gL_ID;
    }

    public String getGLDL_ID() {
        return GLDL_ID;
    }

    public void setGLDL_ID(String gLDL_ID) {
        GLDL_ID = gLDL_ID;
    }

    public String getGLDL_BT() {
        return GLDL_BT;
    }

    public void setGLDL_BT(String gLDL_BT) {
        GLDL_BT = gLDL_BT;
    }

    public String getGLDL_NR() {
        return GLDL_NR;
    }

    public void setGLDL_NR(String gLDL_NR) {
        GLDL_NR = gLDL_NR;
    }

    public int getGLDL_TYPE() {
        return GLDL_TYPE;
    }

    public void setGLDL_TYPE(int gLDL_TYPE) {
        GLDL_TYPE = gLDL_TYPE;
    }

    public String getORDER() {
        return ORDER;
    }

    public void setORDER(String oRDER) {
        ORDER = oRDER;
    }

    @Override
    public void JsonToField(JSONObject json) throws JSONException {

    }

}
