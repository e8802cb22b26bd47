package com.example.jiangyk.lx.mnks.unfinish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.GetAuth;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.CustomListener4Fragment;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx._ui.TimerHelper;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseAlertDialog;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.bean.OptionsBean;
import com.example.jiangyk.lx.bean.TopicBean;
import com.example.jiangyk.lx.bean.TopicGroupBean;
import com.example.jiangyk.lx.mnks.MNKS_ResultContainer;
import com.example.jiangyk.lx.mnks.bean.MNKS_ExamBean;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.example.jiangyk.lx.zjlx.ZJLX_Topic_Adapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 继续未完成的模拟考试：按考试ID取回题组及已做的选择，接着答题、交卷
 */
@SuppressLint("ValidFragment")
public class MNKS_UnFinishTopic extends RootBaseFragment implements View.OnClickListener {
    private CustomListener4Fragment customListener4Fragment;
    private LoadingDialog loadDialog;
    private FragmentHelper fh;
    LocalActivityManager manager = null;
    RootBaseAlertDialog alertDialog;
    private TimerHelper th;

    /** 总题组数 **/
    private int topicGroupCount = 0;
    /** 总题目数 **/
    private int topicCount = 0;
    private int pageSize = 10;
    private int startNum = 0;
    private int endNum = pageSize;
    private int paper_id = -1;
    /** 模拟考试ID，由历史列表传入 **/
    private String examID;
    private int viewIndex = 0;
    private int topicIndex = 1;
    List<TopicGroupBean> list;
    Map<String, Boolean> typeMap = new HashMap<String, Boolean>();
    List<View> viewList;
    ZJLX_Topic_Adapter adapter;
    MNKS_ExamBean examBean;

    private ViewPager mnks_unfinish_topic_ViewPager;
    /** 交卷按钮 **/
    private FrameLayout mnks_unfinish_jiaojuan;

    @SuppressLint("ValidFragment")
    public MNKS_UnFinishTopic(FragmentHelper fh, String examID) {
        super();
        this.fh = fh;
        this.examID = examID;
    }

    @Override
    public void onAttach(Activity a) {
        try {
            customListener4Fragment = (CustomListener4Fragment) a;
        } catch (Exception e) {
            throw new ClassCastException(a.toString() + "must implement CustomListener4Fragment");
        }
        super.onAttach(a);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mnks_unfinish_topic, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadDialog = new LoadingDialog(getActivity());
        manager = new LocalActivityManager(getActivity(), true);
        manager.dispatchCreate(savedInstanceState);
        mnks_JiaojuanBroad = new MNKS_JiaojuanBroad();
        getActivity().registerReceiver(mnks_JiaojuanBroad, new IntentFilter("mnks_jiaojuan"));
        mnks_MoveToNext = new MNKS_MoveToNext();
        getActivity().registerReceiver(mnks_MoveToNext, new IntentFilter("mnks_move_to_next"));

        mnks_unfinish_topic_ViewPager = (ViewPager) getActivity().findViewById(R.id.mnks_unfinish_topic_ViewPager);
        mnks_unfinish_jiaojuan = (FrameLayout) getActivity().findViewById(R.id.mnks_unfinish_jiaojuan);
        mnks_unfinish_jiaojuan.setOnClickListener(this);

        list = new ArrayList<TopicGroupBean>();
        viewList = new ArrayList<View>();
        adapter = new ZJLX_Topic_Adapter(viewList, list);
        mnks_unfinish_topic_ViewPager.setAdapter(adapter);
        mnks_unfinish_topic_ViewPager.setOnPageChangeListener(new TopicViewPagerChangeListener());
        examBean = new MNKS_ExamBean();
        examBean.setExamID(examID);
        getDataFromServer();
        th = customListener4Fragment.startTimer();
    }

    /**
     * 取回考试的题组（带已做的选择），每次pageSize组
     */
    private void getDataFromServer() {
        loadDialog.setText("正在加载");
        loadDialog.show();
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("examid", examID));
        parameterList.add(new RequestParameter("login_id", MyApplication.userInfo == null ? "" : MyApplication.userInfo.getSessionID()));
        parameterList.add(new RequestParameter("yh_id", MyApplication.userInfo == null ? "" : MyApplication.userInfo.getYh_id()));
        parameterList.add(new RequestParameter("start", startNum + ""));
        parameterList.add(new RequestParameter("end", endNum + ""));
        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_MNKS_GetHistroyExamTopicList, parameterList, new RequestResultCallback() {
            @Override
            public void onSuccess(String info) {
                if (null != info && !"".equals(info)) {
                    try {
                        JSONObject json = new JSONObject(info);
                        topicGroupCount = json.getInt("count");
                        topicCount = json.getInt("topiccount");
                        paper_id = json.getInt("paper_id");
                        List<TopicGroupBean> groupList = parseGroups(json, topicIndex, typeMap);
                        for (int i = 0; i < groupList.size(); i++) {
                            topicIndex += groupList.get(i).getTopicList().size();
                        }
                        Message message = new Message();
                        message.what = 1;
                        message.obj = groupList;
                        mHandler_topic.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(Exception error) {
                error.printStackTrace();
            }
        });
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }

    /**
     * 解析 paper_create / paper_getHistoryPaperDetailList 的 topiclist：按题型依次取出题组，
     * typeMap 里还没有的题型在其第一组标注题型，题号从 firstIndex 起连续编号，chooseOption 为已做的选择
     */
    public static List<TopicGroupBean> parseGroups(JSONObject json, int firstIndex, Map<String, Boolean> typeMap) throws Exception {
        List<TopicGroupBean> groupList = new ArrayList<TopicGroupBean>();
        JSONArray jsonArray = json.getJSONArray("topiclist");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject typeObject = jsonArray.getJSONObject(i);
            String type = typeObject.getString("topictype");
            JSONArray groupArray = typeObject.getJSONArray("list");
            for (int j = 0; j < groupArray.length(); j++) {
                JSONObject groupObject = groupArray.getJSONObject(j);
                TopicGroupBean group = new TopicGroupBean();
                group.setTopicType(type);
                group.setTMZ_ID(groupObject.getString("groupid"));
                group.setGroupMS(groupObject.getString("tmz_ms"));
                group.setSC_ID(groupObject.getString("storTopic_id"));
                group.setXJ_ID(groupObject.getString("menu_id"));
                if (typeMap.get(type) == null) {
                    typeMap.put(type, true);
                    group.setAlert(true);
                    group.setAlertContent(type);
                }
                List<TopicBean> topicList = new ArrayList<TopicBean>();
                JSONArray topicArray = groupObject.getJSONArray("topics");
                for (int k = 0; k < topicArray.length(); k++) {
                    JSONObject topicObject = topicArray.getJSONObject(k);
                    TopicBean topic = new TopicBean();
                    topic.setTM_ID(topicObject.getString("TM_ID"));
                    topic.setTMZ_ID(topicObject.getString("TMZ_ID"));
                    topic.setTM_SNXH(firstIndex++ + "");
                    topic.setTM_TG(topicObject.getString("TM_TG"));
                    topic.setORDER(topicObject.getString("ORDER"));
                    topic.setIS_DTP(topicObject.getString("IS_DTP"));
                    topic.setTM_JX(topicObject.getString("TM_JX"));
                    topic.setTM_ZW(topicObject.getString("TM_ZW"));
                    topic.setTM_RIGHT_XXID(topicObject.getString("TM_RIGHT_XXID"));
                    topic.setXJ_ID(topicObject.getString("MENU_ID"));
                    topic.setChooseOption(topicObject.getString("chooseOption"));
                    List<OptionsBean> optionsList = new ArrayList<OptionsBean>();
                    JSONArray optionsArray = topicObject.getJSONArray("optionsList");
                    for (int n = 0; n < optionsArray.length(); n++) {
                        JSONObject optionsObject = optionsArray.getJSONObject(n);
                        OptionsBean options = new OptionsBean();
                        options.setXX_ID(optionsObject.getString("XX_ID"));
                        options.setTM_ID(optionsObject.getString("TM_ID"));
                        options.setXX_BZ(optionsObject.getString("XX_BZ"));
                        options.setXX_NR(optionsObject.getString("XX_NR"));
                        options.setIS_TRUE(optionsObject.getString("IS_TRUE"));
                        optionsList.add(options);
                    }
                    topic.setOptionsList(optionsList);
                    topicList.add(topic);
                }
                group.setTopicList(topicList);
                groupList.add(group);
            }
        }
        return groupList;
    }

    /**
     * 为取回的题组创建页面
     */
    Handler mHandler_topic = new Handler() {
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            List<TopicGroupBean> groupList = (List<TopicGroupBean>) msg.obj;
            for (int i = 0; i < groupList.size(); i++) {
                Intent intent = new Intent(getActivity(), MNKS_UnFinishTopic_Details.class);
                intent.putExtra("topic", (Serializable) groupList.get(i));
                intent.putExtra("examID", examID);
                intent.putExtra("showJiaojuan", viewIndex == topicGroupCount - 1);
                View v = manager.startActivity(viewIndex + "", intent).getDecorView();
                adapter.addItem(v, groupList.get(i));
                viewIndex++;
            }
            adapter.notifyDataSetChanged();
            if (loadDialog != null) {
                loadDialog.dismiss();
            }
        }
    };

    /**
     * 交卷
     */
    private void submitExam() {
        boolean isAnswerAll = true;
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getTopicList().size(); j++) {
                if (list.get(i).getTopicList().get(j).getChooseOption().equals("")) {
                    isAnswerAll = false;
                    break;
                }
            }
        }
        if (isAnswerAll && list.size() == topicGroupCount) {
            openResultActivity();
        } else {
            alertDialog = new RootBaseAlertDialog(getActivity());
            alertDialog.setdd("友情提醒", "您还没有答完所有的题目，是否现在就交卷？",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            alertDialog.dismiss();
                            openResultActivity();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            alertDialog.dismiss();
                        }
                    }, null);
            alertDialog.showDialog();
        }
    }

    /**
     * 打开考试结果页面
     */
    private void openResultActivity() {
        examBean.setTopicGroupList((ArrayList<TopicGroupBean>) list);
        Intent intent = new Intent();
        intent.putExtra("topicCount", topicCount);
        intent.putExtra("examBean", examBean);
        intent.putExtra("time", th.getNowTime());
        intent.putExtra("paper_id", paper_id);
        intent.setClass(getActivity(), MNKS_ResultContainer.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mnks_unfinish_jiaojuan) {
            submitExam();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mnks_JiaojuanBroad != null) {
            getActivity().unregisterReceiver(mnks_JiaojuanBroad);
        }
        if (mnks_MoveToNext != null) {
            getActivity().unregisterReceiver(mnks_MoveToNext);
        }
        customListener4Fragment.stopTimer();
    }

    /**
     * viewPager换页监听器：会员翻到已取回的最后两组时取下一页
     */
    class TopicViewPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int in) {
            if (GetAuth.authType == (GetAuth.Auth.LOGIN_AUTH)) {
                if ((endNum - in) <= 2 && list.size() == endNum && list.size() < topicGroupCount) {
                    startNum = endNum;
                    endNum = startNum + pageSize;
                    getDataFromServer();
                }
            }
        }
    }

    private MNKS_MoveToNext mnks_MoveToNext;

    class MNKS_MoveToNext extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            mnks_unfinish_topic_ViewPager.setCurrentItem(mnks_unfinish_topic_ViewPager.getCurrentItem() + 1);
        }
    }

    /**
     * 交卷接受广播
     */
    private MNKS_JiaojuanBroad mnks_JiaojuanBroad;

    class MNKS_JiaojuanBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            submitExam();
        }
    }
}
