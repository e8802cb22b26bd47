/*
 * Names a group and holds a list of TopicGroupBean, so the nesting runs from this group to
 * TopicGroupBean to TopicBean. It does not hold SCJ_TopicBean entries directly, and the list is
 * stored as given, including null.
 */
package com.example.jiangyk.lx.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随堂记练习题题目组分组实体类
 *
 */
public class SCJ_TopicGroupBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String groupName;
    private List<TopicGroupBean> topicGroupList;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<TopicGroupBean> getTopicGroupList() {
        return topicGroupList;
    }

    public void setTopicGroupList(List<TopicGroupBean> topicGroupList) {
        this.topicGroupList = topicGroupList;
    }

    @Override
    public void JsonToField(JSONObject jsonObj) throws JSONException {

    }
}
