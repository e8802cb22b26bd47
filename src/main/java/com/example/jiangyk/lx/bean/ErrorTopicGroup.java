/*
 * Serializable group that pairs a name with a list of SCJ_TopicGroupBean entries. The list is
 * stored and returned as the same reference, so callers share it and can change it. JsonToField
 * leaves the object unchanged.
 */
package com.example.jiangyk.lx.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorTopicGroup extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String groupName;

    private List<SCJ_TopicGroupBean> topicGroupList;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<SCJ_TopicGroupBean> getTopicGroupList() {
        return topicGroupList;
    }

    public void setTopicGroupList(List<SCJ_TopicGroupBean> topicGroupList) {
        this.topicGroupList = topicGroupList;
    }

    @Override
    public void JsonToField(JSONObject json) throws JSONException {

    }

}
