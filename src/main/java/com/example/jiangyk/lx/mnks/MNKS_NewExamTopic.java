/*
 * Runs a timed mock exam as a fragment. It fetches the paper's question groups from the server in
 * windows of pageSize groups and shows each group as a ViewPager page; each page's view is the
 * decor view of an embedded MNKS_NewExamTopic_Details activity. The next window loads as the user
 * nears the end of what is loaded. Network callbacks pass their results to Handlers, which build
 * pages, switch the collect and uncollect buttons, or start another fetch. The answer-card dialog
 * can jump to any group, first asking the server where a group sits if it is not loaded yet.
 * Submitting, by button or by broadcast, opens the result screen with the host timer's time.
 */
package com.example.jiangyk.lx.mnks;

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
import android.widget.Toast;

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
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.bean.OptionsBean;
import com.example.jiangyk.lx.bean.TopicBean;
import com.example.jiangyk.lx.bean.TopicGroupBean;
import com.example.jiangyk.lx.bean.TopicTypeBean;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.mnks.bean.MNKS_ExamBean;
import com.example.jiangyk.lx.mnks.bean.MNKS_JuanBean;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.ApplicationGlobal;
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
 * The host activity must implement CustomListener4Fragment and carry a MNKS_JuanBean extra under
 * the key "juan". startNum, endNum, exam_id and paper_id together decide which window of which
 * exam the next request asks for.
 */
@SuppressLint("ValidFragment")
public class MNKS_NewExamTopic extends RootBaseFragment implements View.OnClickListener{
    /**
     * Host activity seen through its listener interface; it supplies the exam timer through
     * startTimer and stopTimer.
     */
    private CustomListener4Fragment customListener4Fragment;
    private LoadingDialog loadDialog;
    private FragmentHelper fh;
    /**
     * Hosts one embedded activity per question group; each is started under its page index as id,
     * and its decor view becomes the ViewPager page.
     */
    LocalActivityManager manager = null;
    RootBaseAlertDialog alertDialog;
    /**
     * Kept in a field so the button listeners created with the dialog can dismiss it.
     */
    RootBaseDialog rootBaseDialog;
    /**
     * Timer returned by the host in onActivityCreated; its current time is sent to the result
     * screen.
     */
    private TimerHelper th;

    /**
     * 话题总题组数
     **/
    private int topicGroupCount = 0;
    /**
     * 话题总题目数量
     **/
    private int topicCount = 0;
    /**
     * 每次查询的题组数量
     **/
    private int pageSize = 10;
    /**
     * 开始查询位置
     **/
    private int startNum = 0;
    /**
     * 结束查询位置
     **/
    private int endNum = pageSize;
    /**
     * 试卷标识，默认为-1，首次查询后赋值
     **/
    private int paper_id = -1;
    /**
     * 模拟考试ID
     **/
    private String exam_id = "-1";
    /**
     * Question groups in page order, so a ViewPager position indexes straight into this list. The
     * fragment never adds to it itself; the same list is handed to the adapter, and each built
     * page's group goes to adapter.addItem.
     */
    List<TopicGroupBean> list;
    /**
     * Topic type names already given a heading alert; the alert stays on the first group of each
     * type, even when later windows bring more groups of that type.
     */
    Map<String, Boolean> typeMap;
    /**
     * Created on the first successful load and kept across windows; it carries the exam id and, at
     * submit time, the full group list to the result screen.
     */
    MNKS_ExamBean examBean;
    /**
     * 卷属性实体
     */
    MNKS_JuanBean juan;
    /**
     * ViewPager的页面View
     */
    List<View> viewList;
    /**
     * Adapter built on viewList and list; pages are appended through addItem in mHandler_topic.
     */
    ZJLX_Topic_Adapter adapter;
    /**
     * Takes the FragmentHelper from the caller, so the fragment is built with this constructor
     * rather than the empty one.
     */
    @SuppressLint("ValidFragment")
    public MNKS_NewExamTopic (FragmentHelper fh) {
        super();
        this.fh = fh;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Casts the activity to CustomListener4Fragment before the superclass attaches; a host without
     * that interface fails here with a ClassCastException.
     */
    @Override
    public void onAttach(Activity a) {
        try{
            customListener4Fragment = (CustomListener4Fragment)a;
        }catch(Exception e){
            throw new ClassCastException(a.toString() + "must implement mbtnListener");
        }
        super.onAttach(a);
    }

    /**
     * Inflates with no parent. The views are then looked up through the activity in initUI, which
     * works only once this layout is attached, so that lookup waits for onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mnks_newexam_topic, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: the dialog and activity manager exist before any page is built;
        // initUI runs before the ViewPager gets its adapter; the lists exist before the adapter
        // wraps them; and juan is read before getData, whose request uses it.
        super.onActivityCreated(savedInstanceState);
        loadDialog = new LoadingDialog(getActivity());
        manager = new LocalActivityManager(getActivity(), true);
        manager.dispatchCreate(savedInstanceState);
        // Other screens can ask for submission by sending the mnks_jiaojuan broadcast; both
        // receivers are removed in onDestroy.
        IntentFilter intentFilter = new IntentFilter("mnks_jiaojuan");
        mnks_JiaojuanBroad = new MNKS_JiaojuanBroad();
        getActivity().registerReceiver(mnks_JiaojuanBroad, intentFilter);
        IntentFilter filter = new IntentFilter("mnks_move_to_next");
        MNKS_MoveToNext = new MNKS_MoveToNext();
        getActivity().registerReceiver(MNKS_MoveToNext, filter);
        initUI();
        typeMap = new HashMap<String, Boolean>();
        list = new ArrayList<TopicGroupBean>();
        viewList = new ArrayList<View>();
        adapter = new ZJLX_Topic_Adapter(viewList, list);
        mnks_newexam_topic_ViewPager.setAdapter(adapter);
        mnks_newexam_topic_ViewPager.setOnPageChangeListener(new TopicViewPagerChangeListener());
        // The exam paper comes from the host activity's extras; a missing "juan" extra fails here,
        // before any request is sent.
        juan = (MNKS_JuanBean) getActivity().getIntent().getExtras().get("juan");
        getData();
        // The timer starts only after the first request has been queued, not after its reply.
        th = customListener4Fragment.startTimer();
    }

    private void initUI() {
        mnks_newexam_topic_ViewPager = (ViewPager) getActivity().findViewById(R.id.mnks_newexam_topic_ViewPager);
        mnks_newexam_shoucang = (FrameLayout) getActivity().findViewById(R.id.mnks_newexam_shoucang);
        mnks_newexam_shoucang.setOnClickListener(this);
        mnks_newexam_quxiaoshoucang = (FrameLayout) getActivity().findViewById(R.id.mnks_newexam_quxiaoshoucang);
        mnks_newexam_quxiaoshoucang.setOnClickListener(this);
        mnks_newexam_datika = (FrameLayout) getActivity().findViewById(R.id.mnks_newexam_datika);
        mnks_newexam_datika.setOnClickListener(this);
        mnks_newexam_jiaojuan = (FrameLayout) getActivity().findViewById(R.id.mnks_newexam_jiaojuan);
        mnks_newexam_jiaojuan.setOnClickListener(this);
    }

    /**
     * Starts the first window, from 0 to pageSize (groups 0 to 10), with exam_id still "-1".
     */
    private void getData() {
        if(ApplicationGlobal.isDebug){
            getDataFromServer();
        }else{
            getDataFromServer();
        }
    }

    /**
     * Moves the window forward by one page size before fetching. Example: from start 0 and end 10
     * it becomes start 10 and end 20.
     */
    private void loadMoreTopic(){
        startNum = endNum;
        endNum = startNum + pageSize;
        getDataFromServer();
    }

    /**
     * Posts the current window and exam id on the shared thread pool. On success it parses the
     * reply into types, groups, topics and options and sends the type list to mHandler_topic,
     * which builds the pages. A parse error is only printed, so no pages are added.
     */
    private void getDataFromServer(){
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        // With no logged-in user, both the session id and the user id go as empty strings.
        parameterList.add(new RequestParameter("login_id", MyApplication.userInfo ==null?"":MyApplication.userInfo.getSessionID()));
        parameterList.add(new RequestParameter("zy_id", MyApplication.profession_id));
        parameterList.add(new RequestParameter("yh_id", MyApplication.userInfo ==null?"":MyApplication.userInfo.getYh_id()));
        parameterList.add(new RequestParameter("juan_id", juan.getJuanID()));
        parameterList.add(new RequestParameter("menu_id", juan.getMenuID()));
        parameterList.add(new RequestParameter("start", startNum+""));
        parameterList.add(new RequestParameter("end", endNum+""));
        // "-1" on the first request; every later request sends the exam_id the server returned, so
        // all windows belong to the same exam.
        parameterList.add(new RequestParameter("exam_id", exam_id));
        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_MNKS_CreateNewExam, parameterList, new RequestResultCallback() {
            @Override
            public void onSuccess(String info) {
                System.out.println("MNKS--------->"+info);
                if(null != info && !"".equals(info)){
                    try {
                        if(examBean == null){
                            examBean = new MNKS_ExamBean();
                        }
                        List<TopicTypeBean> typeList = new ArrayList<TopicTypeBean>();
                        JSONObject json = new JSONObject(info);
                        System.out.println("MNKSjson--------->"+json);
                        topicGroupCount = json.getInt("count");
                        topicCount = json.getInt("topiccount");
                        // paper_id is taken from the first reply only and kept for the group-index
                        // lookups.
                        if(paper_id == -1)
                        paper_id = json.getInt("paper_id");
                        exam_id = json.getString("exam_id");
                        examBean.setExamID(json.getString("exam_id"));
                        System.out.println("exam_id--------->"+exam_id);
                        JSONArray jsonArray = (JSONArray) json.get("topiclist");
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            TopicTypeBean type = new TopicTypeBean();
                            type.setType(jsonObject.getString("topictype"));
                            type.setMultiple(jsonObject.getBoolean("multiple"));
                            List<TopicGroupBean> groupList = new ArrayList<TopicGroupBean>();
                            JSONArray groupArray = jsonObject.getJSONArray("list");
                            for(int j=0;j<groupArray.length();j++){
                                JSONObject groupObject = (JSONObject) groupArray.get(j);
                                TopicGroupBean group = new TopicGroupBean();
                                group.setTopicType(type.getType());
                                group.setTMZ_ID(groupObject.getString("groupid"));
                                group.setGroupMS(groupObject.getString("tmz_ms"));
                                group.setSC_ID(groupObject.getString("storTopic_id"));
                                group.setXJ_ID(groupObject.getString("menu_id"));
                                List<TopicBean> topicList = new ArrayList<TopicBean>();
                                JSONArray topicArray = groupObject.getJSONArray("topics");
                                for(int k=0;k<topicArray.length();k++){
                                    JSONObject topicObject = (JSONObject) topicArray.get(k);
                                    TopicBean topic = new TopicBean();
                                    topic.setTM_ID(topicObject.getString("TM_ID"));
                                    topic.setTMZ_ID(topicObject.getString("TMZ_ID"));
                                    // Numbers topics with the running topicIndex field, which
                                    // counts on across windows, so the first topic of the second
                                    // window continues where the first window stopped.
                                    topic.setTM_SNXH(topicIndex+"");
                                    topicIndex++;
                                    topic.setTM_TG(topicObject.getString("TM_TG"));
                                    topic.setORDER(topicObject.getString("ORDER"));
                                    topic.setIS_DTP(topicObject.getString("IS_DTP"));
                                    topic.setTM_JX(topicObject.getString("TM_JX"));
                                    topic.setTM_ZW(topicObject.getString("TM_ZW"));
                                    topic.setTM_RIGHT_XXID(topicObject.getString("TM_RIGHT_XXID"));
                                    topic.setXJ_ID(topicObject.getString("MENU_ID"));
                                    List<OptionsBean> optionsList = new ArrayList<OptionsBean>();
                                    JSONArray optionsArray = topicObject.getJSONArray("optionsList");
                                    for(int n=0;n<optionsArray.length();n++){
                                        JSONObject optionsObject = (JSONObject) optionsArray.get(n);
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
                            type.setGroup(groupList);
                            typeList.add(type);
                        }
                        // Marks the first group of each topic type with an alert showing the type
                        // name. Example: a first window holding single-choice groups puts "false"
                        // into typeMap, flags group 0, then stores true; a later window of the
                        // same type finds true and adds no alert.
                        for(int i=0;i<typeList.size();i++){
                            if(typeMap.get(typeList.get(i).getType()) == null)
                            typeMap.put(typeList.get(i).getType(), false);
                            for(int j=0;j<typeList.get(i).getGroup().size();j++){
                            	if(j == 0 && (!typeMap.get(typeList.get(i).getType())))
                                {
                            		typeList.get(i).getGroup().get(j).setAlert(true);
                                    typeList.get(i).getGroup().get(j).setAlertContent(typeList.get(i).getType());
                                    typeMap.put(typeList.get(i).getType(), true);
                                }
                            }
                        }
                        // The pages are built in mHandler_topic, not in this callback, so the
                        // views are created on the handler's thread.
                        Message message = new Message();
                        message.what = 1;
                        message.obj = typeList;
                        mHandler_topic.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFail(Exception error) {
                error.printStackTrace();
                // On failure the window collapses to start equals end. Example: start 10, end 20
                // becomes end 10, so the next page change that reaches the threshold calls
                // loadMoreTopic again and asks for 10 to 20 once more.
                endNum = startNum;
            }
        });
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        // Each request is also put on the BaseRequest list of requests.
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }
    /**
     * 交卷
     */
    private void submitExam() {
        // Nothing to submit until at least one group has loaded.
        if (list.isEmpty()) {
            return;
        }
        // A topic counts as unanswered while its chosen option is the empty string. Direct
        // submission also needs every group of the paper loaded, checked by comparing list.size()
        // with topicGroupCount.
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
            // Anything incomplete asks for confirmation first; the first listener submits anyway
            // and the second only closes the dialog.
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
     * 为加载到的题组创建页面
     */
    Handler mHandler_topic = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // A reply arriving after the fragment has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }
            @SuppressWarnings("unchecked")
            List<TopicTypeBean> zjlx = (List<TopicTypeBean>) msg.obj;
            for (int h = 0; h < zjlx.size(); h++) {
                for (int w = 0; w < zjlx.get(h).getGroup().size(); w++) {
                    Intent intent = new Intent(getActivity() , MNKS_NewExamTopic_Details.class);
                    intent.putExtra("topic", (Serializable) zjlx.get(h).getGroup().get(w));
                    intent.putExtra("examID", examBean.getExamID());
                    // Only the page of the paper's last group shows the submit button. Example:
                    // with topicGroupCount 25, the page with viewIndex 24 gets true and every
                    // other page false.
                    if(viewIndex == topicGroupCount-1){
                        intent.putExtra("showJiaojuan", true);
                    }else{
                        intent.putExtra("showJiaojuan", false);
                    }
                    // The id is the page index as a string, so each group gets its own embedded
                    // activity.
                    View v = manager.startActivity(viewIndex+"", intent).getDecorView();
                    adapter.addItem(v, zjlx.get(h).getGroup().get(w));
                    viewIndex++;
                    if (isFirstLoad) {
                        if(zjlx.get(0).getGroup() != null && zjlx.get(0).getGroup().size() > 0){
                            // An SC_ID of "-1" means the group is not collected, so the collect
                            // button shows; any other value is a saved record id, so the uncollect
                            // button shows.
                            if (!zjlx.get(0).getGroup().get(0).getSC_ID().equals("-1")) {
                                mnks_newexam_shoucang.setVisibility(View.GONE);
                                mnks_newexam_quxiaoshoucang.setVisibility(View.VISIBLE);
                            } else {
                                mnks_newexam_shoucang.setVisibility(View.VISIBLE);
                                mnks_newexam_quxiaoshoucang.setVisibility(View.GONE);
                            }
                        }
                        isFirstLoad = false;
                    }
                }
            }
            adapter.notifyDataSetChanged();
            // changeIndex is set when the answer card asked for a group that was not loaded yet;
            // once its window is in, the pager jumps there and the pending jump is cleared.
            if(changeIndex != -1){
                mnks_newexam_topic_ViewPager.setCurrentItem(changeIndex);
                changeIndex = -1;
            }
            if(loadDialog != null){
                loadDialog.dismiss();
            }
            super.handleMessage(msg);
        }

    };
    /**
     * 打开考试结果页面
     */
    private void openResultActivity() {
        // The cast holds because list is always the ArrayList created in onActivityCreated.
        examBean.setTopicGroupList((ArrayList<TopicGroupBean>) list);
        Intent intent = new Intent();
        intent.putExtra("topicCount", topicCount);
        intent.putExtra("examBean", examBean);
        intent.putExtra("time", th.getNowTime());
        intent.putExtra("paper_id", paper_id);
        intent.setClass(getActivity(), MNKS_ResultContainer.class);
        getActivity().startActivity(intent);
    }

    private ViewPager mnks_newexam_topic_ViewPager;
    /**
     * 收藏按钮
     **/
    private FrameLayout mnks_newexam_shoucang;
    /**
     * 取消收藏按钮
     **/
    private FrameLayout mnks_newexam_quxiaoshoucang;
    /**
     * 答题卡
     **/
    private FrameLayout mnks_newexam_datika;
    /**
     * 交卷按钮
     **/
    private FrameLayout mnks_newexam_jiaojuan;
    /**
     * These previous and next buttons are never looked up or given a listener in this class.
     */
    private FrameLayout mnks_newexam_lastTopic;
    private FrameLayout mnks_newexam_nextTopic;

    /**
     * Collect, uncollect and the answer card all act on the group at the pager's current position,
     * which equals its index in list.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mnks_newexam_shoucang:
                int index = mnks_newexam_topic_ViewPager.getCurrentItem();
                collectTopic(list.get(index).getXJ_ID(),list.get(index).getTMZ_ID());
                break;
            case R.id.mnks_newexam_quxiaoshoucang:
                int index1 = mnks_newexam_topic_ViewPager.getCurrentItem();
                unCollectTopic(list.get(index1).getSC_ID());
                break;
            case R.id.mnks_newexam_datika:
                // The answer card is created once and refilled with the current list, the jump
                // handler and the topic count each time it opens.
                if(datika == null){
                    datika = new MNKS_Datika(getActivity());
                }
                datika.setdd(list, mHandler,topicCount);
                datika.showDialog();
                break;
            case R.id.mnks_newexam_jiaojuan:
                submitExam();
                break;
            default:
                break;
        }
    }
    /**
     * Message codes: 1 is collected (obj holds the new record id), 2 is uncollected, 99 is collect
     * failed, 98 is uncollect failed, 97 is group lookup failed, and 94 fetches the current window.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // The returned record id goes on the group shown when the reply is handled,
                    // and the buttons switch to the uncollect state.
                    list.get(mnks_newexam_topic_ViewPager.getCurrentItem()).setSC_ID(msg.obj.toString());
                    mnks_newexam_shoucang.setVisibility(View.GONE);
                    mnks_newexam_quxiaoshoucang.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    list.get(mnks_newexam_topic_ViewPager.getCurrentItem()).setSC_ID("-1");
                    mnks_newexam_shoucang.setVisibility(View.VISIBLE);
                    mnks_newexam_quxiaoshoucang.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "取消收藏", Toast.LENGTH_SHORT).show();
                    break;
                case 99:
                    Toast.makeText(getActivity(), "收藏失败", Toast.LENGTH_SHORT).show();
                    break;
                case 98:
                    Toast.makeText(getActivity(), "取消收藏失败", Toast.LENGTH_SHORT).show();
                    break;
                case 97:
                    Toast.makeText(getActivity(), "跳转失败", Toast.LENGTH_SHORT).show();
                    break;
                // Sent by getGroupIndexByTopicIndex after it has set startNum, endNum and
                // changeIndex, so this fetch covers the group to jump to.
                case 94:
                    getDataFromServer();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 收藏话题
     *
     * @param xj_id
     * @param topictg_id
     */
    private void collectTopic(String xj_id, String topictg_id) {
    	if(MyApplication.userInfo == null){
            rootBaseDialog = new RootBaseDialog("友情提示", "登录后才可以收藏，是否现在登录？", new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    rootBaseDialog.dismiss();
                    Intent intent =new Intent(getActivity(), Login.class);
                    startActivityForResult(intent, 100);
                }
            }, new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                    rootBaseDialog.dismiss();
                }
            });
            rootBaseDialog.setCancelable(true);
            rootBaseDialog.show(getChildFragmentManager(), "upgrade");
        }else{
            loadDialog.setText("处理中");
            loadDialog.show();
            List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
            parameterList.add(new RequestParameter("storageTopic.MENU_ID", xj_id));
            parameterList.add(new RequestParameter("storageTopic.TOPICGROUP_ID", topictg_id));
            parameterList.add(new RequestParameter("storageTopic.YH_ID", MyApplication.userInfo.getYh_id()));
            parameterList.add(new RequestParameter("storageTopic.ZY_ID", MyApplication.profession_id));
            AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_ZJLX_CollectZJLX, parameterList, new RequestResultCallback() {
                @Override
                public void onSuccess(String info) {
                    try {
                        if(loadDialog != null){
                            loadDialog.dismiss();
                        }
                        if (info != null && !"".equals(info)) {
                            JSONObject json = new JSONObject(info);
                            boolean success = json.getBoolean("success");
                            String storTopic_id = json.getString("storagetopicid");
                            if (success) {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = storTopic_id;
                                handler.sendMessage(message);
                            } else {
                                handler.sendEmptyMessage(99);
                            }
                        }
                    } catch (Exception e) {
                        handler.sendEmptyMessage(99);
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFail(Exception error) {
                    error.printStackTrace();
                    if(loadDialog != null){
                        loadDialog.dismiss();
                    }
                    handler.sendEmptyMessage(99);
                }
            });
            DefaultThreadPool.getInstance().execute(asyncHttpPost);
            BaseRequest.getBaseRequests().add(asyncHttpPost);
        }

    }

    /**
     * 取消收藏
     *
     * @param storTopic_id
     */
    private void unCollectTopic(String storTopic_id) {
        loadDialog.setText("处理中");
        loadDialog.show();
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("storTopic_id", storTopic_id));
        parameterList.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_ZJLX_unCollectZJLX, parameterList, new RequestResultCallback() {
            @Override
            public void onSuccess(String info) {
                try {
                    if(loadDialog != null){
                        loadDialog.dismiss();
                    }
                    if (info != null && !"".equals(info)) {
                        JSONObject json = new JSONObject(info);
                        boolean success = json.getBoolean("success");
                        if (success) {
                            handler.sendEmptyMessage(2);
                        } else {
                            handler.sendEmptyMessage(98);
                        }
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(98);
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail(Exception error) {
                error.printStackTrace();
                if(loadDialog != null){
                    loadDialog.dismiss();
                }
                handler.sendEmptyMessage(98);
            }
        });
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);

    }

    @Override
    public void onDestroy() {
        // Removes both receivers registered in onActivityCreated, stops the host timer, and
        // destroys the embedded page activities, telling them whether the activity is finishing.
        super.onDestroy();
        if (mnks_JiaojuanBroad != null) {
            getActivity().unregisterReceiver(mnks_JiaojuanBroad);
        }
        if (MNKS_MoveToNext != null) {
            getActivity().unregisterReceiver(MNKS_MoveToNext);
        }
        customListener4Fragment.stopTimer();
        if (manager != null) {
            manager.dispatchDestroy(getActivity().isFinishing());
        }
        System.out.println("MNKS_NewExamTopic--------->onDestroy");
    }
    /**
     * viewPager换页监听器
     *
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
            if (!list.get(in).getSC_ID().equals("-1")) {
                mnks_newexam_shoucang.setVisibility(View.GONE);
                mnks_newexam_quxiaoshoucang.setVisibility(View.VISIBLE);
            } else {
                mnks_newexam_shoucang.setVisibility(View.VISIBLE);
                mnks_newexam_quxiaoshoucang.setVisibility(View.GONE);
            }
            // Further windows load only for the login auth type. The trigger needs the selected
            // page within two of endNum and fewer groups loaded than the paper has. Example: with
            // end 10, selecting page 8 gives 10 - 8 = 2 and loads 10 to 20. Page 9 then gives 20 -
            // 9 = 11, so no second request follows.
            if(GetAuth.authType == (GetAuth.Auth.LOGIN_AUTH)){
                if((endNum - in) <= 2 && mnks_newexam_topic_ViewPager.getChildCount()<=list.size() && list.size()<topicGroupCount){
                    loadMoreTopic();
                }
            }
        }

    }
    /**
     * Page to jump to once a pending window arrives; -1 means no jump is pending.
     */
    int changeIndex = -1;
    /**
     * Number of pages built so far; also the id of the next embedded activity and the index
     * checked for the last-group submit button.
     */
    int viewIndex = 0;
    private boolean isFirstLoad = true;
    private boolean isAuth = true;
    /**
     * 答题卡
     */
    private MNKS_Datika datika;
    /**
     * Receives mnks_move_to_next and moves the pager one page forward.
     */
    private MNKS_MoveToNext MNKS_MoveToNext;

    class MNKS_MoveToNext extends BroadcastReceiver{
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // Past the last loaded page the current item stays where it is.
            mnks_newexam_topic_ViewPager.setCurrentItem(mnks_newexam_topic_ViewPager.getCurrentItem()+1);
        }
    }
    /**
     * 交卷接受广播
     */
    private MNKS_JiaojuanBroad mnks_JiaojuanBroad;

    /**
     * Receives mnks_jiaojuan and runs the same submit check as the submit button.
     */
    class MNKS_JiaojuanBroad extends BroadcastReceiver{
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            submitExam();
        }
    }
    /**
     * Jump requests from the answer card. what is the target page, or -1 when that group is not
     * loaded, in which case arg1 holds the topic's number for the server lookup. The card is
     * closed in both cases.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            changeIndex = msg.what;
            datika.dismiss();
            if(msg.what == -1){
                // 题组未加载时先向服务器查询题目所在的题组位置
                getGroupIndexByTopicIndex(msg.arg1);
            }else{
                mnks_newexam_topic_ViewPager.setCurrentItem(msg.what);
                changeIndex = -1;
            }
        };
    };
    /**
     * Running topic number given to each parsed topic; starts at 1 and is never reset.
     */
    private int topicIndex = 1;

    /**
     * The parameter hides the field of the same name. Asks the server which group holds the given
     * topic of this paper. The reply's groupIndex is treated as 1-based: the page to jump to is
     * groupIndex - 1.
     */
    private void getGroupIndexByTopicIndex(int topicIndex) {
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("topicIndex", topicIndex+""));
        parameterList.add(new RequestParameter("paper_id", paper_id+""));
        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_MNKS_getGroupIndexBy,parameterList, new
                RequestResultCallback() {
            @Override
            public void onSuccess(String info) {
                try {
                    if(loadDialog != null){
                        loadDialog.dismiss();
                    }
                    if (info != null && !"".equals(info)) {
                        JSONObject json = new JSONObject(info);
                        changeIndex = json.getInt("groupIndex");
                        // The next fetch continues right after the loaded groups and reaches past
                        // the target, so pages stay contiguous and page indices still match list.
                        // Example: with 0 to 10 loaded and groupIndex 23, start becomes 10, end
                        // becomes 23 - 3 + 10 = 30, and changeIndex becomes 22.
                        startNum = endNum;
                        // When groupIndex is an exact multiple of ten, the end is simply ten past
                        // it. Example: groupIndex 20 gives end 30 and changeIndex 19.
                        if(changeIndex%10 == 0){
                            endNum = changeIndex+10;
                        }else{
                            endNum = changeIndex - changeIndex%pageSize + pageSize;
                        }
                    changeIndex = changeIndex-1;
                    handler.sendEmptyMessage(94);
                    }
                } catch (Exception e) {
                    // A failed lookup leaves changeIndex at the -1 set by mHandler, so no jump
                    // stays pending.
                    handler.sendEmptyMessage(97);
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail(Exception error) {
                error.printStackTrace();
                handler.sendEmptyMessage(97);
            }
        });
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }
}
