/*
 * Resumes an unfinished mock exam on top of the finished-exam viewer. It swaps in its own layout
 * and pager, also reads the question count and paper ID from each reply, and builds answerable
 * pages where the last group shows the submit button. Submitting comes from the button or an
 * mnks_jiaojuan broadcast and opens MNKS_ResultContainer with the groups, counts and elapsed time.
 * An mnks_move_to_next broadcast turns to the next page. The host activity supplies the timer,
 * which is started here and stopped on destroy.
 */
package com.example.jiangyk.lx.mnks.unfinish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.CustomListener4Fragment;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.TimerHelper;
import com.example.jiangyk.lx.base.RootBaseAlertDialog;
import com.example.jiangyk.lx.bean.TopicGroupBean;
import com.example.jiangyk.lx.mnks.MNKS_ResultContainer;
import com.example.jiangyk.lx.mnks.bean.MNKS_ExamBean;
import com.example.jiangyk.lx.mnks.finished.MNKS_FinishedTopic;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 继续未完成的模拟考试：按考试ID取回题组及已做的选择，接着答题、交卷
 */
@SuppressLint("ValidFragment")
public class MNKS_UnFinishTopic extends MNKS_FinishedTopic implements View.OnClickListener {
    private CustomListener4Fragment customListener4Fragment;
    RootBaseAlertDialog alertDialog;
    private TimerHelper th;

    /** 总题目数 **/
    private int topicCount = 0;
    private int paper_id = -1;
    MNKS_ExamBean examBean;

    /** 交卷按钮 **/
    private FrameLayout mnks_unfinish_jiaojuan;

    @SuppressLint("ValidFragment")
    public MNKS_UnFinishTopic(FragmentHelper fh, String examID) {
        super(fh, examID);
    }

    @Override
    public void onAttach(Activity a) {
        try {
            // The host activity must implement CustomListener4Fragment; any other host fails here
            // with a ClassCastException naming it.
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
        // super starts the first request, so the receivers and timer are set up while it is in
        // flight.
        super.onActivityCreated(savedInstanceState);
        mnks_JiaojuanBroad = new MNKS_JiaojuanBroad();
        getActivity().registerReceiver(mnks_JiaojuanBroad, new IntentFilter("mnks_jiaojuan"));
        mnks_MoveToNext = new MNKS_MoveToNext();
        getActivity().registerReceiver(mnks_MoveToNext, new IntentFilter("mnks_move_to_next"));

        mnks_unfinish_jiaojuan = (FrameLayout) getActivity().findViewById(R.id.mnks_unfinish_jiaojuan);
        mnks_unfinish_jiaojuan.setOnClickListener(this);

        examBean = new MNKS_ExamBean();
        examBean.setExamID(examID);
        // openResultActivity reads th for the elapsed time.
        th = customListener4Fragment.startTimer();
    }

    @Override
    protected int pagerId() {
        return R.id.mnks_unfinish_topic_ViewPager;
    }

    /** 交卷还要总题目数和试卷ID **/
    @Override
    protected void readCounts(JSONObject json) throws Exception {
        super.readCounts(json);
        // Only openResultActivity uses these. A reply without them throws, and its window is
        // dropped like any other parse error.
        topicCount = json.getInt("topiccount");
        paper_id = json.getInt("paper_id");
    }

    /**
     * 题组页面：可作答，最后一组显示交卷
     */
    @Override
    protected Intent pageIntent(TopicGroupBean group) {
        Intent intent = super.pageIntent(group);
        intent.setClass(getActivity(), MNKS_UnFinishTopic_Details.class);
        // Example with 12 groups: only the page built while viewIndex is 11 gets the submit
        // button.
        intent.putExtra("showJiaojuan", viewIndex == topicGroupCount - 1);
        return intent;
    }

    /**
     * 交卷
     */
    private void submitExam() {
        // Nothing has loaded yet, so there is nothing to submit.
        if (list.isEmpty()) {
            return;
        }
        boolean isAnswerAll = true;
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getTopicList().size(); j++) {
                // An empty chooseOption means the question is unanswered.
                if (list.get(i).getTopicList().get(j).getChooseOption().equals("")) {
                    isAnswerAll = false;
                    break;
                }
            }
        }
        // Requires every loaded question answered and every group loaded. For example, 10 of 12
        // groups fully answered still asks for confirmation.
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
        // The cast holds because the parent creates list as an ArrayList.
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
        // super runs first and dispatches destroy to the embedded activities before the receivers
        // are unregistered.
        super.onDestroy();
        if (mnks_JiaojuanBroad != null) {
            getActivity().unregisterReceiver(mnks_JiaojuanBroad);
        }
        if (mnks_MoveToNext != null) {
            getActivity().unregisterReceiver(mnks_MoveToNext);
        }
        customListener4Fragment.stopTimer();
    }

    private MNKS_MoveToNext mnks_MoveToNext;

    class MNKS_MoveToNext extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            topic_ViewPager.setCurrentItem(topic_ViewPager.getCurrentItem() + 1);
        }
    }

    /**
     * 交卷接受广播
     */
    private MNKS_JiaojuanBroad mnks_JiaojuanBroad;

    class MNKS_JiaojuanBroad extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // Takes the same path as the submit button.
            submitExam();
        }
    }
}
