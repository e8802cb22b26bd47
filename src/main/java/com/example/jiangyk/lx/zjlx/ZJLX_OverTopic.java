/*
 * Loads the topic groups of one section from the server and shows each group as a ViewPager page,
 * where each page is the decor view of a ZJLX_OverTopic_Details activity run inside this fragment
 * by a LocalActivityManager. onActivityCreated starts the request, and the parsed groups come back
 * through mHandler, which appends pages to an adapter that shares the list and viewList fields, so
 * the same index in list is the group on screen. Two buttons collect or uncollect that group
 * through server calls whose replies go through handler, which rewrites the group's SC_ID and
 * swaps the buttons. A third button leaves for practice, either by popping back or by adding
 * ZJLX_Topic.
 */
package com.example.jiangyk.lx.zjlx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.CustomListener4Fragment;
import com.example.jiangyk.lx._other.FragmentExitListener;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseAlertDialog;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.bean.FXBJ_Minutia;
import com.example.jiangyk.lx.bean.OptionsBean;
import com.example.jiangyk.lx.bean.TopicBean;
import com.example.jiangyk.lx.bean.TopicGroupBean;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.ApplicationGlobal;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 章节联系历年真题
 */

@SuppressLint("ValidFragment")
public class ZJLX_OverTopic extends RootBaseFragment implements View.OnClickListener,FragmentExitListener {
    /**
     * Fragment stack helper handed in by the caller; only the start button uses it, to pop this
     * fragment or to add ZJLX_Topic.
     */
    FragmentHelper fh; //fragment操作类

    private ViewPager zjlx_overtopic_note_ViewPager;
    private FrameLayout zjlx_overtopic_shoucang;
    private FrameLayout zjlx_overtopic_quxiaoshoucang;
    private FrameLayout zjlx_overtopic_startlx; //开始做题

    /**
     * Page views for the pager; the adapter receives this same list object and appends to it, so
     * nothing here fills it directly.
     */
    List<View> viewList;
    /**
     * One group per page, kept index for index with viewList by adapter.addItem. An SC_ID of "-1"
     * marks a group that is not collected; any other value is the collection record id that
     * unCollectNote sends back.
     */
    List<TopicGroupBean> list; //題組集合类
    /**
     * Section whose XJ_ID is posted as xj_id when loading, and which is passed on to ZJLX_Topic.
     */
    FXBJ_Minutia minutia;//分析报告小节对象
    ZJLX_OverTopic_Adapter adapter;
    /**
     * Hosts the detail activities whose decor views become the pages; built in onActivityCreated
     * and destroyed with the fragment.
     */
    LocalActivityManager manager = null;
    /**
     * Decides the start button: true pops back to the caller, false adds a new ZJLX_Topic.
     */
    private boolean isStartFromZJLX = false;
    /**
     * Running number given to each parsed topic as TM_SNXH; it starts at 1 and this class never
     * resets it, so numbering runs on across groups, e.g. groups of 2 and 3 topics get 1, 2 and
     * then 3, 4, 5.
     */
    private int topicIndex = 1;
    /**
     * True until the first successful reply, so the buttons are set from page 0 only once.
     */
    private boolean isFirstLoad = true;
    private LoadingDialog loadDialog;

    private Fragment frg;

    /**
     * The lint check for a fragment constructor with arguments is suppressed; the three values are
     * only stored in fields.
     */
    @SuppressLint("ValidFragment")
    public ZJLX_OverTopic(FragmentHelper fh, FXBJ_Minutia minutia, boolean isStartFromZJLX){
        this.fh = fh;
        this.minutia = minutia;
        this.isStartFromZJLX = isStartFromZJLX;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    private CustomListener4Fragment customListener4Fragment;
    private FragmentExitListener fragmentExitListener;
    /**
     * The host activity must implement both CustomListener4Fragment and FragmentExitListener; if
     * either cast fails, a ClassCastException stops the attach before super.onAttach runs.
     */
    @Override
    public void onAttach(Activity activity) {
        try {
            customListener4Fragment = (CustomListener4Fragment) activity;
            fragmentExitListener = (FragmentExitListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString()
                    + "must implement mbtnListener");
        }
        super.onAttach(activity);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent; the fragment manager attaches the returned view to the
        // container afterward.
        return inflater.inflate(R.layout.zjlx_overtopic, null);
    }

    /**
     * Order matters: the dialog and manager must exist before getData shows the dialog and
     * mHandler starts activities. list, viewList and the adapter are built after the request
     * starts, which works because the reply reaches mHandler through the message queue of the
     * thread that built the fragment, so when that is the main thread it cannot run before this
     * method returns.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadDialog=new LoadingDialog(getActivity());
        // The second argument true lets only one embedded activity be resumed at a time.
        manager = new LocalActivityManager(getActivity(), true);
        // Passing the saved state lets the manager restore state for its embedded activities.
        manager.dispatchCreate(savedInstanceState);
        initUI(); //初始化界面
        getData();
        list = new ArrayList<TopicGroupBean>();
        viewList = new ArrayList<View>();
        adapter = new ZJLX_OverTopic_Adapter(viewList,list);
        zjlx_overtopic_note_ViewPager.setAdapter(adapter);
        zjlx_overtopic_note_ViewPager.setOnPageChangeListener(new NoteViewPagerChangeListener());
    }

    /**
     * 初始化界面
     */
    private void initUI(){
        zjlx_overtopic_note_ViewPager = (ViewPager) getActivity().findViewById(R.id.zjlx_overtopic_note_ViewPager);
        zjlx_overtopic_shoucang = (FrameLayout) getActivity().findViewById(R.id.zjlx_overtopic_note_shoucang);
        zjlx_overtopic_shoucang.setOnClickListener(this);
        zjlx_overtopic_quxiaoshoucang=(FrameLayout) getActivity().findViewById(R.id.zjlx_overtopic_note_quxiaoshoucang);
        zjlx_overtopic_quxiaoshoucang.setOnClickListener(this);
        zjlx_overtopic_startlx=(FrameLayout) getActivity().findViewById(R.id.zjlx_overtopic_note_startlx);
        zjlx_overtopic_startlx.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * 判断是否是调试模式，获取要显示的题组
     */
    private void  getData() {
        // Both branches call getDataFromServer, so the debug flag does not change what is loaded.
        if (ApplicationGlobal.isDebug) {
            getDataFromServer();
        } else {
            getDataFromServer();
        }
    }
    /**
     * Handles the replies of collectNote and unCollectNote: 1 and 2 are their successes, 99 and 98
     * their failures, 3 does nothing and 4 only shows a toast. Messages that arrive after the
     * fragment has left its activity are dropped.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    //收藏成功
                    list.get(zjlx_overtopic_note_ViewPager.getCurrentItem()).setSC_ID(msg.obj.toString());
                    zjlx_overtopic_shoucang.setVisibility(View.GONE);
                    zjlx_overtopic_quxiaoshoucang.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(),"收藏成功", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    //取消收藏
                    list.get(zjlx_overtopic_note_ViewPager.getCurrentItem()).setSC_ID("-1");
                    zjlx_overtopic_shoucang.setVisibility(View.VISIBLE);
                    zjlx_overtopic_quxiaoshoucang.setVisibility(View.GONE);
                    Toast.makeText(getActivity(),"取消收藏成功", Toast.LENGTH_SHORT).show();
                    break;
                case 99:
                    //收藏失败
                    Toast.makeText(getActivity(),"收藏失败", Toast.LENGTH_SHORT).show();


                    break;
                case 98:
                    //取消收藏失败
                    Toast.makeText(getActivity(),"取消收藏失败", Toast.LENGTH_SHORT).show();
                    break;
                case 3:

                    break;
                case 4:
                    Toast.makeText(getActivity(),"更新自定义笔记成功", Toast.LENGTH_SHORT).show();
                    break;

            }
        };
    };
    /**
     * Message 1 brings the parsed groups in obj; any other message is a failed load. Each call
     * appends pages, it does not replace them.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            // getDataFromServer sends 2 on a network or parse failure, and no pages are added
            // then.
            if (msg.what != 1) {
                loadDialog.dismiss();
                Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                return;
            }
            List<TopicGroupBean> list_temp = (List<TopicGroupBean>) msg.obj;
            // ViewPager calls onPageSelected only when the page changes, not for the first page
            // shown, so page 0's buttons are set here from its SC_ID.
            if (isFirstLoad) {
                if (list_temp != null && list_temp.size() > 0) {
                    if (!list_temp.get(0).getSC_ID().equals("-1")) {
                        //说明此页面的第一个题组是已经被收藏过的
                        zjlx_overtopic_shoucang.setVisibility(View.GONE);
                        zjlx_overtopic_quxiaoshoucang.setVisibility(View.VISIBLE);
                    } else {
                        //说明此页面的第一个题组没有没被收藏过的
                        zjlx_overtopic_shoucang.setVisibility(View.VISIBLE);
                        zjlx_overtopic_quxiaoshoucang.setVisibility(View.GONE);
                    }
                }
            }
            // Each group runs one ZJLX_OverTopic_Details activity with the group as a Serializable
            // extra, under the id of its index in this batch (0, 1, 2, ...), and that activity's
            // window decor view becomes the page.
            for (int i = 0; i < list_temp.size(); i++) {
                //添加View
                Intent intent = new Intent(getActivity(),
                        ZJLX_OverTopic_Details.class);
                intent.putExtra("topic", (Serializable) list_temp.get(i));

                View v = manager.startActivity(i + "", intent)
                        .getDecorView();
                // Appends to both shared lists in one step, keeping list and viewList aligned with
                // pager positions.
                adapter.addItem(v, list_temp.get(i));

            }
            adapter.notifyDataSetChanged();
            if (isFirstLoad) {
                isFirstLoad = false;
            }
           // The loading dialog from getDataFromServer is closed only in this handler.
           if (loadDialog!=null){
               loadDialog.dismiss();
           }
            super.handleMessage(msg);
        };
    };


    /**
     * 请求服务器接口获取数据
     */
    private void getDataFromServer() {
        loadDialog.setText("正在加载");
        loadDialog.show();
        List<RequestParameter> mPostData = new ArrayList<RequestParameter>();
        mPostData.add(new RequestParameter("xj_id", minutia.getXJ_ID()));
        // Stays empty when no user is logged in, and the request is still sent.
        String yh_id = "";
        if (MyApplication.userInfo != null) {

            yh_id = MyApplication.userInfo.getYh_id();
        }
        mPostData.add(new RequestParameter("yh_id", yh_id));
        AsyncHttpPost networkTask = new AsyncHttpPost(
                InterfaceUrl.URL_ZJLX_overTopic, mPostData,
                new RequestResultCallback() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            List<TopicGroupBean> list_temp = new ArrayList<TopicGroupBean>();
                            // This local JSONArray hides the list field inside this method. The
                            // reply is an array of groups, each with its topics under
                            // overyearsTopicVOs and each topic with its options.
                            JSONArray list = new JSONArray(result);
                            // Any missing key or wrong type throws. The whole response is then
                            // dropped and mHandler hears of a failed load.
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject json_tmz = list.getJSONObject(i);

                                TopicGroupBean groupBean = new TopicGroupBean();

                                groupBean.setTopicType(json_tmz.getString("tx_ms"));
                                groupBean.setGroupMS(json_tmz.getString("tmz_ms"));
                                // The group's id becomes SC_ID, which the pager treats as
                                // collected unless it equals "-1".
                                groupBean.setSC_ID(json_tmz.getString("id"));
                                groupBean.setXJ_ID("zt_minutia");
                                groupBean.setZJ_ID("zt_chapter");
                                groupBean.setTMZ_ID(json_tmz
                                        .getString("overtopicgroup_id"));
                                List<TopicBean> topicList = new ArrayList<TopicBean>();
                                JSONArray topicJsonList = json_tmz
                                        .getJSONArray("overyearsTopicVOs");
                                for (int j = 0; j < topicJsonList.length(); j++) {
                                    JSONObject json_tm = topicJsonList
                                            .getJSONObject(j);

                                    TopicBean topic = new TopicBean();

                                    topic.setTM_ID(json_tm.getString("zt_id"));
                                    topic.setTM_TG(json_tm.getString("zt_tg"));
                                    topic.setTM_RIGHT_XXID(json_tm.getString("right_xxid"));
                                    topic.setORDER(json_tm.getString("order"));
                                    // The number is set before the increment, so the first topic
                                    // gets 1.
                                    topic.setTM_SNXH(topicIndex + "");
                                    topicIndex++;
                                    topic.setTM_JX(json_tm.getString("zt_jx"));
                                    List<OptionsBean> options_list = new ArrayList<OptionsBean>();
                                    JSONArray options_json_list = json_tm
                                            .getJSONArray("options");
                                    for (int k = 0; k < options_json_list
                                            .length(); k++) {
                                        JSONObject options_json = options_json_list
                                                .getJSONObject(k);

                                        OptionsBean option = new OptionsBean();

                                        option.setTM_ID(options_json
                                                .getString("zt_id"));
                                        option.setXX_NR(options_json
                                                .getString("ztxx_nr"));
                                        option.setIS_TRUE(options_json
                                                .getString("is_true"));
                                        option.setXX_BZ(options_json
                                                .getString("ztxx_bz"));
                                        option.setXX_ID(options_json
                                                .getString("ztxx_id"));

                                        options_list.add(option);
                                    }
                                    topic.setOptionsList(options_list);

                                    topicList.add(topic);
                                }
                                groupBean.setTopicList(topicList);
                                list_temp.add(groupBean);
                            }
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = list_temp;
                            // Only a fully parsed reply is sent: what 1, with the list in obj.
                            mHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(2);
                        }
                    }

                    @Override
                    public void onFail(Exception ex) {
                        ex.printStackTrace();
                        mHandler.sendEmptyMessage(2);
                    }
                });
        // The task runs on the shared thread pool and is also added to the BaseRequest list.
        DefaultThreadPool.getInstance().execute(networkTask);
        BaseRequest.getBaseRequests().add(networkTask);
    }
    /**
     * 请求服务器接口收藏笔记
     */
    private void  collectNote(String tmz_id) {
        if (MyApplication.userInfo == null) {
            Toast.makeText(getActivity(),"登录后才可以收藏", Toast.LENGTH_SHORT).show();
            return;
        }
        loadDialog.setText("处理中");
        loadDialog.show();
        List<RequestParameter> mPostData = new ArrayList<RequestParameter>();
        mPostData.add(new RequestParameter("storageOverTopic.OVERTOPICGROUP_ID", tmz_id));
        // Without a logged-in user no request is sent, unlike getDataFromServer.
        mPostData.add(new RequestParameter("storageOverTopic.YH_ID", MyApplication.userInfo.getYh_id()));
        mPostData.add(new RequestParameter("storageOverTopic.ZY_ID", MyApplication.profession_id));
        AsyncHttpPost networkTask = new AsyncHttpPost(
                InterfaceUrl.URL_ZTZC_CollectLNZT, mPostData,
                new RequestResultCallback() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            if (loadDialog!=null){
                                loadDialog.dismiss();
                            }
                            // A null or empty body only closes the dialog, and handler gets no
                            // message.
                            if (result != null && !"".equals(result)) {
                                JSONObject json = new JSONObject(result);
                                // Both keys are read before the flag is checked, so a reply
                                // without storageOverTipicid also ends in 99 through the catch.
                                boolean flag = json.getBoolean("success");
                                String storageTopic_id = json.getString("storageOverTipicid");

                                if (flag) {
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = storageTopic_id;
                                    handler.sendMessage(msg);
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
                    public void onFail(Exception ex) {
                        ex.printStackTrace();
                        if (loadDialog!=null){
                            loadDialog.dismiss();
                        }
                        handler.sendEmptyMessage(99);
                    }
                });
        DefaultThreadPool.getInstance().execute(networkTask);
        BaseRequest.getBaseRequests().add(networkTask);
    }
    /**
     * 请求服务器接口取消收藏笔记
     */
    private void  unCollectNote(String tmz_id) {
        if (MyApplication.userInfo == null) {
            Toast.makeText(getActivity(),"登录后才可以收藏", Toast.LENGTH_SHORT).show();
            return;
        }
        loadDialog.setText("处理中");
        loadDialog.show();
        List<RequestParameter> mPostData = new ArrayList<RequestParameter>();
        mPostData.add(new RequestParameter("storOverTopic_id", tmz_id));
        mPostData.add(new RequestParameter("yh_id", MyApplication.userInfo.getYh_id()));
        AsyncHttpPost networkTask = new AsyncHttpPost(
                InterfaceUrl.URL_ZTZC_unCollectLNZT, mPostData,
                new RequestResultCallback() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            if (loadDialog!=null){
                                loadDialog.dismiss();
                            }
                            // As in collectNote, an empty body only closes the dialog.
                            if (result != null && !"".equals(result)) {
                                JSONObject json = new JSONObject(result);
                                boolean flag = json.getBoolean("success");

                                if (flag) {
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
                    public void onFail(Exception ex) {
                        ex.printStackTrace();
                        if (loadDialog!=null){
                            loadDialog.dismiss();
                        }
                        handler.sendEmptyMessage(98);
                    }
                });
        DefaultThreadPool.getInstance().execute(networkTask);
        BaseRequest.getBaseRequests().add(networkTask);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dispatchDestroy(true) finishes the activities the manager started for the pages.
        if (manager != null) {
            manager.dispatchDestroy(true);
        }
        System.out.println("onDestroy");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zjlx_overtopic_note_shoucang:
                int currentItem=zjlx_overtopic_note_ViewPager.getCurrentItem();
                collectNote(list.get(currentItem).getTMZ_ID());
                break;
            case R.id.zjlx_overtopic_note_quxiaoshoucang:
                int currentItem1=zjlx_overtopic_note_ViewPager.getCurrentItem();
                unCollectNote(list.get(currentItem1).getSC_ID());
                break;
            case R.id.zjlx_overtopic_note_startlx:
                if (isStartFromZJLX) {
                    // Returns to the fragment below, which isStartFromZJLX marks as the caller.
                    fh.pop(getFragmentManager());
                } else {
                    fh.add(R.id.content_frame, new ZJLX_Topic(fh, minutia,true), getFragmentManager());

                }
                // Sets the host's flag to true; showDialog below clears it on confirm and sets it
                // again on cancel.
                fragmentExitListener.setShowDialog(true);
                break;
            default:
                break;
        }

    }

    /**
     * Keeps the collect and uncollect buttons in step with the page now shown; only onPageSelected
     * has a body.
     */
    class NoteViewPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // One of the two buttons is visible at a time: collect when SC_ID is "-1", uncollect
            // otherwise.
            if (!list.get(arg0).getSC_ID().equals("-1")) {
                //说明此页面的题组是已经被收藏过的
                zjlx_overtopic_shoucang.setVisibility(View.GONE);
                zjlx_overtopic_quxiaoshoucang.setVisibility(View.VISIBLE);
            } else {
                //说明此页面的题组没有被收藏过
                zjlx_overtopic_shoucang.setVisibility(View.VISIBLE);
                zjlx_overtopic_quxiaoshoucang.setVisibility(View.GONE);
            }
        }
    }

    /**
     * These three FragmentExitListener methods have empty bodies in this fragment.
     */
    @Override
    public void setShowDialog(boolean isShowDialog) {

    }

    @Override
    public void onExitFragment() {

    }

    @Override
    public void setListener(FragmentExitListener listener) {

    }

    /**
     * Asks the user to confirm giving up. The first listener clears the host's flag and calls its
     * onExitFragment, the second sets the flag back to true, and both close the dialog.
     */
    @Override
    public void showDialog() {
        alertDialog = new RootBaseAlertDialog(getActivity());
        alertDialog.setdd("友情提醒", "确定放弃答题？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentExitListener.setShowDialog(false);
                fragmentExitListener.onExitFragment();
                alertDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentExitListener.setShowDialog(true);
                alertDialog.dismiss();
            }
        }, null);
        alertDialog.showDialog();
    }
    RootBaseAlertDialog alertDialog;
}
