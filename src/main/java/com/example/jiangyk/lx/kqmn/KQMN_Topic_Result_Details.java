/*
 * Shows one topic's read-only answer details: the stem, optional group text, disabled radio
 * options with the user's choice checked, the user's and the right option labels, and an optional
 * explanation. onActivityCreated sets StrictMode policies first, then resolves the two labels by
 * matching option ids, then builds the views in initUI. All rich text goes through Html.fromHtml
 * with the app's ImageGetter, which is backed by file and memory image caches, and with
 * MyTagHandler.
 */
package com.example.jiangyk.lx.kqmn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.MyTagHandler;
import com.example.jiangyk.lx._ui.RadioWithImage;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.bean.OptionsBean;
import com.example.jiangyk.lx.bean.TopicBean;
import com.example.jiangyk.lx.utils.ImageGetter;
import com.example.jiangyk.lx.utils.imageload.ImageFileCache;
import com.example.jiangyk.lx.utils.imageload.ImageMemoryCache;

@SuppressLint("ValidFragment")
public class KQMN_Topic_Result_Details extends RootBaseFragment implements
        View.OnClickListener {
    /**
     * Topic handed over by the result page; its chosen option, right option id, group text and
     * explanation must be non-null for the equals calls.
     */
    private TopicBean topic;
    private TextView mnks_result_details_topic_ms,
            mnks_result_details_topic_tg, mnks_result_details_topic_jx,
            mnks_result_details_yourchoose_txt,
            mnks_result_details_rightchoose_txt;
    private LinearLayout mnks_result_details_topic_options;
    private RadioGroup mRadioGroup;
    /**
     * These hold option labels (XX_BZ), not ids, and each stays null when no option id matches.
     */
    private String yourChoose, rightChoose;
    private FragmentHelper fh;

    @SuppressLint("ValidFragment")
    public KQMN_Topic_Result_Details(FragmentHelper _fh, TopicBean _model) {
        fh = _fh;
        this.topic = _model;
    }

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
        return inflater.inflate(R.layout.ztzc_topic_result_details, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        struct();
        // Both labels are found in one pass over the options; if several options share an id, the
        // last match wins.
        for (int i = 0; i < topic.getOptionsList().size(); i++) {
            if (!topic.getChooseOption().equals("")
                    && topic.getChooseOption().equals(
                    topic.getOptionsList().get(i).getXX_ID()))
                yourChoose = topic.getOptionsList().get(i).getXX_BZ();
            if (topic.getTM_RIGHT_XXID().equals(
                    topic.getOptionsList().get(i).getXX_ID()))
                rightChoose = topic.getOptionsList().get(i).getXX_BZ();
        }
        initUI();
    }

    // 实例化各UI、赋值
    private void initUI() {
        mnks_result_details_topic_ms = (TextView) getActivity().findViewById(
                R.id.mnks_result_details_topic_ms);
        // The group text is only set, and its view only made visible, when the group text is
        // non-empty.
        if (!topic.getTMZ_MS().equals("")) {
            mnks_result_details_topic_ms.setText(Html.fromHtml(topic
                    .getTMZ_MS(), new ImageGetter(ImageFileCache.getInstance(),
                    ImageMemoryCache.getInstance(getActivity())), new MyTagHandler(
                    getActivity())));
            mnks_result_details_topic_ms.setMovementMethod(LinkMovementMethod
                    .getInstance());
            mnks_result_details_topic_ms.setVisibility(View.VISIBLE);
        }
        mnks_result_details_topic_tg = (TextView) getActivity().findViewById(
                R.id.mnks_result_details_topic_tg);
        // LinkMovementMethod makes links in the rendered HTML respond to taps.
        mnks_result_details_topic_tg.setText(Html.fromHtml(topic.getTM_TG(),
                new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache
                        .getInstance(getActivity())), new MyTagHandler(getActivity())));
        mnks_result_details_topic_tg.setMovementMethod(LinkMovementMethod
                .getInstance());
        mnks_result_details_topic_options = (LinearLayout) getActivity()
                .findViewById(R.id.mnks_result_details_topic_options);
        // A new RadioGroup is built and appended to the options container each time initUI runs.
        mRadioGroup = new RadioGroup(getActivity());
        for (int i = 0; i < topic.getOptionsList().size(); i++) {
            RadioWithImage r = new RadioWithImage(getActivity());
            r.setButtonDrawable(R.drawable.radiobutton_selector);
            if (!topic.getTMZ_MS().equals("")) {
                r.setText(Html.fromHtml(topic.getOptionsList().get(i)
                                .getXX_BZ(),
                        new ImageGetter(ImageFileCache.getInstance(),
                                ImageMemoryCache.getInstance(getActivity())),
                        new MyTagHandler(getActivity())));
                r.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                r.setText(Html
                        .fromHtml(
                                topic.getOptionsList().get(i).getXX_BZ()
                                        + ". "
                                        + topic.getOptionsList().get(i)
                                        .getXX_NR(),
                                new ImageGetter(ImageFileCache.getInstance(),
                                        ImageMemoryCache
                                                .getInstance(getActivity())),
                                new MyTagHandler(getActivity())));
                r.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // This setText decides what each button finally shows: the label, ". " and the
            // content, e.g. "B. content".
            r.setText(Html
                    .fromHtml(
                            topic.getOptionsList().get(i).getXX_BZ()
                                    + ". "
                                    + topic.getOptionsList().get(i).getXX_NR(),
                            new ImageGetter(ImageFileCache.getInstance(),
                                    ImageMemoryCache.getInstance(getActivity())),
                            new MyTagHandler(getActivity())));
            r.setMovementMethod(LinkMovementMethod.getInstance());
            r.setTextColor(Color.BLACK);

            // Buttons are disabled, so the stored choice is displayed but cannot be changed.
            r.setEnabled(false);
            // The left padding is the selector drawable's intrinsic width plus 5 px, so a 32 px
            // drawable gives 37 and the text starts clear of the button image.
            int btnPaddingLeft = getResources()
                    .getDrawable(R.drawable.radiobutton_selector)
                    .getIntrinsicWidth()
                    + 5;
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // When OS_Version is exactly "4.3" the existing padding is enlarged (+5 left, +10 top
            // and bottom); otherwise the left padding comes from the drawable width. Both add 55
            // on the right.
            if (MyApplication.OS_Version.equals("4.3")) {
                r.setPadding(r.getPaddingLeft() + 5, r.getPaddingTop() + 10,
                        r.getPaddingRight() + 55, r.getPaddingBottom() + 10);
            } else {
                r.setPadding(btnPaddingLeft, r.getPaddingTop(),
                        r.getPaddingRight() + 55, r.getPaddingBottom());
            }
            r.setLayoutParams(p);
            // 选中之前选完的
            if (!topic.getChooseOption().equals("")
                    && topic.getChooseOption().equals(
                    topic.getOptionsList().get(i).getXX_ID())) {
                r.setChecked(true);
            }
            mRadioGroup.addView(r);
        }
        mnks_result_details_topic_options.addView(mRadioGroup);
        mnks_result_details_yourchoose_txt = (TextView) getActivity()
                .findViewById(R.id.mnks_result_details_yourchoose_txt);
        mnks_result_details_rightchoose_txt = (TextView) getActivity()
                .findViewById(R.id.mnks_result_details_rightchoose_txt);
        mnks_result_details_yourchoose_txt.setText(yourChoose);
        mnks_result_details_rightchoose_txt.setText(rightChoose);
        // The explanation is shown with the "解析：" prefix only when it is non-empty.
        if (!topic.getTM_JX().equals("")) {
            mnks_result_details_topic_jx = (TextView) getActivity().findViewById(
                    R.id.mnks_result_details_topic_jx);
            mnks_result_details_topic_jx.setText(TextUtils.concat("解析：",
                    Html.fromHtml(topic.getTM_JX(), new ImageGetter(
                    ImageFileCache.getInstance(), ImageMemoryCache
                    .getInstance(getActivity())),
                    new MyTagHandler(getActivity()))));
            mnks_result_details_topic_jx.setMovementMethod(LinkMovementMethod
                    .getInstance());
        }
    }

    /**
     * Sets the calling thread's StrictMode policy to log disk and network access, and the VM
     * policy to log leaked SQLite objects and then kill the process.
     */
    public static void struct() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads().detectDiskWrites().detectNetwork()
                .penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
                .build());
    }

    @Override
    public void onClick(View v) {

    }

}
