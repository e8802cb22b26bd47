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
import com.example.jiangyk.lx.bean.TopicGroupBean;
import com.example.jiangyk.lx.mnks.unfinish.MNKS_UnFinishTopic;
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

import org.json.JSONObject;

/**
 * 查看已完成的模拟考试：按考试ID取回题组及所做的选择，只读显示答案和解析
 */
@SuppressLint("ValidFragment")
public class MNKS_FinishedTopic extends RootBaseFragment {
    private LoadingDialog loadDialog;
    private FragmentHelper fh;
    LocalActivityManager manager = null;

    private int topicGroupCount = 0;
    private int pageSize = 10;
    private int startNum = 0;
    private int endNum = pageSize;
    /** 模拟考试ID，由历史列表传入 **/
    private String examID;
    private int viewIndex = 0;
    private int topicIndex = 1;
    List<TopicGroupBean> list;
    List<View> viewList;
    Map<String, Boolean> typeMap = new HashMap<String, Boolean>();
    ZJLX_Topic_Adapter adapter;

    private ViewPager mnks_finished_topic_ViewPager;

    @SuppressLint("ValidFragment")
    public MNKS_FinishedTopic(FragmentHelper fh, String examID) {
        super();
        this.fh = fh;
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
        manager.dispatchCreate(savedInstanceState);
        mnks_finished_topic_ViewPager = (ViewPager) getActivity().findViewById(R.id.mnks_finished_topic_ViewPager);
        list = new ArrayList<TopicGroupBean>();
        viewList = new ArrayList<View>();
        adapter = new ZJLX_Topic_Adapter(viewList, list);
        mnks_finished_topic_ViewPager.setAdapter(adapter);
        mnks_finished_topic_ViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int in) {
                // 会员翻到已取回的最后两组时取下一页
                if (GetAuth.authType == (GetAuth.Auth.LOGIN_AUTH)) {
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
                        List<TopicGroupBean> groupList = MNKS_UnFinishTopic.parseGroups(json, topicIndex, typeMap);
                        for (int i = 0; i < groupList.size(); i++) {
                            topicIndex += groupList.get(i).getTopicList().size();
                        }
                        Message message = new Message();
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
     * 为取回的题组创建只读页面
     */
    Handler mHandler_topic = new Handler() {
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            List<TopicGroupBean> groupList = (List<TopicGroupBean>) msg.obj;
            for (int i = 0; i < groupList.size(); i++) {
                Intent intent = new Intent(getActivity(), MNKS_FinishedTopic_Details.class);
                intent.putExtra("topic", (Serializable) groupList.get(i));
                intent.putExtra("examID", examID);
                intent.putExtra("showJiaojuan", false);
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
}
