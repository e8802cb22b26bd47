/*
 * Shows the logged-in user's mock exam history as an expandable list of unfinished and finished
 * attempts. getData posts the profession and user ids, and its callback parses the reply into two
 * bean lists kept in fields. It then sends what 1 to mHandler, which builds the adapter from those
 * fields. A failed request sends what 2, which shows a toast; a reply that cannot be parsed is
 * only logged. For finished attempts, the time used is worked out from the begin and submit dates
 * and formatted by convertTime.
 */
package com.example.jiangyk.lx.mnks;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.mnks.bean.MNKS_ExamHistoryFinishedBean;
import com.example.jiangyk.lx.mnks.bean.MNKS_ExamHistoryUnFinishBean;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MNKS_ExamHistory extends RootBaseFragment {

    /*-------------------- 成员变量声明 --------------------*/
    private ExpandableListView mnks_examhistroy_expand;
    private MNKS_ExamHistroyListAdapter adapter;


    private List<MNKS_ExamHistoryFinishedBean> examfinishedList;    //已完成考试的情况列表
    private List<MNKS_ExamHistoryUnFinishBean> examUnFinishList;    //未完成考试情况列表

    private LoadingDialog loadDialog;


    /*-------------------- 构造函数 --------------------*/
    public MNKS_ExamHistory() {
    }

    /*-------------------- 子类继承函数 --------------------*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mnks_examhistory, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created first because getData shows it straight away.
        loadDialog = new LoadingDialog(getActivity());
        initUI();
        getData();

    }

    /*-------------------- 内部函数 --------------------*/
    private void initUI() {
        mnks_examhistroy_expand = (ExpandableListView) getActivity().findViewById(R.id.mnks_examhistroy_expand);
    }


    /**
     * Needs MyApplication.userInfo to be non-null; MNKS_Container creates this fragment only after
     * that check. The reply must be a JSON object whose key "0" holds the unfinished attempts and
     * whose key "1" holds the finished ones.
     */
    private void getData() {
        // Created once per request and used by every finished item in the callback to parse
        // begin_date and submit_date.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        loadDialog.setText("正在加载");
        loadDialog.show();

        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("zy_id", MyApplication.profession_id));
        params.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_MNKS_HistoryList, params, new RequestResultCallback() {

            @Override
            public void onSuccess(String result) {

                // Closed before parsing, so the dialog also closes when the reply cannot be
                // parsed.
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);



                    examUnFinishList = new ArrayList<MNKS_ExamHistoryUnFinishBean>();
                    // If key "0" is missing or is not an array, an exception is thrown and caught
                    // below; then no list is shown and no toast either.
                    JSONArray unFinishArr = (JSONArray) jsonObject.get("0");
                    for (int i = 0; i < unFinishArr.length(); i++) {
                        JSONObject item = (JSONObject) unFinishArr.get(i);
                        MNKS_ExamHistoryUnFinishBean unFinishBean = new MNKS_ExamHistoryUnFinishBean();

                        // Every field is read as a string, and any missing field aborts the whole
                        // parse.
                        unFinishBean.setYh_id(item.getString("yh_id"));
                        unFinishBean.setT_errorcount(item.getString("t_errorcount"));
                        unFinishBean.setLastupdatetime(item.getString("lastupdatetime"));
                        unFinishBean.setUndo_count(item.getString("undo_count"));
                        unFinishBean.setExamTimeMinute(item.getString("examTimeMinute"));
                        unFinishBean.setTempExamID(item.getString("tempExamID"));
                        unFinishBean.setBegin_date(item.getString("begin_date"));
                        unFinishBean.setF_count(item.getString("f_count"));
                        unFinishBean.setSubmit_date(item.getString("submit_date"));
                        unFinishBean.setFinished(item.getString("finished"));
                        unFinishBean.setT_count(item.getString("t_count"));

                        examUnFinishList.add(unFinishBean);
                    }

                    examfinishedList = new ArrayList<MNKS_ExamHistoryFinishedBean>();

                    JSONArray finishArr = (JSONArray) jsonObject.get("1");
                    for (int i = 0; i < finishArr.length(); i++) {
                        JSONObject item = (JSONObject) finishArr.get(i);
                        // Finished items carry the same fields as unfinished ones, plus a derived
                        // time used.
                        MNKS_ExamHistoryFinishedBean unFinishBean = new MNKS_ExamHistoryFinishedBean();

                        unFinishBean.setYh_id(item.getString("yh_id"));
                        unFinishBean.setT_errorcount(item.getString("t_errorcount"));
                        unFinishBean.setLastupdatetime(item.getString("lastupdatetime"));
                        unFinishBean.setUndo_count(item.getString("undo_count"));
                        unFinishBean.setExamTimeMinute(item.getString("examTimeMinute"));
                        unFinishBean.setTempExamID(item.getString("tempExamID"));
                        unFinishBean.setBegin_date(item.getString("begin_date"));
                        unFinishBean.setF_count(item.getString("f_count"));
                        unFinishBean.setSubmit_date(item.getString("submit_date"));
                        unFinishBean.setFinished(item.getString("finished"));
                        unFinishBean.setT_count(item.getString("t_count"));

//                        获取到交卷时间的毫秒数---getSubmit_date()之后再减去到开考时间的毫秒数---getBegin_date()   1000  获取到的是秒数
                        long second_time = (simpleDateFormat.parse(unFinishBean.getSubmit_date()).getTime() - simpleDateFormat.parse(unFinishBean.getBegin_date()).getTime()) / 1000;
                        // With a begin time of 10:00:00 and a submit time of 10:01:30 on the same
                        // day, second_time is 90 and the stored text is 1分30秒.
                        unFinishBean.setUseTime(convertTime(second_time));

                        examfinishedList.add(unFinishBean);
                    }

                    // Sent only after both lists are complete, because mHandler reads both fields.
                    mHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                mHandler.sendEmptyMessage(2);
            }
        });

        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }

    /**
     * Bound to the looper of the thread that builds the fragment, which is the UI thread in
     * MNKS_Container; a message is ignored once the fragment has no activity.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            if (msg.what == 1) {
                // The adapter takes the unfinished list first and the finished list second.
                adapter = new MNKS_ExamHistroyListAdapter(examUnFinishList, examfinishedList, new WeakReference<Context>(getActivity()));
                mnks_examhistroy_expand.setAdapter(adapter);
            } else if (msg.what == 2) {
                Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Formats a count of seconds as text with the units 秒, 分 and 小时. At the boundaries, 60 gives
     * 60秒, 61 gives 1分1秒 and 3600 gives 60分0秒. 3725 gives 1小时2分5秒, because 3725/3600 is 1 and the
     * remaining 125 seconds are 2 minutes and 5 seconds. Zero or negative counts fall into the
     * first branch.
     */
    private String convertTime(long second_time) {
        if (second_time <= 60) {//秒
            return second_time + "秒";
        } else if (second_time > 60 && second_time <= 3600) {
            return second_time / 60 + "分" + second_time % 60 + "秒";
        } else if (second_time > 3600) {
            return second_time / 3600 + "小时" + second_time % 3600 / 60 + "分" + second_time % 60 + "秒";
        }
        return null;
    }
}
