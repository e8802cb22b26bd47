/*
 * Describes one exam paper by ID, name and menu ID; it is the element type of MNKS_Bean's list.
 */
package com.example.jiangyk.lx.mnks.bean;

import com.example.jiangyk.lx.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MNKS_JuanBean
 * @Description: 保存模拟考试的数据，根据卷子分成多组
 */

public class MNKS_JuanBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    /**
     * All three fields start null, and each setter stores its argument unchecked.
     */
    private String
            juanID, // 卷ID
            juanName,// 卷子名称
            menuID;

    public String getJuanID() {
        return juanID;
    }

    public void setJuanID(String juanID) {
        this.juanID = juanID;
    }

    public String getMenuID() {
        return menuID;
    }

    public void setMenuID(String menuID) {
        this.menuID = menuID;
    }

    public String getJuanName() {
        return juanName;
    }

    public void setJuanName(String juanName) {
        this.juanName = juanName;
    }

    @Override
    public void JsonToField(JSONObject object) throws JSONException {
    }
}
