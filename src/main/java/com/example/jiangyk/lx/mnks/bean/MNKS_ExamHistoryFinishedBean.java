/*
 * Carries one exam-history record as twelve String fields, each with its own getter and setter,
 * and no logic linking them. Dates, counts and the time limit are all kept as text, so callers
 * must parse them themselves. Every field stays null until its setter runs, and no setter checks
 * its input.
 */
package com.example.jiangyk.lx.mnks.bean;

import com.example.jiangyk.lx.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MNKS_ExamHistoryFinishedBean
 * @Description: 保存模拟考试的数据
 */

public class MNKS_ExamHistoryFinishedBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    /**
     * These are the same fields as MNKS_ExamHistoryUnFinishBean plus useTime; a setter accepts any
     * string, including empty or null.
     */
    private String
            yh_id,
            begin_date,
            submit_date,
            f_count,
            tempExamID,
            t_count,
            t_errorcount,
            finished,
            lastupdatetime,
            examTimeMinute,
            undo_count,
            useTime;

    /**
     * useTime is the only field this class has beyond the unfinished-history bean, and like the
     * others it is plain text.
     */
    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getYh_id() {
        return yh_id;
    }

    public void setYh_id(String yh_id) {
        this.yh_id = yh_id;
    }

    public String getT_errorcount() {
        return t_errorcount;
    }

    public void setT_errorcount(String t_errorcount) {
        this.t_errorcount = t_errorcount;
    }

    public String getLastupdatetime() {
        return lastupdatetime;
    }

    public void setLastupdatetime(String lastupdatetime) {
        this.lastupdatetime = lastupdatetime;
    }

    public String getUndo_count() {
        return undo_count;
    }

    public void setUndo_count(String undo_count) {
        this.undo_count = undo_count;
    }

    /**
     * examTimeMinute keeps a minute count as a string; nothing in this class converts it or checks
     * its range.
     */
    public String getExamTimeMinute() {
        return examTimeMinute;
    }

    public void setExamTimeMinute(String examTimeMinute) {
        this.examTimeMinute = examTimeMinute;
    }

    public String getTempExamID() {
        return tempExamID;
    }

    public void setTempExamID(String tempExamID) {
        this.tempExamID = tempExamID;
    }

    public String getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public String getF_count() {
        return f_count;
    }

    public void setF_count(String f_count) {
        this.f_count = f_count;
    }

    public String getSubmit_date() {
        return submit_date;
    }

    public void setSubmit_date(String submit_date) {
        this.submit_date = submit_date;
    }

    /**
     * finished is a string here, not a boolean, so callers compare its text to decide the state.
     */
    public String getFinished() {
        return finished;
    }

    public void setFinished(String finished) {
        this.finished = finished;
    }

    public String getT_count() {
        return t_count;
    }

    public void setT_count(String t_count) {
        this.t_count = t_count;
    }

    @Override
    public void JsonToField(JSONObject object) throws JSONException {

    }
}
