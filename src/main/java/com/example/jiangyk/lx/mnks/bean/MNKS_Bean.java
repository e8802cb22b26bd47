/*
 * Holds one mock-exam paper's ID, name and menu ID together with a list of MNKS_JuanBean entries,
 * all through plain getters and setters. An instance initializer fills the list, so getList
 * returns an empty, non-null list until setList replaces it.
 */
package com.example.jiangyk.lx.mnks.bean;

import com.example.jiangyk.lx.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MNKS_Bean
 * @Description: 保存模拟考试的数据，根据卷子分成多组
 */

public class MNKS_Bean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String
            juanID, // 卷ID
            juanName;// 卷子名称
    private String menuID;

    private List<MNKS_JuanBean> topicGroupList;

    {
        topicGroupList = new ArrayList<>();
    }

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

    /**
     * getName and setName read and write the juanName field.
     */
    public String getName() {
        return juanName;
    }

    public void setName(String juanName) {
        this.juanName = juanName;
    }

    public List<MNKS_JuanBean> getList() {
        return topicGroupList;
    }

    /**
     * Stores the caller's list by reference, so later changes through either reference are shared;
     * passing null makes getList return null.
     */
    public void setList(List<MNKS_JuanBean> topicGroupList) {
        this.topicGroupList = topicGroupList;
    }

    @Override
    public void JsonToField(JSONObject object) throws JSONException {

    }
}
