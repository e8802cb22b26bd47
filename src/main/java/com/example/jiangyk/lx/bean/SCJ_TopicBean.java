/*
 * Holds one practice question: its topicID, the chapter and section IDs, favourite state, the stem
 * tg, the explanation jx, a zw string, four image strings and its list of SCJ_OptionsBean. The
 * right answer is stored as rightXXID, the same kind of ID as SCJ_OptionsBean.XX_ID. Nothing here
 * checks that it matches an option in the list. This class also has no field for the user's chosen
 * option.
 */
package com.example.jiangyk.lx.bean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随堂记练习题题目实体类
 *
 */
public class SCJ_TopicBean extends BaseBean {

    private static final long serialVersionUID = 1L;
    private String topicID;	// 主键 题目 ID
    private String chapterID; // 章节ID
    private String minutiaID; // 小节ID

    private String sc_id;//收藏ID
    private boolean isCollect;//是否收藏

    /**
     * To find the right option, scan optionsList for the entry whose getXX_ID equals this value.
     * With a null list or no match, there is no right option to show.
     */
    private String rightXXID; //正确选项ID

    /**
     * There are four fixed image slots and no count field, so a null slot only means that slot was
     * never set.
     */
    private String image1;
    private String image2;
    private String image3;
    private String image4;
    private String tg; // 题干
    private String jx; // 解析
    private String zw;
    /**
     * The list reference is kept as given, so a null list stays null and edits through
     * getOptionsList change this question's options.
     */
    private List<SCJ_OptionsBean> optionsList;//选项

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getMinutiaID() {
        return minutiaID;
    }

    public void setMinutiaID(String minutiaID) {
        this.minutiaID = minutiaID;
    }

    public String getTopicID() {
        return topicID;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }


    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public String getSc_id() {
        return sc_id;
    }

    public void setSc_id(String sc_id) {
        this.sc_id = sc_id;
    }

    public String getTg() {
        return tg;
    }

    public void setTg(String tg) {
        this.tg = tg;
    }

    public String getJx() {
        return jx;
    }

    public void setJx(String jx) {
        this.jx = jx;
    }

    public String getZw() {
        return zw;
    }

    public void setZw(String zw) {
        this.zw = zw;
    }

    public String getRightXXID() {
        return rightXXID;
    }

    public void setRightXXID(String rightXXID) {
        this.rightXXID = rightXXID;
    }

    public List<SCJ_OptionsBean> getOptionsList() {
        return optionsList;
    }

    public void setOptionsList(List<SCJ_OptionsBean> optionsList) {
        this.optionsList = optionsList;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public String getImage4() {
        return image4;
    }

    public void setImage4(String image4) {
        this.image4 = image4;
    }

    /**
     * The body is empty, so no value is taken from the JSON object; fields are filled only through
     * the setters.
     */
    @Override
    public void JsonToField(JSONObject jsonObj) throws JSONException {

    }
}
