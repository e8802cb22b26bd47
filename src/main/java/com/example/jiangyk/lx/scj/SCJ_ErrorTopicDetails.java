/*
 * Shows saved topic groups one per page in a ViewPager and lets the user move between them and
 * save or unsave the current group. Each page is the window of an embedded SCJ_Topic_Details_Item
 * activity started through a LocalActivityManager. onActivityCreated builds the manager, views and
 * adapter, then getData loads the first batch of ten groups. onPageSelected calls loadMoreTopic to
 * append the next batch when the user nears the end of what is loaded. Save and unsave requests
 * run on DefaultThreadPool, and their callbacks post numeric codes to handler, which updates
 * SC_ID, the buttons and toasts.
 */
package com.example.jiangyk.lx.scj;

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

import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.bean.TopicBean;
import com.example.jiangyk.lx.bean.TopicGroupBean;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/* 题目详情*/
@SuppressLint("ValidFragment")
public class SCJ_ErrorTopicDetails extends RootBaseFragment implements View.OnClickListener {

    private ViewPager scj_topic_ViewPager; //展示题目

    private List<TopicGroupBean> list; // 题目列表

    private FrameLayout scj_lastTopic;//上一道
    private FrameLayout scj_nextTopic;//下一道

    private FrameLayout scj_shoucang; //收藏
    private FrameLayout scj_quxiaoshoucang; //取消收藏
    private FrameLayout scj_jx;
    private FrameLayout scj_share; //分享

    /**
     * "1" sends save to collectLNZTTopic and unsave to unCollectLNZTTopic; any other value uses
     * collectTopic and unCollectTopic. unCollectTopic also posts this value as a parameter.
     */
    private String type;

    SCJ_Topic_Adapter adapter;
    /**
     * Hosts one embedded activity per loaded group. It stays null until onActivityCreated, which
     * is why each lifecycle forwarder checks it first.
     */
    LocalActivityManager manager = null;
    List<View> viewList;
    /**
     * Passed with viewList to the adapter, and getData grows both through adapter.addItem; list
     * keeps every group, while these hold only the groups loaded so far.
     */
    private List<TopicGroupBean> displayList;

    private int topicCount = 0;
    private int pageSize = 10;//每页展示多少条题目
    private int startNum = 0;//从第几道题目开始加载题目
    private int endNum = pageSize;//加载至第几道题目
    /**
     * onPageSelected compares the selected index with this value. With 10 groups loaded, selecting
     * index 8 gives 10 - 8 = 2, which starts the next batch.
     */
    private int changeCount = endNum;//已加载题目的累计数量

    private boolean isFirstLoad = true;

    /**
     * Keeps counting across batches, so numbering runs on from one group to the next: groups of 3
     * and 1 topics get numbers 1–3 and 4.
     */
    private int topicIndex = 1;//题目的下标

    @SuppressLint("ValidFragment")
    public SCJ_ErrorTopicDetails(List<TopicGroupBean> list, int size, String type) {
        this.list = list;
        this.type = type;
    }
    private LoadingDialog loadDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the fragment's lifecycle to the embedded activities so they resume, pause and
        // are destroyed together with it.
        if (manager != null)
            manager.dispatchResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (manager != null)
            manager.dispatchPause(getActivity().isFinishing());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (manager != null)
            manager.dispatchDestroy(getActivity() == null || getActivity().isFinishing());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the widgets are later found through the activity window, not
        // through this returned view.
        return inflater.inflate(R.layout.scj_topic_details, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must exist before getData, which starts every page's activity through it. The true flag
        // keeps at most one embedded activity resumed at a time.
        manager = new LocalActivityManager(getActivity(), true);
        manager.dispatchCreate(savedInstanceState);
        loadDialog = new LoadingDialog(getActivity());

        initUI();

        displayList = new ArrayList<TopicGroupBean>();
        viewList = new ArrayList<View>();
        // Starts with both lists empty; pages appear only as getData appends them.
        adapter = new SCJ_Topic_Adapter(viewList, displayList);

        scj_topic_ViewPager.setAdapter(adapter);
        scj_topic_ViewPager.setOnPageChangeListener(new TopicViewPagerChangeListener());

        if (list.get(0).getTopicList().size() > 1) {
            list.get(0).getGroupMS(); //材料
        } else {
            list.get(0).getTopicList().get(0).getTM_TG(); //图干
        }

        getData();
    }

    //初始化UI
    private void initUI() {

        // Looks the views up through the host activity, so these ids must be findable in the
        // activity's window when onActivityCreated runs.
        scj_topic_ViewPager = (ViewPager) getActivity().findViewById(R.id.scj_topic_ViewPager);

        scj_lastTopic = (FrameLayout) getActivity().findViewById(R.id.scj_lastTopic);
        scj_lastTopic.setOnClickListener(this);
        scj_shoucang = (FrameLayout) getActivity().findViewById(R.id.scj_shoucang);
        scj_shoucang.setOnClickListener(this);
        scj_quxiaoshoucang = (FrameLayout) getActivity().findViewById(R.id.scj_quxiaoshoucang);
        scj_quxiaoshoucang.setOnClickListener(this);
        scj_jx = (FrameLayout) getActivity().findViewById(R.id.scj_jx);
        scj_jx.setOnClickListener(this);
        scj_nextTopic = (FrameLayout) getActivity().findViewById(R.id.scj_nextTopic);
        scj_nextTopic.setOnClickListener(this);
        scj_share = (FrameLayout) getActivity().findViewById(R.id.scj_share);
        scj_share.setOnClickListener(this);

    }

    //加载数据
    private void getData() {

        if (isFirstLoad) {
            //判断收藏、取消收藏按钮的显示隐藏
            if (list != null && list.size() > 0) {
                // A non-empty SC_ID marks the first group as already saved, so only the unsave
                // button is shown.
                if (!list.get(0).getSC_ID().equals("")) {
                    scj_shoucang.setVisibility(View.GONE);
                    scj_quxiaoshoucang.setVisibility(View.VISIBLE);
                } else {
                    scj_shoucang.setVisibility(View.VISIBLE);
                    scj_quxiaoshoucang.setVisibility(View.GONE);
                }
            }

        }

        // Clamps the batch end to the list size. With 25 groups, the third batch asks for 20–30,
        // and endNum becomes 25. A later call gets startNum 25 and adds nothing.
        if (endNum > (list.size() - 1)) {
            endNum = list.size();
        }

        for (int i = startNum; i < endNum; i++) {


            //试题的顺序号
            for (int j = 0; j < list.get(i).getTopicList().size(); j++) {
                // Numbers the topics before the group is put into the intent, so the embedded
                // activity receives them already numbered.
                list.get(i).getTopicList().get(j).setTM_SNXH(topicIndex + "");
                topicIndex++;
            }

            Intent intent = new Intent(getActivity(), SCJ_Topic_Details_Item.class);
            intent.putExtra("topic", list.get(i));
            // The activity id is startNum + i. The first batch gets 0–9, and the second batch
            // (startNum 10, i from 10 to 19) gets 20, 22, … 38. This keeps the ids distinct
            // between batches.
            View view = manager.startActivity("" + (startNum + i),
                    intent).getDecorView();

            adapter.addItem(view, list.get(i));

        }
        // Refreshes the pager once per batch, after every page of the batch has been added.
        adapter.notifyDataSetChanged();
        isFirstLoad = false;

    }

    //加载更多题目，操作同上
    private void loadMoreTopic() {

        // Moves the window on by one page. After 0–9, the next batch is 10–19. changeCount grows
        // by the full 10 even when the clamp in getData makes the final batch shorter.
        startNum = endNum;
        endNum += pageSize;
        changeCount += pageSize;

        getData();
    }

    class TopicViewPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // arg0 is the newly selected page index. The save and unsave buttons follow that
            // group's SC_ID, just as in the first load.
            if (!list.get(arg0).getSC_ID().equals("")) {
                scj_shoucang.setVisibility(View.GONE);
                scj_quxiaoshoucang.setVisibility(View.VISIBLE);
            } else {
                scj_shoucang.setVisibility(View.VISIBLE);
                scj_quxiaoshoucang.setVisibility(View.GONE);
            }

            if (isFirstLoad) {
                isFirstLoad = false;
            }

            if ((changeCount - arg0) <= 2) {
                // Loads more only while the pager's attached child views do not outnumber the
                // groups.
                if (scj_topic_ViewPager.getChildCount() <= list.size()) {
                    loadMoreTopic();
                }
            }

            if (list.get(scj_topic_ViewPager.getCurrentItem()).getTopicList().size() > 1) {
                list.get(scj_topic_ViewPager.getCurrentItem()).getGroupMS(); //材料
            } else {
                list.get(scj_topic_ViewPager.getCurrentItem()).getTopicList().get(0).getTM_TG(); //图干
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scj_lastTopic://上一道
                // Stops at the first page.
                if (scj_topic_ViewPager.getCurrentItem() != 0) {
                    scj_topic_ViewPager.setCurrentItem(scj_topic_ViewPager.getCurrentItem() - 1);
                }
                break;

            case R.id.scj_nextTopic://下一道
                // Compares against the full list, not the loaded pages; ViewPager clamps
                // setCurrentItem to the adapter's count.
                if (scj_topic_ViewPager.getCurrentItem() != (list.size() - 1)) {
                    scj_topic_ViewPager.setCurrentItem(scj_topic_ViewPager.getCurrentItem() + 1);
                }
                break;

            case R.id.scj_quxiaoshoucang://取消收藏
                // Unsaving uses the SC_ID of each topic in the group, not the group's own SC_ID.
                int currentItem = scj_topic_ViewPager.getCurrentItem();
                if (type.equals("1")) {
                    String ids = "";
                    for (int i = 0; i < list.get(currentItem).getTopicList().size(); i++) {
                        System.out.println("题目ID" + list.get(currentItem).getTopicList().get(i).getSC_ID());
                        // Skips topics whose id is "-1". For ids "5", "-1" and "7", ids becomes
                        // "5,7," and the trailing comma is cut before sending.
                        if (!list.get(currentItem).getTopicList().get(i).getSC_ID().equals("-1")) {
                            ids += list.get(currentItem).getTopicList().get(i).getSC_ID() + ",";
                        }
                    }
                    // If every topic is "-1", no request is sent and nothing changes.
                    if (!ids.equals("")) {
                        unCollectLNZTTopic(ids.substring(0, ids.length() - 1));
                    }

                } else {
                    String ids = "";
                    for (int i = 0; i < list.get(currentItem).getTopicList().size(); i++) {
                        System.out.println("题目ID" + list.get(currentItem).getTopicList().get(i).getSC_ID());
                        if (!list.get(currentItem).getTopicList().get(i).getSC_ID().equals("-1")) {
                            ids += list.get(currentItem).getTopicList().get(i).getSC_ID() + ",";
                        }
                    }
                    if (!ids.equals("")) {
                        unCollectTopic(ids.substring(0, ids.length() - 1));
                    }
                }
                break;

            case R.id.scj_shoucang://收藏
                // Saving sends ids of the group itself. For types other than "1", its chapter and
                // minutia ids are sent too.
                int currentItemCollect = scj_topic_ViewPager.getCurrentItem();
                if (type.equals("1")) {
                    collectLNZTTopic(list.get(currentItemCollect).getTMZ_ID());
                } else {
                    collectTopic(list.get(currentItemCollect).getZJ_ID(), list.get(currentItemCollect).getXJ_ID(), list.get(currentItemCollect).getTMZ_ID());
                }
                break;
        }
    }

    /**
     * 收藏题目
     */
    private void collectTopic(String zj_id, String xj_id, String tmz_id) {
        loadDialog.setText("处理中");
        loadDialog.show();
        List<RequestParameter> requestParameters = new ArrayList<>();
        RequestParameter parameter = new RequestParameter("storageTopic.CHAPTER_ID", zj_id);
        requestParameters.add(parameter);
        parameter = new RequestParameter("storageTopic.MINUTIA_ID", xj_id);
        requestParameters.add(parameter);
        parameter = new RequestParameter("storageTopic.TOPICGROUP_ID", tmz_id);
        requestParameters.add(parameter);
        // The user and profession ids come from static fields on MyApplication.
        parameter = new RequestParameter("storageTopic.YH_ID", MyApplication.userInfo.getYh_id());
        requestParameters.add(parameter);
        parameter = new RequestParameter("storageTopic.ZY_ID", MyApplication.profession_id);
        requestParameters.add(parameter);

        // The callback's result goes through handler: code 1 carries the new saved id, and code 99
        // reports failure.
        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_ZJLX_CollectZJLX, requestParameters, new RequestResultCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                try {
                    // Dismisses the dialog first, so it closes on every reply path.
                    if (loadDialog != null)
                        loadDialog.dismiss();
                    // A null or empty reply closes the dialog but posts no message, so the user
                    // sees no toast.
                    if (responseInfo != null && !"".equals(responseInfo)) {
                        JSONObject jsonObject = new JSONObject(responseInfo);
                        boolean success = jsonObject.getBoolean("success");
                        // The id is read before success is tested. A reply lacking this key
                        // throws, goes to the catch and posts 99.
                        String id = jsonObject.getString("storagetopicid");
                        if (success) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = id;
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
                if (loadDialog != null)
                    loadDialog.dismiss();
                handler.sendEmptyMessage(99);
                error.printStackTrace();
            }
        });

        // Runs the request on the shared pool and also records it in BaseRequest's list.
        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }

    /**
     * 收藏题组
     */
    private void collectLNZTTopic(String id) {
        loadDialog.setText("处理中");
        loadDialog.show();
        List<RequestParameter> requestParameters = new ArrayList<>();
        // Only the group id is sent here, together with the user and profession ids.
        RequestParameter parameter = new RequestParameter("storageOverTopic.OVERTOPICGROUP_ID", id);
        requestParameters.add(parameter);
        parameter = new RequestParameter("storageOverTopic.YH_ID", MyApplication.userInfo.getYh_id());
        requestParameters.add(parameter);
        parameter = new RequestParameter("storageOverTopic.ZY_ID", MyApplication.profession_id);
        requestParameters.add(parameter);
        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_ZTZC_CollectLNZT, requestParameters, new RequestResultCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                try {
                    if (loadDialog != null)
                        loadDialog.dismiss();
                    if (responseInfo != null && !"".equals(responseInfo)) {
                        JSONObject jsonObject = new JSONObject(responseInfo);
                        boolean success = jsonObject.getBoolean("success");
                        // The same order as in collectTopic applies: a reply without this key
                        // posts 99.
                        String id = jsonObject.getString("storageOverTipicid");
                        if (success) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = id;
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
                if (loadDialog != null)
                    loadDialog.dismiss();
                handler.sendEmptyMessage(99);
                error.printStackTrace();
            }
        });

        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }

    /**
     * 取消收藏题目
     */
    private void unCollectTopic(String id) {
        loadDialog.setText("处理中");
        loadDialog.show();
        List<RequestParameter> requestParameters = new ArrayList<>();
        // Both the comma-joined ids and type are sent.
        requestParameters.add(new RequestParameter("storErrorOverTopic_ids", id));
        requestParameters.add(new RequestParameter("type", type));
        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_SCJ_deleteErrorOverTopic, requestParameters, new RequestResultCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                try {
                    if (loadDialog != null)
                        loadDialog.dismiss();
                    if (responseInfo != null && !"".equals(responseInfo)) {
                        JSONObject jsonObject = new JSONObject(responseInfo);
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            // Code 2 clears the saved state and closes the activity; 98 reports
                            // failure.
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
                if (loadDialog != null)
                    loadDialog.dismiss();
                handler.sendEmptyMessage(98);
                error.printStackTrace();
            }
        });

        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }


    /**
     * 取消收藏题组
     */
    private void unCollectLNZTTopic(String id) {

        loadDialog.setText("处理中");
        loadDialog.show();

        List<RequestParameter> requestParameters = new ArrayList<>();
        // Only the comma-joined ids are sent, without type.
        requestParameters.add(new RequestParameter("storErrorTopic_ids", id));
        AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_SCJ_deleteErrorTopic, requestParameters, new RequestResultCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                try {
                    if (loadDialog != null)
                        loadDialog.dismiss();
                    if (responseInfo != null && !"".equals(responseInfo)) {
                        JSONObject jsonObject = new JSONObject(responseInfo);
                        boolean success = jsonObject.getBoolean("success");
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
                if (loadDialog != null)
                    loadDialog.dismiss();
                handler.sendEmptyMessage(98);
                error.printStackTrace();
            }
        });

        DefaultThreadPool.getInstance().execute(asyncHttpPost);
        BaseRequest.getBaseRequests().add(asyncHttpPost);
    }

    String appID = "YOUR_APP_ID";
    String contentUrl = "http://www.baidu.com";

    /**
     * Created with no Looper argument, so messages run on the thread that builds the fragment.
     * This lets the network callbacks touch views safely.
     */
    Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            // Drops the message if the fragment is no longer attached, since every case needs the
            // activity.
            if (getActivity() == null) return;
            switch(msg.what){
                case 1: //收藏成功
                    /**
                     * 收藏完成后，将题目的收藏id重新进行保存
                     */
                    TopicGroupBean curruntGroupBean = list.get(scj_topic_ViewPager.getCurrentItem());
                    // Storing the returned id makes onPageSelected show the unsave button when the
                    // user comes back to this group.
                    curruntGroupBean.setSC_ID(msg.obj.toString());

                    scj_shoucang.setVisibility(View.GONE);
                    scj_quxiaoshoucang.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                    break;
                case 2:  //取消收藏成功
                    /**
                     * 取消收藏完成后结束当前页面
                     */
                    curruntGroupBean = list.get(scj_topic_ViewPager.getCurrentItem());
                    // An empty SC_ID is what the button logic reads as not saved.
                    curruntGroupBean.setSC_ID("");

                    scj_shoucang.setVisibility(View.VISIBLE);
                    scj_quxiaoshoucang.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                    // Closes the host activity after every successful unsave.
                    getActivity().finish();
                    break;
                case 99: //收藏失败
                    Toast.makeText(getActivity(), "收藏失败", Toast.LENGTH_SHORT).show();
                    break;
                case 98: //取消收藏失败
                    Toast.makeText(getActivity(), "取消收藏失败", Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

}
