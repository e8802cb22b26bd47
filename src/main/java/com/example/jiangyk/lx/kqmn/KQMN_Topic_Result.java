/*
 * Shows the score page after a mock exam. The constructor flattens the grouped topics into one
 * list, then onActivityCreated fills in the time, the total and the right-answer count. An
 * answer-sheet grid opens a topic's detail page by pushing a KQMN_Topic_Result_Details fragment
 * through the shared FragmentHelper. That topic is the one held locally, or one fetched from the
 * server when the tapped position has no local topic. A button uploads the wrongly answered
 * topics, asking for login first. Network replies come back through two Handlers that drop
 * messages once the fragment has left its activity.
 */
package com.example.jiangyk.lx.kqmn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.bean.LNZT_units;
import com.example.jiangyk.lx.bean.OptionsBean;
import com.example.jiangyk.lx.bean.TopicBean;
import com.example.jiangyk.lx.bean.TopicGroupBean;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class KQMN_Topic_Result extends RootBaseFragment implements
        View.OnClickListener {
    /**
     * Exam unit whose ZTDY_ID keys both the single-topic request and every wrong-answer record.
     */
    private LNZT_units units;
    /**
     * rightCount starts at 0 and is only increased by doJiaoJuan; second is the elapsed time in
     * seconds, formatted by convertTime.
     */
    private int topicCount, rightCount = 0, second;
    private GridView result_gridview;
    private KQMN_Result_Adapter adapter;
    private List<TopicBean> topicList;
    private Button ztzc_topic_result_collectErrorTopic;
    private TextView ztzc_topic_result_rightNum, ztzc_useTime,
            ztzc_topic_result_allNum, ztzc_topic_result_rightNum_1;
    private LoadingDialog loadDialog;
    RootBaseDialog rootBaseDialog;
    private FragmentHelper fh;

    @SuppressLint("ValidFragment")
    public KQMN_Topic_Result(FragmentHelper _fh, List<TopicGroupBean> list,
                             int topicCount, LNZT_units units, int second) {
        fh = _fh;
        this.topicCount = topicCount;
        this.units = units;
        this.second = second;
        // Topics are appended group by group in list order, so groups of 3 and 2 topics give
        // indices 0–2 from the first group and 3–4 from the second; grid positions map straight
        // onto these indices.
        topicList = new ArrayList<TopicBean>();
        // 获取总列表
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getTopicList().size(); j++) {
                topicList.add(list.get(i).getTopicList().get(j));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kqcc_topic_result, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading dialog is made before initUI and doJiaoJuan because both grid taps and the
        // collect button show it.
        loadDialog = new LoadingDialog(getActivity());
        initUI();
        // Scoring runs after initUI because it writes into the right-count TextViews that initUI
        // looks up.
        doJiaoJuan();
    }

    private void initUI() {
        // These views are found through the activity rather than the fragment view, so they must
        // be in the activity's view tree once this fragment's layout is attached; only the grid is
        // taken from getView().
        ztzc_useTime = (TextView) getActivity().findViewById(R.id.useTime);
        ztzc_useTime.setText(convertTime(second));
        ztzc_topic_result_allNum = (TextView) getActivity().findViewById(
                R.id.mnks_topic_result_allNum);
        ztzc_topic_result_allNum.setText(topicCount + "");
        ztzc_topic_result_rightNum = (TextView) getActivity().findViewById(
                R.id.mnks_topic_result_rightNum);
        ztzc_topic_result_rightNum_1 = (TextView) getActivity().findViewById(
                R.id.mnks_topic_result_rightNum_1);
        View view = getView();
        result_gridview = (GridView) view
                .findViewById(R.id.ztzc_datika_gridview);
        // The adapter receives topicCount as well as the list, so the grid can show more cells
        // than topicList holds.
        adapter = new KQMN_Result_Adapter(topicList, topicCount, getActivity());
        result_gridview.setAdapter(adapter);
        result_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // Reading the item first makes a position past the end of topicList throw
                    // IndexOutOfBoundsException, which sends control to the catch.
                    topicList.get(position);
                    fh.add(
                            R.id.content_frame,
                            new KQMN_Topic_Result_Details(fh, topicList
                                    .get(position)), getFragmentManager());
                } catch (Exception e) {
                    // Grid positions are 0-based but the server's topicIndex is 1-based, so
                    // position 7 requests topic 8; the reply opens the detail page through
                    // mHandler.
                    getTopic(position + 1);
                }
            }
        });
        ztzc_topic_result_collectErrorTopic = (Button) getActivity()
                .findViewById(R.id.mnks_topic_result_collectErrorTopic);
        ztzc_topic_result_collectErrorTopic.setOnClickListener(this);
    }

    /**
     * Fetches one topic by its 1-based index within the unit and hands a TopicBean to mHandler;
     * any parse error or network failure sends code 97 to mHandler1 instead.
     */
    private void getTopic(int _topicIndex) {
        loadDialog.setText("正在加载");
        loadDialog.show();
        List<RequestParameter> list = new ArrayList<RequestParameter>();
        list.add(new RequestParameter("topicIndex", _topicIndex + ""));
        list.add(new RequestParameter("ztdy_id", units.getZTDY_ID()));
        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
                InterfaceUrl.URL_KQCC_getExamSprintTopicByTopicIndex, list,
                new RequestResultCallback() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            // The dialog is dismissed before parsing so it closes even when the
                            // JSON turns out malformed.
                            if (loadDialog != null)
                                loadDialog.dismiss();
                            TopicBean model = new TopicBean();
                            List<OptionsBean> optionsBeans = new ArrayList<OptionsBean>();
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject topic_JbjsonObject = jsonObject
                                    .getJSONObject("topic");
                            // The server's ZT_ fields are mapped onto TopicBean's TM_ setters; a
                            // missing key makes getString throw and ends in code 97.
                            model.setTM_TG(topic_JbjsonObject
                                    .getString("ZT_TG"));
                            model.setTMZ_MS(topic_JbjsonObject
                                    .getString("TMZ_MS"));
                            model.setTM_JX(topic_JbjsonObject
                                    .getString("ZT_JX"));
                            model.setTM_RIGHT_XXID(topic_JbjsonObject
                                    .getString("RIGHT_XXID"));
                            JSONArray OptionsjsonArray = jsonObject
                                    .getJSONArray("options");
                            // Each option keeps its label (ZTXX_BZ), id (ZTXX_ID) and content
                            // (ZTXX_NR); the detail page matches the ids against the chosen and
                            // right option ids.
                            for (int i = 0; i < OptionsjsonArray.length(); i++) {
                                JSONObject optionObject = OptionsjsonArray
                                        .getJSONObject(i);
                                OptionsBean optionsBean = new OptionsBean();
                                optionsBean.setXX_BZ(optionObject.getString("ZTXX_BZ"));
                                optionsBean.setXX_ID(optionObject.getString("ZTXX_ID"));
                                optionsBean.setXX_NR(optionObject.getString("ZTXX_NR"));
                                optionsBeans.add(optionsBean);
                            }
                            model.setOptionsList(optionsBeans);
                            // The bean travels in msg.obj so the fragment transaction happens in
                            // mHandler rather than on the request's thread.
                            Message message = new Message();
                            message.obj = model;
                            mHandler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler1.sendEmptyMessage(97);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                        if (loadDialog != null)
                            loadDialog.dismiss();
                        mHandler1.sendEmptyMessage(97);
                    }
                });
        // The request runs on the shared thread pool and is also registered in BaseRequest's list.
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }

    private void doJiaoJuan() {
        // A topic counts as right when its chosen option id equals its right option id; each
        // chosen option must be non-null for equals to run.
        for (int i = 0; i < topicList.size(); i++) {
            if (topicList.get(i).getChooseOption()
                    .equals(topicList.get(i).getTM_RIGHT_XXID()))
                rightCount++;
        }
        // The same count fills both right-count TextViews.
        ztzc_topic_result_rightNum.setText(rightCount + "");
        ztzc_topic_result_rightNum_1.setText(rightCount + "");
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.mnks_topic_result_collectErrorTopic) {
            collectErrorTopic();
        }
    }

    private void collectErrorTopic() {
        // With no logged-in user nothing is uploaded; the dialog either starts Login with request
        // code 100 or just closes.
        if (MyApplication.userInfo == null) {
            // 提示先登录
            rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以收藏，是否现在登录？",
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                            Intent _intent = new Intent(getActivity(),
                                    Login.class);
                            startActivityForResult(_intent, 100);
                        }
                    }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    rootBaseDialog.dismiss();
                }
            });
            rootBaseDialog.setStyle(0,
                    R.style.customDialog);
            rootBaseDialog.setCancelable(true);
            rootBaseDialog.show(getFragmentManager(), "upgrade");
            return;
        }
        loadDialog.setText("处理中");
        loadDialog.show();
        // Only answered topics whose choice differs from the right id are collected; unanswered
        // ones, whose choice is "", are skipped.
        StringBuffer errorTopic = new StringBuffer();
        for (int i = 0; i < topicList.size(); i++) {
            if (!topicList.get(i).getChooseOption().equals("")
                    && !topicList.get(i).getChooseOption()
                    .equals(topicList.get(i).getTM_RIGHT_XXID())) {
                // 错题格式：组题id,题目id,选择的选项id@
                errorTopic.append(units.getZTDY_ID()
                        + ","
                        + topicList.get(i).getTM_ID()
                        + ","
                        + topicList.get(i).getChooseOption()
                        + "@");
            }
        }
        String content;
        // The trailing "@" is cut, so two wrong topics give "U,T1,A@U,T2,B"; with none wrong,
        // content is "" and the request is still sent.
        if (errorTopic.toString().length() > 0)
            content = errorTopic.toString().substring(0,
                    errorTopic.toString().length() - 1);
        else
            content = "";
        List<RequestParameter> list = new ArrayList<RequestParameter>();
        list.add(new RequestParameter("yh_id", MyApplication.userInfo
                .getYh_id()));
        list.add(new RequestParameter("zy_id",
                MyApplication.profession_id));
        list.add(new RequestParameter("content", content));
        list.add(new RequestParameter("nf", "6"));
        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
                InterfaceUrl.URL_ZTZC_collectErrorTopic, list,
                new RequestResultCallback() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            if (loadDialog != null)
                                loadDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(result);
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                // A reply without a boolean "success" key throws and also ends in
                                // 99.
                                mHandler1.sendEmptyMessage(98);
                            } else {
                                mHandler1.sendEmptyMessage(99);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler1.sendEmptyMessage(99);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                        if (loadDialog != null)
                            loadDialog.dismiss();
                        mHandler1.sendEmptyMessage(99);
                    }
                });
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }

    /**
     * Receives a fetched TopicBean from getTopic and pushes its detail page into content_frame.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (getActivity() == null)
                return;
            TopicBean model = (TopicBean) msg.obj;
            fh.add(R.id.content_frame,
                    new KQMN_Topic_Result_Details(fh, model), getFragmentManager());
        }
    };
    /**
     * 98 means the server reported success, 99 means it reported failure, 97 means a single
     * topic failed to load. Any other code is ignored.
     */
    Handler mHandler1 = new Handler() {
        public void handleMessage(Message msg) {
            if (getActivity() == null)
                return;
            switch (msg.what) {
                case 97:
                    Toast.makeText(getActivity(), "加载失败，请重试",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 98:
                    Toast.makeText(getActivity(), "错题收藏成功", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 99:
                    Toast.makeText(getActivity(), "错题收藏失败，请重试",
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        ;
    };

    // 转换时间格式
    private String convertTime(long time) {
        // Up to 60 seconds prints as seconds only, so 60 gives "60秒", while 61 gives "1分1秒" and
        // 3600 gives "60分0秒".
        if (time <= 60) {
            return time + "秒";
        } else if (time > 60 && time <= 60 * 60) {
            long m = time / 60;
            long s = time % 60;
            return m + "分" + s + "秒";
        } else if (time > 60 * 60) {
            // For 3725 seconds: h = 1, 3725 % 3600 = 125 so m = 2, and s = 5, giving "1小时2分5秒".
            long h = time / 3600;
            long m = (time % 3600) / 60;
            long s = time % 60;
            return h + "小时" + m + "分" + s + "秒";
        }
        return null;
    }
}
