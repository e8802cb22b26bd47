/*
 * Shows a read-only answer review for one question group passed in through the intent. Each
 * question's correct option is pre-checked in a disabled radio list, and its answer and any
 * explanation appear below it. onCreate makes the window full screen, installs StrictMode policies
 * through struct(), inflates the layout, reads the "topic" and "showJiaojuan" extras and then
 * calls initUI, which builds every question view in code. HTML text is rendered with
 * Html.fromHtml, using an ImageGetter backed by the file and memory image caches and a
 * MyTagHandler.
 */
package com.example.jiangyk.lx.zjlx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._ui.MyTagHandler;
import com.example.jiangyk.lx._ui.RadioWithImage;
import com.example.jiangyk.lx.bean.OptionsBean;
import com.example.jiangyk.lx.bean.TopicBean;
import com.example.jiangyk.lx.bean.TopicGroupBean;
import com.example.jiangyk.lx.utils.ImageGetter;
import com.example.jiangyk.lx.utils.imageload.ImageFileCache;
import com.example.jiangyk.lx.utils.imageload.ImageMemoryCache;

public class ZJLX_OverTopic_Details extends Activity {

    private Context ctx;
    private LinearLayout ztzc_topic_content;
    private TextView ztzc_topic_tx;
    private TextView ztzc_topic_ms;
    private Button ztzc_topic_showJiaojuan;
    private RadioGroup mRadioGroup;
    private TopicGroupBean topic;
    private boolean showJiaojuan;
    /**
     * Holds the XX_BZ of the matching option for the question currently being built. It is
     * assigned inside the option loop and read afterwards for that question's answer line, and it
     * is not cleared between questions.
     */
    private String rightXX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are set before setContentView, so the layout is laid out full screen
        // from the start.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Installs the policies before inflation, so the rest of onCreate on this thread already
        // runs under them.
        struct();
        setContentView(R.layout.ztzc_topic_details);
        ctx = this;

        Intent it = getIntent();// 获取传过来的intent对象
        Bundle data = it.getExtras();// 获取intent里面的bundle对象
        // Assumes the caller put both extras; if no extras were supplied, getExtras returns null
        // and this line throws.
        topic = (TopicGroupBean) data.get("topic");// 获取Bundle里面的题组对象
        showJiaojuan = data.getBoolean("showJiaojuan");

        initUI();
    }

    private void initUI() {
        ztzc_topic_content = (LinearLayout) this.findViewById(R.id.ztzc_topic_content);
        ztzc_topic_tx = (TextView) this.findViewById(R.id.ztzc_topic_tx);
        ztzc_topic_ms = (TextView) this.findViewById(R.id.ztzc_topic_ms);

        // The alert line is only made visible when isAlert is true; otherwise it keeps whatever
        // visibility the layout gives it.
        if(topic.isAlert()){
            ztzc_topic_tx.setText(topic.getAlertContent());
            ztzc_topic_tx.setVisibility(View.VISIBLE);
        }

        // The group description is rendered only when it is non-null and non-empty.
        if(topic.getGroupMS() != null && !topic.getGroupMS().equals("")) {

            ztzc_topic_ms.setText(Html.fromHtml(topic.getGroupMS(),
                                                new com.example.jiangyk.lx.utils.ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)),
                                                new MyTagHandler(this)));
            // LinkMovementMethod is needed so that links inside the rendered HTML respond to taps.
            ztzc_topic_ms.setMovementMethod(LinkMovementMethod.getInstance());
            ztzc_topic_ms.setVisibility(View.VISIBLE);
        }

        // For each question, three children are appended to ztzc_topic_content in order: the stem,
        // the option RadioGroup, and a horizontal row holding the answer and any explanation.
        for (int i = 0; i < topic.getTopicList().size(); i++) {
            LinearLayout llTopic = new LinearLayout(this);
            llTopic.setOrientation(LinearLayout.HORIZONTAL);
            TextView tvTopic = new TextView(this);
            tvTopic.setPadding(20, 0, 20, 0);
            tvTopic.setTextColor(Color.BLACK);
            tvTopic.setTextSize(18);

            // The stem is prefixed with TM_SNXH and ". ", so a question with TM_SNXH 3 reads "3. "
            // followed by its TM_TG.
            tvTopic.setText(Html.fromHtml(topic.getTopicList().get(i).getTM_SNXH() + ". " + topic.getTopicList().get(i).getTM_TG(),
                                          new com.example.jiangyk.lx.utils.ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)),
                                          new MyTagHandler(this)));
            tvTopic.setMovementMethod(LinkMovementMethod.getInstance());

            ztzc_topic_content.addView(tvTopic);

            // A new group is built for each question; the field only keeps a reference to the most
            // recently built one.
            mRadioGroup = new RadioGroup(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(20, 0, 20, 0);
            mRadioGroup.setLayoutParams(lp);

            for(int j = 0; j < topic.getTopicList().get(i).getOptionsList().size(); j++){

                // The correct option is found by equals between the question's TM_RIGHT_XXID and
                // each option's XX_ID, so TM_RIGHT_XXID must be non-null.
                if (topic.getTopicList().get(i).getTM_RIGHT_XXID().equals(topic.getTopicList().get(i).getOptionsList().get(j).getXX_ID())) {
                    rightXX = topic.getTopicList().get(i).getOptionsList().get(j).getXX_BZ();
                }

                RadioWithImage optionsRadio = new RadioWithImage(this);
                optionsRadio.setButtonDrawable(R.drawable.radiobutton_selector);
                // Options are disabled, so the pre-checked answer cannot be changed on this
                // screen.
                optionsRadio.setEnabled(false);

                // 正确选项默认选中并标记
                if (topic.getTopicList().get(i).getTM_RIGHT_XXID().equals(topic.getTopicList().get(i).getOptionsList().get(j).getXX_ID())){
                    optionsRadio.setRight(true);
                    optionsRadio.setChecked(true);
                    optionsRadio.inv(true);
                } else {
                    optionsRadio.setRight(false);
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Adds to the radio's existing padding: 5 on the left, 10 on top and bottom, and
                // 55 on the right.
                optionsRadio.setPadding(optionsRadio.getPaddingLeft() + 5, optionsRadio.getPaddingTop()+10,
                                        optionsRadio.getPaddingRight() + 55, optionsRadio.getPaddingBottom()+10);
                optionsRadio.setLayoutParams(params);

                // For topic types starting with "B", an option shows only its XX_BZ as plain text.
                // Every other type shows "XX_BZ. XX_NR" rendered as HTML.
                if(topic.getTopicType().startsWith("B")){
                    optionsRadio.setText(topic.getTopicList().get(i).getOptionsList().get(j).getXX_BZ());
                } else {
                    optionsRadio.setText(Html.fromHtml(topic.getTopicList().get(i).getOptionsList().get(j).getXX_BZ() + ". " + topic.getTopicList().get(i).getOptionsList().get(j).getXX_NR(),
                                                       new com.example.jiangyk.lx.utils.ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)),
                                                       new MyTagHandler(this)));

                    optionsRadio.setMovementMethod(LinkMovementMethod.getInstance());
                }

                optionsRadio.setTextColor(Color.BLACK);

                mRadioGroup.addView(optionsRadio);
            }

            ztzc_topic_content.addView(mRadioGroup);

            TextView answer = new TextView(this);
            answer.setPadding(20, 0, 20, 0);
            answer.setTextSize(16);
            // Shows the correct option's XX_BZ; for example, if the matching option's XX_BZ is
            // "C", the line reads "答案：C".
            answer.setText("答案："+rightXX);
            answer.setTextColor(Color.BLACK);
            answer.setVisibility(View.VISIBLE);

            llTopic.addView(answer);

            // TM_JX must be non-null here; the explanation view is added only when it is not the
            // empty string.
            if(!topic.getTopicList().get(i).getTM_JX().equals("")) {
                TextView tvJX = new TextView(this);
                tvJX.setPadding(20, 0, 20, 0);
                tvJX.setTextSize(16);
                tvJX.setText(Html.fromHtml("解析：" + topic.getTopicList().get(i).getTM_JX(),
                                           new com.example.jiangyk.lx.utils.ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)),
                                           new MyTagHandler(this)));
                tvJX.setMovementMethod(LinkMovementMethod.getInstance());
                tvJX.setTextColor(Color.BLACK);

                llTopic.addView(tvJX);
            }
            ztzc_topic_content.addView(llTopic);
        }
    }

    /**
     * Static, and applies to the calling thread. The thread policy logs disk reads, disk writes
     * and network access. The VM policy logs leaked SQLite objects and then kills the process
     * because of penaltyDeath.
     */
    public static void struct() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads()
                                                                        .detectDiskWrites()
                                                                        .detectNetwork()
                                                                        .penaltyLog()
                                                                        .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                                                                .penaltyLog()
                                                                .penaltyDeath()
                                                                .build());
    }
}
