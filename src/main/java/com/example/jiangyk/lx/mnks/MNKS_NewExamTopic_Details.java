/*
 * Shows one group of mock-exam questions, passed in the launching Intent as a TopicGroupBean, and
 * builds each question's stem, options, hidden answer line and hidden explanation at runtime
 * inside one vertical container. initUI walks the question list and hands each index to
 * multiChoose when the group type starts with "多项", and to singleChoose otherwise. Both methods
 * append views in the same order and push that question's answer line and explanation container
 * onto jx_list, which showJX later makes visible. Each selection change is stored on the question
 * as its chosen option and posted to the server through updateSelectOption. The submit button only
 * broadcasts the "mnks_jiaojuan" action.
 */
package com.example.jiangyk.lx.mnks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._ui.CheckBoxWithImage;
import com.example.jiangyk.lx._ui.MyTagHandler;
import com.example.jiangyk.lx._ui.RadioWithImage;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.bean.OptionsBean;
import com.example.jiangyk.lx.bean.TopicBean;
import com.example.jiangyk.lx.bean.TopicGroupBean;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.ImageGetter;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.example.jiangyk.lx.utils.imageload.ImageFileCache;
import com.example.jiangyk.lx.utils.imageload.ImageMemoryCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版模拟考试---选择题单项 多项 判断 案例 显示详情
 */
public class MNKS_NewExamTopic_Details extends Activity implements View.OnClickListener {
    /**
     * Receives every generated view in order, per question: stem, options, answer line,
     * explanation container.
     */
    private LinearLayout mnks_topic_content;
    private Context ctx;
    private String examID;
    /**
     * Replaced with a fresh group for each question in initUI. singleChoose fills and attaches the
     * current one, and its listener reads children through the group argument rather than this
     * field.
     */
    private RadioGroup mRadioGroup;
    /**
     * Answer labels of the question being built, written by multiChoose or singleChoose just
     * before that question's answer line gets its text.
     */
    private String rightXX;
    private List<View> jx_list;                                 //每道题的答案和解析
    private TopicGroupBean topic;
    private TextView mnks_topic_tx;
    private TextView mnks_topic_ms;
    private Button mnks_topic_showJiaojuan;                     //交卷按钮
    /**
     * Copied from the Intent extra; decides whether the submit button is shown.
     */
    private boolean showJiaojuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Requests a fullscreen window before the layout is inflated.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mnks_newexam_topic_details);
        // The extras carry a "topic" TopicGroupBean, an "examID" string sent with every upload,
        // and a "showJiaojuan" flag; initUI reads all three, so it runs last.
        Bundle bundle = this.getIntent().getExtras();
        topic = (TopicGroupBean) bundle.get("topic");
        examID = bundle.getString("examID");
        showJiaojuan = bundle.getBoolean("showJiaojuan");
        initUI();

    }

    /**
     * Builds the whole screen once from topic, appending views to the content container in
     * question order.
     */
    private void initUI() {
        mnks_topic_showJiaojuan = (Button) findViewById(R.id.mnks_newexam_topic_showJiaojuan);
        mnks_topic_showJiaojuan.setOnClickListener(this);
        mnks_topic_showJiaojuan.setVisibility(showJiaojuan ? View.VISIBLE : View.GONE);
        mnks_topic_content = (LinearLayout) findViewById(R.id.mnks_newexam_topic_content);
        mnks_topic_tx = (TextView) findViewById(R.id.mnks_newexam_topic_tx);                   //题型标注
        mnks_topic_ms = (TextView) findViewById(R.id.mnks_newexam_topic_ms);                   //题目描述
        // The type label is shown only when the group is flagged as alert, with "题型" appended to
        // its text.
        if (topic.isAlert()) {
            mnks_topic_tx.setText(topic.getAlertContent() + "题型");
            mnks_topic_tx.setVisibility(View.VISIBLE);
        }
        if (topic.getGroupMS() != null && !topic.getGroupMS().equals("")) {
            // HTML is rendered with an image getter backed by the file and memory caches and a
            // custom tag handler; LinkMovementMethod makes links in the text clickable.
            mnks_topic_ms.setText(Html.fromHtml(topic.getGroupMS(),
                    new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)),
                    new MyTagHandler(this)));
            mnks_topic_ms.setMovementMethod(LinkMovementMethod.getInstance());
            mnks_topic_ms.setVisibility(View.VISIBLE);
        }

        jx_list = new ArrayList<>();
        for (int i = 0; i < topic.getTopicList().size(); i++) {
            // Explanation container for this question, hidden until showJX; the answer line
            // created later also starts hidden.
            final LinearLayout ll = new LinearLayout(this);
            ll.setVisibility(View.GONE);                        //一开始先把结果所在的线性布局隐藏
            final TextView tm_tg = new TextView(this);
            tm_tg.setPadding(20, 20, 20, 0);
            tm_tg.setTextColor(Color.BLACK);
            tm_tg.setTextSize(16);
            // Stem text is the sequence number, a dot and the HTML stem, e.g. "3. " followed by
            // the question.
            tm_tg.setText(Html.fromHtml(topic.getTopicList().get(i).getTM_SNXH() + ". " + topic.getTopicList().get(i).getTM_TG(),
                    new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)),
                    new MyTagHandler(this)));
            tm_tg.setMovementMethod(LinkMovementMethod.getInstance());
            mnks_topic_content.addView(tm_tg);

            // A new group per question, so radio selections in different questions do not clear
            // each other.
            mRadioGroup = new RadioGroup(this);
            LinearLayout.LayoutParams myParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            myParams.setMargins(20, 0, 20, 0);
            mRadioGroup.setLayoutParams(myParams);

            if (topic.getTopicType().startsWith("B")) {
                /*
                 * 增加单项选择和判断选择
                 */
            }
            // Only a type starting with "多项" gets checkboxes; every other type, including those
            // starting with "B", goes through singleChoose.
            if (topic.getTopicType().startsWith("多项")) {
                multiChoose(i, ll);
            } else {
                singleChoose(i, ll);
            }
        }
    }

    /**
     * 多项选择
     */
    private void multiChoose(final int index, final LinearLayout ll) {
        // rightID is a working copy of the right-answer IDs; each matched ID is removed from it,
        // so an option ID repeated in the list is counted once in rightXX.
        String rightID = topic.getTopicList().get(index).getTM_RIGHT_XXID();                      //此处，所有正确答案的ID
        rightXX = "";
        for (int j = 0; j < topic.getTopicList().get(index).getOptionsList().size(); j++) {
            final CheckBoxWithImage cb = new CheckBoxWithImage(this);
            // The checkbox's right flag is tested by substring match against the full right-answer
            // string, not against the shrinking copy.
            if (topic.getTopicList().get(index).getTM_RIGHT_XXID().contains(topic.getTopicList().get(index).getOptionsList().get(j).getXX_ID())) {
                cb.setRight(true);
            } else {
                cb.setRight(false);
            }
            cb.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cb.setText(Html.fromHtml(topic.getTopicList().get(index).getOptionsList().get(j).getXX_BZ() + ". " + topic.getTopicList().get(index).getOptionsList().get(j).getXX_NR(),
                    new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)),
                    new MyTagHandler(this)));
            cb.setMovementMethod(LinkMovementMethod.getInstance());
            cb.setTextColor(Color.BLACK);
            mnks_topic_content.addView(cb);
            final int secIndex = j;
            // Each toggle rewrites the stored choice and uploads it at once.
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Checking appends the option ID plus a comma, e.g. "12," then "12,15,";
                    // unchecking removes that "ID," piece, so the stored choice is a
                    // comma-terminated list in click order.
                    if (b == true) {
                        String value = topic.getTopicList().get(index).getChooseOption() + topic.getTopicList().get(index).getOptionsList().get(secIndex).getXX_ID() + ",";

                        topic.getTopicList().get(index).setChooseOption(value);
                    } else {
                        String value = topic.getTopicList().get(index).getChooseOption().replace(topic.getTopicList().get(index).getOptionsList().get(secIndex).getXX_ID() + ",", "");
                        topic.getTopicList().get(index).setChooseOption(value);
                    }
                    // The whole list, not a single ID, is sent as option_id.
                    updateSelectOption(topic.getTopicList().get(index).getTM_ID(), topic.getTopicList().get(index).getChooseOption());
                }
            });
            // Example: right IDs "12,15" with options 12(A), 13(B), 15(C). Option 12 matches, so
            // rightXX becomes "A," and rightID ",15"; 13 misses; 15 matches, giving "A,C," and
            // ",".
            if (rightID.contains(topic.getTopicList().get(index).getOptionsList().get(j).getXX_ID())) {             //判断所有正确答案中有没有当前选项，有=正确
                rightXX = rightXX + topic.getTopicList().get(index).getOptionsList().get(j).getXX_BZ() + ",";
                rightID = rightID.replace(topic.getTopicList().get(index).getOptionsList().get(j).getXX_ID(), "");
            }
        }
        final TextView tv_answer = new TextView(this);//因为题的答案依赖于多个不同的选项，因此只能在整体选择结束后进行答案的判断
        tv_answer.setPadding(20, 0, 20, 0);
        tv_answer.setTextSize(16);
        // Drops the trailing comma left by the loop, so the example shows "答案：A,C"; an empty
        // rightXX stays empty.
        if (rightXX.endsWith(",")) {
            rightXX = rightXX.substring(0, rightXX.length() - 1);
        }
        tv_answer.setText("答案：" + rightXX);
        tv_answer.setTextColor(Color.BLACK);
        tv_answer.setVisibility(View.GONE);
        mnks_topic_content.addView(tv_answer);
        // The answer line and the explanation container are added in this order, so jx_list holds
        // two entries per question.
        jx_list.add(tv_answer);
        // The explanation view is made only for a non-empty explanation; the container is still
        // added even when it stays empty.
        if (!topic.getTopicList().get(index).getTM_JX().equals("")) {
            TextView tv_result = new TextView(this);
            tv_result.setPadding(20, 0, 20, 0);
            tv_result.setTextSize(16);
            tv_result.setText(Html.fromHtml("解析：" + topic.getTopicList().get(index).getTM_JX(),
                    new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)),
                    new MyTagHandler(this)));   //解析的显示也是如此
            tv_result.setMovementMethod(LinkMovementMethod.getInstance());
            tv_result.setTextColor(Color.BLACK);
            ll.addView(tv_result);
        }
        jx_list.add(ll);
        mnks_topic_content.addView(ll);
    }

    /**
     * 单项选择
     */
    private void singleChoose(final int index, final LinearLayout ll) {
        // Builds one radio button per option inside the current mRadioGroup, then the answer line
        // and explanation container, and finally the selection listener.
        for (int j = 0; j < topic.getTopicList().get(index).getOptionsList().size(); j++) {
            // rightXX takes the label of the option whose ID equals the right-answer ID exactly;
            // if several match, the last one wins.
            if (topic.getTopicList().get(index).getTM_RIGHT_XXID().equals(
                    topic.getTopicList().get(index).getOptionsList().get(j).getXX_ID())) {
                rightXX = topic.getTopicList().get(index).getOptionsList().get(j).getXX_BZ();
            }
            final RadioWithImage radio = new RadioWithImage(this);
            if (topic.getTopicList().get(index).getTM_RIGHT_XXID().equals(
                    topic.getTopicList().get(index).getOptionsList().get(j).getXX_ID())
                    ) {
                radio.setRight(true);
            } else {
                radio.setRight(false);
            }
            radio.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // For types starting with "B" the button shows only the option label, without HTML
            // content.
            if (topic.getTopicType().startsWith("B")) {
                /*
                 * 增加单项选择和判断选择
                 */
                radio.setText(topic.getTopicList().get(index).getOptionsList().get(j).getXX_BZ());
            } else {
                radio.setText(Html.fromHtml(topic.getTopicList().get(index).getOptionsList().get(j).getXX_BZ() + ". " + topic.getTopicList().get(index).getOptionsList().get(j).getXX_NR(),
                        new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)),
                        new MyTagHandler(this)));
                radio.setMovementMethod(LinkMovementMethod.getInstance());
            }

            radio.setTextColor(Color.BLACK);
            // Buttons are added in option order, which the listener relies on to map a child
            // position back to an option.
            mRadioGroup.addView(radio);
        }
        // The group is attached after its buttons are built, so it sits below the stem and above
        // the answer line.
        mnks_topic_content.addView(mRadioGroup);
        TextView tv_answer = new TextView(this);
        tv_answer.setPadding(20, 0, 20, 0);
        tv_answer.setTextSize(16);
        tv_answer.setText("答案：" + rightXX);
        tv_answer.setTextColor(Color.BLACK);
        tv_answer.setVisibility(View.GONE);
        mnks_topic_content.addView(tv_answer);
        jx_list.add(tv_answer);
        if (!topic.getTopicList().get(index).getTM_JX().equals("")) {
            TextView tv_result = new TextView(this);
            tv_result.setPadding(20, 0, 20, 0);
            tv_result.setTextSize(16);
            tv_result.setText(Html.fromHtml("解析：" + topic.getTopicList().get(index).getTM_JX(),
                    new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)),
                    new MyTagHandler(this)));
            tv_result.setMovementMethod(LinkMovementMethod.getInstance());
            tv_result.setTextColor(Color.BLACK);
            ll.addView(tv_result);
        }
        jx_list.add(ll);
        mnks_topic_content.addView(ll);
        /*
          设置单选按钮的点击事件，监听是否单选按钮完成
         */
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(
        ) {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Finds the child position of the checked button; that position indexes the
                // options list because children were added in the same order.
                for (int r = 0; r < group.getChildCount(); r++) {
                    if (checkedId == group.getChildAt(r).getId()) {
                        // Uploads first, then records the choice on the question; a single ID is
                        // stored, replacing any earlier one.
                        updateSelectOption(topic.getTopicList().get(index).getTM_ID(), topic.getTopicList().get(index).getOptionsList().get(r).getXX_ID());
                        topic.getTopicList().get(index).setChooseOption(topic.getTopicList().get(index).getOptionsList().get(r).getXX_ID());
                        checkRadioAllSelected();
                    }
                }
            }
        });
    }

    /**
     * 上传答案ID
     */
    private void updateSelectOption(String TM_ID, String XX_ID) {
        // Sends examid, tm_id and option_id as POST parameters; for multi-choice questions
        // option_id is the comma list built in multiChoose.
        List<RequestParameter> mParams = new ArrayList<>();
        mParams.add(new RequestParameter("examid", examID));
        mParams.add(new RequestParameter("tm_id", TM_ID));
        mParams.add(new RequestParameter("option_id", XX_ID));
        // The success result is ignored and failures are only printed, so the local choice stays
        // set whether or not the upload succeeds.
        AsyncHttpPost requestBmks = new AsyncHttpPost(InterfaceUrl.URL_MNKS_uploadTopic, mParams, new RequestResultCallback() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFail(Exception exception) {
                exception.printStackTrace();
            }
        });
        //启动线程池
        DefaultThreadPool.getInstance().execute(requestBmks);
        BaseRequest.getBaseRequests().add(requestBmks);
    }

    /**
     * Reveals every answer line and explanation container collected in jx_list; null entries are
     * skipped, and a null list does nothing.
     */
    public void showJX() {
        if (jx_list != null) {
            for (int i = 0; i < jx_list.size(); i++) {
                if (jx_list.get(i) != null) {
                    jx_list.get(i).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 判断TopicList中每道题是否都做了选择
     */
    private void checkRadioAllSelected() {
        // Scans the questions in order and stops at the first one whose chosen option is an empty
        // string.
        for (int i = 0; i < topic.getTopicList().size(); i++) {
            if (topic.getTopicList().get(i).getChooseOption().equals("")) {
                break;
            }
        }
    }

    /**
     * Only the submit button registers this activity as its click listener, so a click broadcasts
     * the "mnks_jiaojuan" action without changing this screen.
     */
    @Override
    public void onClick(View view) {
        sendBroadcast(new Intent("mnks_jiaojuan"));
    }
}
