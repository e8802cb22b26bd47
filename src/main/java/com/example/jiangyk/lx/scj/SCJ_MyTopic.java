/*
 * Loads the user's saved question groups from the server and lists them. Once the activity exists,
 * the views are looked up and getData posts yh_id, zy_id and type "1". A non-empty reply is parsed
 * by parseJson into SCJ_TopicGroupBean entries, which nest TopicGroupBean groups, TopicBean
 * questions and OptionsBean options. Each entry in "topiclist" is read by its "type": "1" uses one
 * set of JSON keys, and every other value uses a second set. Both are mapped onto the same beans.
 * mHandler runs the results on the main thread: code 1 binds the list and an item click that opens
 * SCJ_MyTopicContainer, code 2 shows the empty layout, and code 99 shows the error text.
 */
package com.example.jiangyk.lx.scj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.bean.OptionsBean;
import com.example.jiangyk.lx.bean.SCJ_TopicGroupBean;
import com.example.jiangyk.lx.bean.TopicBean;
import com.example.jiangyk.lx.bean.TopicGroupBean;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.example.jiangyk.lx.utils.ToastUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCJ_MyTopic extends RootBaseFragment {

    private ListView scj_mytopic_listview;
    private LinearLayout scj_mytopic_layout;
    private List<SCJ_TopicGroupBean> groupList;
    private LoadingDialog loadDialog;
    private SCJ_MyTopicGroupAdapter adapter;
    /**
     * Running question number for the group being parsed. It is reset to 1 at each top-level group
     * and raised once per question across all of that group's sub-groups. For example, sub-groups
     * with 3 and then 2 questions get TM_SNXH values 1 to 5.
     */
    private int topicIndex = 1;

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
        View view = inflater.inflate(R.layout.scj_mytopic, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI looks views up through getActivity(), so it runs here, after the fragment's
        // inflated view is part of the activity, and before getData so the handler has views to
        // update.
        initUI();
        getData();
    }

    // 初始化界面
    private void initUI() {
        scj_mytopic_listview = (ListView) getActivity().findViewById(
                R.id.scj_mytopic_listview);
        scj_mytopic_layout = (LinearLayout) getActivity().findViewById(
                R.id.scj_mytopic_layout);
    }

    // 解析服务器返回值
    private void parseJson(String jStr) {
        // A new list on each parse. mHandler reads this field when message 1 arrives to build the
        // adapter and resolve clicked positions.
        groupList = new ArrayList<SCJ_TopicGroupBean>();
        try {
            JSONObject jsonObject = new JSONObject(jStr);
            // A missing "topiclist" throws JSONException, which is handled below. A value that is
            // not an array throws ClassCastException, which escapes this catch and is only printed
            // by onSuccess.
            JSONArray groupArray = (JSONArray) jsonObject.get("topiclist");
            // There is no return after posting 2. The loop simply runs zero times for an empty
            // array.
            if (groupArray.length() == 0) {// 没有题目
                Message msg = new Message();
                msg.what = 2;
                mHandler.sendMessage(msg);
            }
            for (int i = 0; i < groupArray.length(); i++) {
                JSONObject jsonObject2 = (JSONObject) groupArray.get(i);
                String info = jsonObject2.getString("type");
                // Type "1" entries are read with the keys tmz_id, timuzuMS, stortopic_id and
                // topicVOs, and with uppercase TM_ and XX_ question and option keys.
                if (info.equals("1")) {// type为1的题目组
                    topicIndex = 1;
                    SCJ_TopicGroupBean bean = new SCJ_TopicGroupBean();
                    bean.setGroupName(jsonObject2.getString("name"));// 题目组名称
                    List<TopicGroupBean> topicGroupList = new ArrayList<TopicGroupBean>();
                    JSONArray arrayGroupList = jsonObject2
                            .getJSONArray("grouplist");
                    for (int j = 0; j < arrayGroupList.length(); j++) {
                        JSONObject jsonj = arrayGroupList.getJSONObject(j);
                        TopicGroupBean groupBean = new TopicGroupBean();
                        groupBean.setTMZ_ID(jsonj.getString("tmz_id"));// 题目组id（大题id）
                        groupBean.setGroupMS(jsonj.getString("timuzuMS"));// 题目组描述（大题描述）
                        groupBean.setSC_ID(jsonj.getString("stortopic_id"));// 收藏表id
                        groupBean.setTopicType(jsonj.getString("tx_ms"));// 题型描述
                        List<TopicBean> topicList = new ArrayList<TopicBean>();
                        JSONArray topicArray = jsonj.getJSONArray("topicVOs");
                        for (int k = 0; k < topicArray.length(); k++) {
                            JSONObject topicJSONObject = topicArray
                                    .getJSONObject(k);
                            TopicBean topicBean = new TopicBean();
                            topicBean.setTM_TG(topicJSONObject.getString(
                                    "TM_TG").toString());// 题目题干内容（小题）
                            topicBean.setTM_ID(topicJSONObject
                                    .getString("TM_ID"));// 题目id（小题id）
                            // The current counter value is stored before the increment, so the
                            // first question of each group gets "1".
                            topicBean.setTM_SNXH(topicIndex + "");// 题目顺序
                            topicIndex++;
                            topicBean.setORDER(topicJSONObject
                                    .getString("ORDER"));
                            topicBean.setIS_DTP(topicJSONObject
                                    .getString("IS_DTP"));// 是否有图片
                            topicBean.setTM_RIGHT_XXID(topicJSONObject
                                    .getString("TM_RIGHT_XXID"));
                            topicBean.setTM_JX(topicJSONObject
                                    .getString("TM_JX"));// 题目答案解析
                            List<OptionsBean> optionsList = new ArrayList<OptionsBean>();
                            JSONArray optionsArray = topicJSONObject
                                    .getJSONArray("optionsList");
                            for (int l = 0; l < optionsArray.length(); l++) {
                                JSONObject optionsJSONObject = optionsArray
                                        .getJSONObject(l);
                                OptionsBean optionsBean = new OptionsBean();
                                optionsBean.setTM_ID(optionsJSONObject
                                        .getString("TM_ID"));// 题目id
                                optionsBean.setXX_BZ(optionsJSONObject
                                        .getString("XX_BZ"));// 选项编号
                                optionsBean.setXX_ID(optionsJSONObject
                                        .getString("XX_ID"));// 选项id
                                optionsBean.setIS_TRUE(optionsJSONObject
                                        .getString("IS_TRUE"));// 是否正确答案
                                optionsBean.setXX_NR(optionsJSONObject
                                        .getString("XX_NR"));// 选项内容
                                optionsList.add(optionsBean);
                            }
                            topicBean.setOptionsList(optionsList);
                            topicList.add(topicBean);
                        }
                        groupBean.setTopicList(topicList);
                        topicGroupList.add(groupBean);
                    }
                    bean.setTopicGroupList(topicGroupList);
                    groupList.add(bean);
                    // Message 1 is posted after each top-level group is added. With three groups,
                    // the handler builds a new adapter three times over the same groupList.
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                } else {// 历年真题题目组
                    // Groups of other types are added to groupList and also post message 1, so an
                    // adapter is built for them even when no type-1 group is present.
                    topicIndex = 1;
                    SCJ_TopicGroupBean bean = new SCJ_TopicGroupBean();
                    bean.setGroupName(jsonObject2.getString("name"));// 题目组名称
                    List<TopicGroupBean> topicGroupList = new ArrayList<TopicGroupBean>();
                    JSONArray arrayGroupList = jsonObject2
                            .getJSONArray("grouplist");
                    for (int j = 0; j < arrayGroupList.length(); j++) {
                        JSONObject jsonj = arrayGroupList.getJSONObject(j);
                        TopicGroupBean groupBean = new TopicGroupBean();
                        // Entries of other types use their own key names (overtopicgroup_id,
                        // tmz_ms, id, overyearsTopicVOs and zt_-prefixed fields). These are mapped
                        // onto the same bean setters as type "1".
                        groupBean.setTMZ_ID(jsonj
                                .getString("overtopicgroup_id"));// 题目组id（大题id）
                        groupBean.setGroupMS(jsonj.getString("tmz_ms"));// 题目组描述（大题描述）
                        groupBean.setSC_ID(jsonj.getString("id"));// 收藏表id
                        groupBean.setTopicType(jsonj.getString("tx_ms"));// 题型描述
                        List<TopicBean> topicList = new ArrayList<TopicBean>();
                        JSONArray topicArray = jsonj
                                .getJSONArray("overyearsTopicVOs");
                        for (int k = 0; k < topicArray.length(); k++) {
                            JSONObject topicJSONObject = topicArray
                                    .getJSONObject(k);
                            TopicBean topicBean = new TopicBean();
                            // This shape supplies no ORDER or IS_DTP, so those TopicBean fields
                            // are left unset for these questions.
                            topicBean.setTM_ID(topicJSONObject
                                    .getString("zt_id"));// 题目id（小题id）
                            topicBean.setTM_TG(topicJSONObject
                                    .getString("zt_tg"));// 题目题干内容（小题）
                            topicBean.setTM_JX(topicJSONObject
                                    .getString("zt_jx"));// 题目答案解析
                            topicBean.setTM_SNXH(topicIndex + "");// 题目顺序
                            topicIndex++;
                            topicBean.setTM_RIGHT_XXID(topicJSONObject
                                    .getString("right_xxid"));
                            List<OptionsBean> optionsList = new ArrayList<OptionsBean>();
                            JSONArray optionsArray = topicJSONObject
                                    .getJSONArray("optionsList");
                            for (int l = 0; l < optionsArray.length(); l++) {
                                JSONObject optionsJSONObject = optionsArray
                                        .getJSONObject(l);
                                OptionsBean optionsBean = new OptionsBean();
                                optionsBean.setTM_ID(optionsJSONObject
                                        .getString("zt_id"));// 题目id
                                optionsBean.setXX_BZ(optionsJSONObject
                                        .getString("ztxx_bz"));// 选项编号
                                optionsBean.setXX_ID(optionsJSONObject
                                        .getString("ztxx_id"));// 选项id
                                optionsBean.setIS_TRUE(optionsJSONObject
                                        .getString("is_true"));// 是否正确答案
                                optionsBean.setXX_NR(optionsJSONObject
                                        .getString("ztxx_nr"));// 选项内容
                                optionsList.add(optionsBean);
                            }
                            topicBean.setOptionsList(optionsList);
                            topicList.add(topicBean);
                        }
                        groupBean.setTopicList(topicList);
                        topicGroupList.add(groupBean);
                    }
                    bean.setTopicGroupList(topicGroupList);
                    groupList.add(bean);
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
            }
        } catch (JSONException e) {
            // Parsing stops at the first bad field. Groups already added stay in groupList, and
            // any message 1 already posted still shows them. For example, if the second group
            // lacks "grouplist", the first group is listed and a toast shows the error.
            Message msg = new Message();
            msg.what = 99;
            msg.obj = e.getMessage();
            mHandler.sendMessage(msg);
            Log.e("SCJ_MyTopic", e.getMessage());
            e.printStackTrace();
        }
    }

    // 获取收藏科目题目
    private void getData() {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("yh_id", MyApplication.userInfo
                .getYh_id()));
        params.add(new RequestParameter("zy_id", MyApplication.profession_id));
        // Sent as the constant "1". The item click passes the same "type" value on to
        // SCJ_MyTopicContainer.
        params.add(new RequestParameter("type", "1"));
        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(
                InterfaceUrl.URL_SCJ_getTopic, params,
                new RequestResultCallback() {

                    @Override
                    public void onSuccess(String response) {
                        System.out.println("SUCCESSSCJ_TOPIC" + response);
                        if (loadDialog != null) {
                            loadDialog.dismiss();
                        }
                        try {
                            // A null or empty reply is not parsed and posts no message, so neither
                            // the list nor the empty layout changes.
                            if (response != null && !"".equals(response)) {
                                parseJson(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception error) {
                        // A network failure sends the error text to case 99 for a toast. Nothing
                        // is parsed, so the list stays unbound.
                        Message msg = new Message();
                        msg.what = 99;
                        msg.obj = error.getMessage();
                        mHandler.sendMessage(msg);
                        Log.e("SCJ_MyTopic", String.valueOf(error.getMessage()));
                    }
                });
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }

    // Handler进行消息反馈处理
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has left its activity are dropped, so late
            // replies touch no views.
            if (getActivity() == null) return;
            switch (msg.what) {
                case 1: // 收藏科目题目加载完毕
                    // The activity is passed to the adapter through a WeakReference.
                    adapter = new SCJ_MyTopicGroupAdapter(
                            new WeakReference<Context>(getActivity()),
                            groupList);
                    scj_mytopic_listview.setAdapter(adapter);
                    scj_mytopic_listview
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(),
                                            SCJ_MyTopicContainer.class);
                                    // Position maps straight into groupList, because the adapter
                                    // is built from this same list.
                                    intent.putExtra("groupName",
                                            groupList.get(position)
                                                    .getGroupName());// 题目组名称
                                    // The cast picks the Serializable overload of putExtra. The
                                    // sub-group list and its beans must therefore be serializable
                                    // for the extra to be written.
                                    intent.putExtra("topicList",
                                            (Serializable) groupList.get(
                                                    position)
                                                    .getTopicGroupList());// 题目数据源题目组—>小题
                                    intent.putExtra("sx", 0);
                                    intent.putExtra("type", "1");
                                    startActivity(intent);
                                }
                            });
                    break;
                case 2: // 没有数据
                    // Swaps the list for the empty-state layout. Nothing swaps them back within
                    // this fragment.
                    scj_mytopic_layout.setVisibility(View.VISIBLE);
                    scj_mytopic_listview.setVisibility(View.GONE);
                    break;
                case 3:
                    System.out.println("SUCCESSSCJ_TOPIC......zt");
                    break;
                case 99:
                    // String.valueOf keeps a null message from throwing, and the toast then shows
                    // "null".
                    ToastUtil.showShortToast(getActivity(), String.valueOf(msg.obj));
                    break;
            }
        }
    };
}
