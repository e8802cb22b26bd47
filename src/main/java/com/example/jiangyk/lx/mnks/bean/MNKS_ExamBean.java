/*
 * Pairs one exam ID with the list of TopicGroupBean groups for that exam, exposed only through
 * getters and setters.
 */
package com.example.jiangyk.lx.mnks.bean;

import com.example.jiangyk.lx.bean.BaseBean;
import com.example.jiangyk.lx.bean.TopicGroupBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MNKS_ExamBean
 * @Description: 保存模拟考试的数据
 */

public class MNKS_ExamBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String
            examID; // 考试ID
    private List<TopicGroupBean> topicGroupList;

    {
        topicGroupList = new ArrayList<>();
    }

    public String getExamID() {
        return examID;
    }

    public void setExamID(String examID) {
        this.examID = examID;
    }

    public List<TopicGroupBean> getTopicGroupList() {
        return topicGroupList;
    }

    /**
     * Replaces the list by reference; a null argument makes getTopicGroupList return null.
     */
    public void setTopicGroupList(List<TopicGroupBean> topicGroupList) {
        this.topicGroupList = topicGroupList;
    }

    @Override
    public void JsonToField(JSONObject object) throws JSONException {

    }
}
