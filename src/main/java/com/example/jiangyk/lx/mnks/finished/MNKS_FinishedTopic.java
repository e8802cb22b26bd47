/*
 * Shows a finished mock exam page by page. onActivityCreated wires a ViewPager to a
 * ZJLX_Topic_Adapter over list and viewList, then getDataFromServer requests groups in windows of
 * pageSize. Each reply goes through readCounts and parseGroups and is then handed to
 * mHandler_topic. The handler starts one embedded activity per group through the
 * LocalActivityManager and adds its decor view as a page. Paging near the end of the loaded groups
 * requests the next window, and subclasses override onCreateView, pagerId, readCounts and
 * pageIntent.
 */
package com.example.jiangyk.lx.mnks.finished;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.GetAuth;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.bean.OptionsBean;
import com.example.jiangyk.lx.bean.TopicBean;
import com.example.jiangyk.lx.bean.TopicGroupBean;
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
 * 查看已完成的模拟考试：按考试ID取回题组及所做的选择，只读显示答案和解析；
 * 继续未完成的考试(MNKS_UnFinishTopic)继承它，换用自己的布局、题组页面并可交卷
 */
@SuppressLint("ValidFragment")
public class MNKS_FinishedTopic extends RootBaseFragment {
    private LoadingDialog loadDialog;
    /**
     * Hosts the embedded activities whose decor views become the pager pages; it is created in
     * onActivityCreated and destroyed in onDestroy.
     */
    LocalActivityManager manager = null;

    /** 总题组数 **/
    protected int topicGroupCount = 0;
    /**
     * Groups per request; startNum and endNum mark the current window, e.g. 0 to 10, then 10 to
     * 20.
     */
    private int pageSize = 10;
    private int startNum = 0;
    private int endNum = pageSize;
    /** 模拟考试ID，由历史列表传入 **/
    protected String examID;
    /**
     * Count of pages built so far. It is also the ID given to each embedded activity and, during
     * pageIntent, the index of the group being built.
     */
    protected int viewIndex = 0;
    /**
     * Running question number carried across windows, since parseGroups receives it by value and
     * cannot advance it for the caller.
     */
    private int topicIndex = 1;
    protected List<TopicGroupBean> list;
    List<View> viewList;
    /**
     * Shared by every parseGroups call, so a type labelled in an earlier window is not labelled
     * again.
     */
    Map<String, Boolean> typeMap = new HashMap<String, Boolean>();
    ZJLX_Topic_Adapter adapter;

    protected ViewPager topic_ViewPager;

    @SuppressLint("ValidFragment")
    public MNKS_FinishedTopic(FragmentHelper fh, String examID) {
        super();
        this.examID = examID;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mnks_finished_topic, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadDialog = new LoadingDialog(getActivity());
        manager = new LocalActivityManager(getActivity(), true);
        // Must be dispatched before any startActivity on the manager, which first happens when a
        // reply arrives.
        manager.dispatchCreate(savedInstanceState);
        // Looked up on the activity, so the fragment's view must already be attached. pagerId lets
        // a subclass point at the pager in its own layout.
        topic_ViewPager = (ViewPager) getActivity().findViewById(pagerId());
        list = new ArrayList<TopicGroupBean>();
        viewList = new ArrayList<View>();
        // list and viewList are given to the adapter, and pages are added only through
        // adapter.addItem in mHandler_topic.
        adapter = new ZJLX_Topic_Adapter(viewList, list);
        topic_ViewPager.setAdapter(adapter);
        topic_ViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int in) {
                // 会员翻到已取回的最后两组时取下一页
                if (GetAuth.authType == (GetAuth.Auth.LOGIN_AUTH)) {
                    // Applies only when GetAuth.authType is LOGIN_AUTH. Example with pageSize 10:
                    // after the first window endNum is 10, and selecting page 8 gives 10 - 8 = 2.
                    // If list holds 10 groups and count is larger, the window moves to 10..20 and
                    // is fetched. A short window or a fully loaded exam stops further requests.
                    if ((endNum - in) <= 2 && list.size() == endNum && list.size() < topicGroupCount) {
                        startNum = endNum;
                        endNum = startNum + pageSize;
                        getDataFromServer();
                    }
                }
            }
        });
        getDataFromServer();
    }

    protected int pagerId() {
        return R.id.mnks_finished_topic_ViewPager;
    }

    @Override
    public void onDestroy() {
        if (manager != null) {
            manager.dispatchDestroy(true);
        }
        super.onDestroy();
    }

    /**
     * 取回考试的题组（带所做的选择），每次pageSize组
     */
    private void getDataFromServer() {
        // Shown on every window request and dismissed in mHandler_topic once the pages are built.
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
                        // Counts are read before the groups, so a subclass's pageIntent sees
                        // topicGroupCount already set when the handler builds these pages.
                        readCounts(json);
                        List<TopicGroupBean> groupList = parseGroups(json, topicIndex, typeMap);
                        for (int i = 0; i < groupList.size(); i++) {
                            // Advances the question number by the topics just parsed. For example,
                            // a first window of 25 questions numbered 1 to 25 leaves topicIndex at
                            // 26.
                            topicIndex += groupList.get(i).getTopicList().size();
                        }
                        Message message = new Message();
                        message.obj = groupList;
                        mHandler_topic.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message message = new Message();
                        message.obj = new ArrayList<TopicGroupBean>();
                        mHandler_topic.sendMessage(message);
                    }
                }
            }

            @Override
            public void onFail(Exception error) {
                error.printStackTrace();
                // Shrinks the window back: a failed 10..20 request leaves endNum at 10. With list
                // still holding 10 groups, the next selection of page 8 or later passes the check
                // and retries 10..20.
                endNum = startNum;
                Message message = new Message();
                message.obj = new ArrayList<TopicGroupBean>();
                mHandler_topic.sendMessage(message);
            }
        });
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        // Registered so BaseRequest.cancelAllRequest can mark it cancelled, after which its
        // callback is skipped.
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }

    protected void readCounts(JSONObject json) throws Exception {
        // Total number of groups in the exam, used to stop paging. A missing key throws, and the
        // window is treated as a parse error.
        topicGroupCount = json.getInt("count");
    }

    /**
     * 解析 paper_create / paper_getHistoryPaperDetailList 的 topiclist：按题型依次取出题组，
     * typeMap 里还没有的题型在其第一组标注题型，题号从 firstIndex 起连续编号，chooseOption 为已做的选择
     */
    public static List<TopicGroupBean> parseGroups(JSONObject json, int firstIndex, Map<String, Boolean> typeMap) throws Exception {
        List<TopicGroupBean> groupList = new ArrayList<TopicGroupBean>();
        // Expected shape: topiclist holds types, each with topictype and a list of groups, each
        // group with topics, each topic with optionsList. Any missing key throws JSONException to
        // the caller.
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
                // Only the first group of a type not yet in typeMap gets the alert. For example,
                // groups of types A, A, B mark the first and third groups.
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
                    // Post-increment: this topic gets firstIndex and the next gets firstIndex + 1,
                    // continuing across groups and types within one call.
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
     * 题组页面：只读，不显示交卷
     */
    protected Intent pageIntent(TopicGroupBean group) {
        Intent intent = new Intent(getActivity(), MNKS_FinishedTopic_Details.class);
        intent.putExtra("topic", (Serializable) group);
        intent.putExtra("examID", examID);
        intent.putExtra("showJiaojuan", false);
        return intent;
    }

    /**
     * 为取回的题组创建页面
     */
    Handler mHandler_topic = new Handler() {
        public void handleMessage(Message msg) {
            // Replies can arrive after the fragment is detached. With no activity, no page can be
            // started, so the window is dropped.
            if (getActivity() == null) {
                return;
            }
            @SuppressWarnings("unchecked")
            List<TopicGroupBean> groupList = (List<TopicGroupBean>) msg.obj;
            for (int i = 0; i < groupList.size(); i++) {
                // viewIndex as a string is the embedded activity's ID, unique per page. pageIntent
                // runs before the increment, so it sees this group's index.
                View v = manager.startActivity(viewIndex + "", pageIntent(groupList.get(i))).getDecorView();
                adapter.addItem(v, groupList.get(i));
                viewIndex++;
            }
            adapter.notifyDataSetChanged();
            if (loadDialog != null) {
                loadDialog.dismiss();
            }
        }
    };
}
