/*
 * Shows one topic read-only for review after the exam: description, stem, options, the labels of
 * the chosen and the right option, and the explanation. onActivityCreated first sets StrictMode
 * policies, then resolves the two option labels, then builds the views in initUI, which reads
 * those labels. Rich text goes through Html.fromHtml with an ImageGetter backed by the file and
 * memory image caches and with MyTagHandler. LinkMovementMethod makes its links clickable.
 */
package com.example.jiangyk.lx.mnks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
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
public class MNKS_Result_Details extends RootBaseFragment implements
		View.OnClickListener {
	private FragmentHelper fh;
	private TopicBean topic;

	private TextView mnks_result_details_topic_ms, // 题目描述
			mnks_result_details_topic_tg, // 题干
			mnks_result_details_yourchoose_txt, // 您的答案
			mnks_result_details_rightchoose_txt, // 正确答案
			mnks_result_details_topic_jx; // 解析

	private RadioGroup mRadioGroup;
	private LinearLayout mnks_result_details_topic_options, // 题目选项父容器
			mnks_result_details_jx_linear; // 解析父容器

	private String yourChoose, rightChoose;

	@SuppressLint("ValidFragment")
	public MNKS_Result_Details(FragmentHelper fh, TopicBean t_bean) {
		this.fh = fh;
		this.topic = t_bean;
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
		return inflater.inflate(R.layout.mnks_result_details, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		struct();
		// Maps option IDs to their XX_BZ labels: if the chosen ID and TM_RIGHT_XXID match the
		// options labelled B and C, yourChoose is B and rightChoose is C. An empty choice, or an
		// ID with no matching option, leaves the label null, which the TextView then shows as
		// empty.
		for (int i = 0; i < topic.getOptionsList().size(); i++) {
			if (!topic.getChooseOption().equals("")
					&& topic.getChooseOption().equals(
							((OptionsBean) topic.getOptionsList().get(i)).getXX_ID())) {
				yourChoose = ((OptionsBean) topic.getOptionsList().get(i)).getXX_BZ();
			}

			if (topic.getTM_RIGHT_XXID().equals(
					((OptionsBean) topic.getOptionsList().get(i)).getXX_ID())) {
				rightChoose = ((OptionsBean) topic.getOptionsList().get(i)).getXX_BZ();
			}
		}

		initUI();
	}

	private void initUI() {
		mnks_result_details_jx_linear = (LinearLayout) getActivity()
				.findViewById(R.id.mnks_result_details_jx_linear);

		// 处理题目描述
		mnks_result_details_topic_ms = (TextView) getActivity().findViewById(
				R.id.mnks_result_details_topic_ms);
		// The description row is made visible only when TMZ_MS has content; otherwise it keeps the
		// visibility set in the layout.
		if (topic.getTMZ_MS() != null && !topic.getTMZ_MS().equals("")) {
			mnks_result_details_topic_ms.setText(Html.fromHtml(
					topic.getTMZ_MS(),
					new ImageGetter(ImageFileCache.getInstance(),
							ImageMemoryCache.getInstance(getActivity())),
					new MyTagHandler(getActivity())));
			mnks_result_details_topic_ms
					.setMovementMethod(LinkMovementMethod.getInstance());
			mnks_result_details_topic_ms.setVisibility(View.VISIBLE);
		}

		// 处理题干
		mnks_result_details_topic_tg = (TextView) getActivity().findViewById(
				R.id.mnks_result_details_topic_tg);
		mnks_result_details_topic_tg.setText(Html.fromHtml(topic.getTM_TG(),
				new ImageGetter(ImageFileCache.getInstance(),
						ImageMemoryCache.getInstance(getActivity())),
				new MyTagHandler(getActivity())));
		mnks_result_details_topic_tg
				.setMovementMethod(LinkMovementMethod.getInstance());

		// 处理选项
		mnks_result_details_topic_options = (LinearLayout) getActivity()
				.findViewById(R.id.mnks_result_details_topic_options);
		// Each run of initUI builds a fresh RadioGroup and appends it to the options container.
		mRadioGroup = new RadioGroup(getActivity());
		for (int i = 0; i < topic.getOptionsList().size(); i++) {
			RadioWithImage ti_mView = new RadioWithImage(getActivity());
			ti_mView.setButtonDrawable(R.drawable.radiobutton_selector);
			// When a description is present, each option shows only its label XX_BZ. Otherwise it
			// shows label and text together, as in "B. content".
			if (topic.getTMZ_MS() != null && !topic.getTMZ_MS().equals("")) {
				ti_mView.setText(Html.fromHtml(
						((OptionsBean) topic.getOptionsList().get(i)).getXX_BZ(),
						new ImageGetter(ImageFileCache.getInstance(),
								ImageMemoryCache.getInstance(getActivity())),
						new MyTagHandler(getActivity())));
				ti_mView.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				ti_mView.setText(Html.fromHtml(
						((OptionsBean) topic.getOptionsList().get(i)).getXX_BZ()
								+ ". "
								+ ((OptionsBean) topic.getOptionsList().get(i)).getXX_NR(),
						new ImageGetter(ImageFileCache.getInstance(),
								ImageMemoryCache.getInstance(getActivity())),
						new MyTagHandler(getActivity())));
				ti_mView.setMovementMethod(LinkMovementMethod.getInstance());
			}
			ti_mView.setTextColor(Color.BLACK);

			int leftPX = getResources()
					.getDrawable(R.drawable.radiobutton_selector)
					.getIntrinsicWidth() + 5;// 计算RadioButton左侧图片非透明部分长度

			// On OS_Version "4.3" the existing padding grows by 5 on the left and 10 at top and
			// bottom. Elsewhere the left padding becomes the selector's intrinsic width plus 5, so
			// a 40 px drawable gives 45 px and the text starts past it.
			if (MyApplication.OS_Version.equals("4.3")) {
				ti_mView.setPadding(ti_mView.getPaddingLeft() + 5,
						ti_mView.getPaddingTop() + 10,
						ti_mView.getPaddingRight(),
						ti_mView.getPaddingBottom() + 10);
			} else {
				ti_mView.setPadding(leftPX, ti_mView.getPaddingTop(),
						ti_mView.getPaddingRight(),
						ti_mView.getPaddingBottom());
			}
			// Disabled so the review cannot change the answer. Only the option whose XX_ID equals
			// the chosen ID is checked.
			ti_mView.setEnabled(false);
			if (!topic.getChooseOption().equals("")
					&& topic.getChooseOption().equals(
							((OptionsBean) topic.getOptionsList().get(i)).getXX_ID())) {
				ti_mView.setChecked(true);
			}

			mRadioGroup.addView(ti_mView);
		}
		mnks_result_details_topic_options.addView(mRadioGroup);

		mnks_result_details_yourchoose_txt = (TextView) getActivity()
				.findViewById(R.id.mnks_result_details_yourchoose_txt);
		mnks_result_details_rightchoose_txt = (TextView) getActivity()
				.findViewById(R.id.mnks_result_details_rightchoose_txt);
		mnks_result_details_yourchoose_txt.setText(yourChoose);
		mnks_result_details_rightchoose_txt.setText(rightChoose);

		mnks_result_details_topic_jx = (TextView) getActivity().findViewById(
				R.id.mnks_result_details_topic_jx);
		mnks_result_details_topic_jx.setText(Html.fromHtml(topic.getTM_JX(),
				new ImageGetter(ImageFileCache.getInstance(),
						ImageMemoryCache.getInstance(getActivity())),
				new MyTagHandler(getActivity())));
		mnks_result_details_topic_jx
				.setMovementMethod(LinkMovementMethod.getInstance());

		// The explanation section appears only when TM_JX is non-empty.
		if (topic.getTM_JX() != null && !topic.getTM_JX().equals("")) {
			mnks_result_details_jx_linear.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The thread policy logs disk reads, disk writes and network use on the calling thread. The VM
	 * policy logs leaked SQLite objects and then ends the process. Both stay in force after this
	 * fragment is gone.
	 */
	public static void struct() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode
				.setVmPolicy(new StrictMode.VmPolicy.Builder()
						.detectLeakedSqlLiteObjects().penaltyLog()
						.penaltyDeath().build());
	}

	@Override
	public void onClick(View v) {

	}
}
