/*
 * Shows one question group from a finished mock exam, read from the Intent. It renders the group's
 * alert label and HTML description. For each topic it then adds the stem, a disabled radio group
 * with the saved choice pre-checked, the correct option's label and any analysis. A change
 * listener on each group uploads the new choice and stores it in the bean. When every topic has a
 * choice, it broadcasts "mnks_move_to_next". The submit button broadcasts "mnks_jiaojuan".
 */
package com.example.jiangyk.lx.mnks.finished;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._ui.MyTagHandler;
import com.example.jiangyk.lx._ui.RadioWithImage;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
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

public class MNKS_FinishedTopic_Details extends Activity
        implements View.OnClickListener {
    private Context ctx;
    private Button mnks_topic_showJiaojuan;
    private LinearLayout mnks_topic_content;
    private TextView mnks_topic_tx, mnks_topic_ms;
    private String examID;
    private boolean showJiaojuan;

    private TopicGroupBean topic;
    /**
     * Reassigned for each topic, so after initUI it refers to the last topic's group; the
     * listeners use their group argument instead.
     */
    private RadioGroup mRadioGroup;

    /**
     * Shared across the topic loop: holds the label of the option matching TM_RIGHT_XXID, and if a
     * topic has no matching option it keeps the previous topic's value.
     */
    private String rightXX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置为全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mnks_finishedtopic_details);
        Bundle bundle = getIntent().getExtras();
        topic = (TopicGroupBean) bundle.get("topic");
        examID = bundle.getString("examID");
        // getBoolean returns false when the key is absent, which hides the submit button.
        showJiaojuan = bundle.getBoolean("showJiaojuan");
        initUI();
    }

    private void initUI() {
        mnks_topic_showJiaojuan = (Button) findViewById(R.id.mnks_finished_topic_showJiaojuan);
        mnks_topic_showJiaojuan.setOnClickListener(this);
        mnks_topic_showJiaojuan.setVisibility(showJiaojuan ? View.VISIBLE : View.GONE);

        mnks_topic_content = (LinearLayout) findViewById(R.id.mnks_finished_topic_content);
        mnks_topic_tx = (TextView) findViewById(R.id.mnks_finished_topic_tx);
        mnks_topic_ms = (TextView) findViewById(R.id.mnks_finished_topic_ms);
        if (topic.isAlert()) {
            mnks_topic_tx.setText(topic.getAlertContent() + "题型");
            mnks_topic_tx.setVisibility(View.VISIBLE);
        }
        // The description is rendered only when it is non-null and non-empty; the ImageGetter
        // loads inline images through the file and memory caches, and LinkMovementMethod makes
        // links in the text clickable.
        if (topic.getGroupMS() != null && !topic.getGroupMS().equals("")) {
            mnks_topic_ms.setText(Html.fromHtml(topic.getGroupMS(), new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
            mnks_topic_ms.setMovementMethod(LinkMovementMethod.getInstance());
            mnks_topic_ms.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < topic.getTopicList().size(); i++) {
            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.VERTICAL);
            TextView tv = new TextView(this);
            tv.setPadding(20, 20, 20, 0);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(18);
            // The stem reads as "sequence number. stem HTML", for example "3. ..." for the topic
            // with TM_SNXH 3.
            tv.setText(Html.fromHtml(topic.getTopicList().get(i).getTM_SNXH() + ". " + topic.getTopicList().get(i).getTM_TG(),
                    new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            mnks_topic_content.addView(tv);
            mRadioGroup = new RadioGroup(this);
            LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(20, 0, 20, 0);
            mRadioGroup.setLayoutParams(lp);
            // Topic types starting with "B" lay options out in a row and show only each option's
            // label; other types stack them vertically as "label. content".
            if (topic.getTopicType().startsWith("B")) {
                mRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
            } else {
                mRadioGroup.setOrientation(RadioGroup.VERTICAL);
            }
            for (int j = 0; j < topic.getTopicList().get(i).getOptionsList().size(); j++) {
                if (topic.getTopicList().get(i).getTM_RIGHT_XXID().equals(topic.getTopicList().get(i).getOptionsList().get(j).getXX_ID())) {
                    rightXX = topic.getTopicList().get(i).getOptionsList().get(j).getXX_BZ();
                }
                RadioWithImage rb = new RadioWithImage(this);
                rb.setButtonDrawable(R.drawable.radiobutton_selector);
                // Buttons are disabled so the saved answer is shown read-only.
                rb.setEnabled(false);
                if (topic.getTopicType().startsWith("B")) {
                    rb.setText(topic.getTopicList().get(i).getOptionsList().get(j).getXX_BZ());
                } else {
                    rb.setText(Html.fromHtml(topic.getTopicList().get(i).getOptionsList().get(j).getXX_BZ() + ". " + topic.getTopicList().get(i).getOptionsList().get(j).getXX_NR(),
                            new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
                    rb.setMovementMethod(LinkMovementMethod.getInstance());
                }

                // 计算选择按钮图标的宽度，作为左边距
                final int marginLefth = getResources().getDrawable(R.drawable.radiobutton_selector).getIntrinsicWidth() + 5;
                // When OS_Version is exactly "4.3", it instead adds 5 to the existing left padding
                // and 10 to top and bottom.
                if (MyApplication.OS_Version.equals("4.3")) {
                    rb.setPadding(rb.getPaddingLeft() + 5, rb.getPaddingTop() + 10,
                            rb.getPaddingRight(), rb.getPaddingBottom() + 10);
                } else {
                    rb.setPadding(marginLefth, rb.getPaddingTop(),
                            rb.getPaddingRight(), rb.getPaddingBottom());
                }
                rb.setTextColor(Color.BLACK);
                mRadioGroup.addView(rb);
                // The button is added before check is called, so the group already contains the id
                // it is asked to select.
                if (topic.getTopicList().get(i).getChooseOption().equals(topic.getTopicList().get(i).getOptionsList().get(j).getXX_ID())) {
                    mRadioGroup.check(rb.getId());
                }
            }
            mnks_topic_content.addView(mRadioGroup);

            // 增加答案
            TextView t = new TextView(this);
            t.setPadding(20, 0, 20, 0);
            t.setTextSize(16);
            t.setText("答案：" + rightXX);
            t.setTextColor(Color.BLACK);
            ll.addView(t);
            // The analysis row is added only when TM_JX is not empty.
            if (!topic.getTopicList().get(i).getTM_JX().equals("")) {
                TextView t2 = new TextView(this);
                t2.setPadding(20, 0, 20, 0);
                t2.setTextSize(16);
                t2.setText(Html.fromHtml("解析：" + topic.getTopicList().get(i).getTM_JX(), new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
                t2.setMovementMethod(LinkMovementMethod.getInstance());
                t2.setTextColor(Color.BLACK);
                ll.addView(t2);
            }
            mnks_topic_content.addView(ll);
            // 监听在选项初始化完成后才设置
            final int index = i;
            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The child position i is used as the index into the options list, which
                    // relies on buttons having been added in the options' order.
                    for (int i = 0; i < group.getChildCount(); i++) {
                        if (checkedId == group.getChildAt(i).getId()) {
                            // 找到选中的选项
                            updateSelectOption(topic.getTopicList().get(index).getTM_ID(), topic.getTopicList().get(index).getOptionsList().get(i).getXX_ID());
                            // The bean is updated after the upload is queued, so
                            // checkRadioAllSelected sees the new choice.
                            topic.getTopicList().get(index).setChooseOption(topic.getTopicList().get(index).getOptionsList().get(i).getXX_ID());
                            checkRadioAllSelected();
                        }
                    }
                }
            });
        }
    }

    // 每次点击的时候向服务器上传答卷
    private void updateSelectOption(String tm_ID, String xx_ID) {
        // Posts the exam, topic and option IDs to URL_MNKS_uploadTopic on DefaultThreadPool;
        // success is ignored, a failure only prints its stack trace, and the request is also added
        // to BaseRequest's shared list.
        List<RequestParameter> list = new ArrayList<>();
        list.add(new RequestParameter("examid", examID));
        list.add(new RequestParameter("tm_id", tm_ID));
        list.add(new RequestParameter("option_id", xx_ID));
        final BaseRequest request = new AsyncHttpPost(InterfaceUrl.URL_MNKS_uploadTopic, list, new RequestResultCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });
        DefaultThreadPool.getInstance().execute(request);
        BaseRequest.getBaseRequests().add(request);
    }

    // 检查是否全部选择完毕
    private void checkRadioAllSelected() {
        // Stops at the first topic whose choice is ""; an empty topic list leaves allSelected true
        // and still sends the broadcast.
        boolean allSelected = true;
        for (int i = 0; i < topic.getTopicList().size(); i++) {
            if (topic.getTopicList().get(i).getChooseOption().equals("")) {
                allSelected = false;
                break;
            }
        }
        if (allSelected) // 所有的都已经答完了
        {
            // 发出广播
            Intent intent = new Intent("mnks_move_to_next");
            // Receivers elsewhere react to the "mnks_move_to_next" action; this class only sends
            // it.
            sendBroadcast(intent);
        }

    }

    @Override
    public void onClick(View view) {
        // 交卷，发出通知
        Intent intent = new Intent("mnks_jiaojuan");
        // Only the submit button registers this listener, so no view id check is needed before
        // sending "mnks_jiaojuan".
        sendBroadcast(intent);
    }
}
