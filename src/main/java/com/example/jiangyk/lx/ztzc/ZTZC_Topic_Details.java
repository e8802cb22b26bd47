/*
 * Builds one answer page for a question group taken from the extras: an optional type heading and
 * group description, then for each question its stem, its option widgets and a hidden
 * answer-and-analysis block. Multi-choice groups get check boxes that rewrite the stored choice on
 * every change. Every other group gets a RadioGroup per question, and a pick also reveals that
 * question's answer block. All HTML is rendered through the shared image caches. showJX reveals
 * every block at once, and the hand-in button only sends a broadcast.
 */
package com.example.jiangyk.lx.ztzc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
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
import com.example.jiangyk.lx.bean.TopicBean;
import com.example.jiangyk.lx.bean.TopicGroupBean;
import com.example.jiangyk.lx.utils.ImageGetter;
import com.example.jiangyk.lx.utils.imageload.ImageFileCache;
import com.example.jiangyk.lx.utils.imageload.ImageMemoryCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 真题/冲刺/模考 答题页：一个题组一页，由 *_Topic 通过 LocalActivityManager 启动（extras "topic"、"showJiaojuan"）。
 * 选择写回传入的同一个 TopicBean（交卷、答题卡读的就是它）；多选按选项顺序以","连接选项ID。
 */
public class ZTZC_Topic_Details extends Activity implements View.OnClickListener {
	private TopicGroupBean						topic;
	private List<RadioGroup>					radioList;
	private boolean								showJiaojuan;
	private LinearLayout						ztzc_topic_content;
	private List<LinearLayout>					jx_list;		//每题的答案和解析，下标即题目序号
	private Button								ztzc_topic_showJiaojuan;
	private TextView							ztzc_topic_tx,ztzc_topic_ms;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ztzc_topic_details);
		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras holding a TopicGroupBean under "topic"; showJiaojuan is
		// false when the key is absent.
		topic = (TopicGroupBean) bundle.get("topic");
		showJiaojuan = bundle.getBoolean("showJiaojuan");
		initUI();
	}

	private void initUI() {
		ztzc_topic_showJiaojuan = (Button) findViewById(R.id.ztzc_topic_showJiaojuan);
		ztzc_topic_showJiaojuan.setOnClickListener(this);
		//交卷按钮只在最后一组显示
		ztzc_topic_showJiaojuan.setVisibility(showJiaojuan ? View.VISIBLE : View.GONE);
		ztzc_topic_content = (LinearLayout) findViewById(R.id.ztzc_topic_content);
		ztzc_topic_tx = (TextView) findViewById(R.id.ztzc_topic_tx);
		ztzc_topic_ms = (TextView) findViewById(R.id.ztzc_topic_ms);
		// The heading is shown only for groups flagged as alerts, with a fixed suffix after the
		// alert text; otherwise the layout's own visibility stays.
		if(topic.isAlert()){
			ztzc_topic_tx.setText(topic.getAlertContent()+"题型");
			ztzc_topic_tx.setVisibility(View.VISIBLE);
		}
		// The description is shown only when it is non-null and non-empty; LinkMovementMethod
		// makes links in the rendered HTML respond to taps.
		if(topic.getGroupMS()!=null&&!topic.getGroupMS().equals("")){
			ztzc_topic_ms.setText(html(topic.getGroupMS()));
			ztzc_topic_ms.setMovementMethod(LinkMovementMethod.getInstance());
			ztzc_topic_ms.setVisibility(View.VISIBLE);
		}
		jx_list = new ArrayList<LinearLayout>();
		radioList = new ArrayList<RadioGroup>();
		// Each question appends its views in a fixed order (stem, options, answer block), and its
		// answer block lands at index i of jx_list, which singleChoose uses to reveal the right
		// one.
		for (int i = 0; i < topic.getTopicList().size(); i++) {
			TopicBean t = topic.getTopicList().get(i);
			TextView tt = new TextView(this);
			tt.setPadding(20, 20, 20, 0);
			tt.setTextColor(Color.BLACK);
			tt.setTextSize(18);
			tt.setText(html(t.getTM_SNXH() + ". " + t.getTM_TG()));
			tt.setMovementMethod(LinkMovementMethod.getInstance());
			ztzc_topic_content.addView(tt);
			// The group's type text decides the widget for every question in it; any type not
			// starting with the multi-choice prefix, B-type included, gets radio buttons.
			if (topic.getTopicType().startsWith("多项")) {
				multiChoose(t);
			} else {
				singleChoose(i, t);
			}
			//答案和解析，先隐藏
			LinearLayout ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setVisibility(View.GONE);
			ll.addView(text("答案：" + rightLabels(t)));
			// An empty analysis adds no line; TM_JX must be non-null here because equals is called
			// on it.
			if (!t.getTM_JX().equals("")) {
				ll.addView(text(html("解析：" + t.getTM_JX())));
			}
			ztzc_topic_content.addView(ll);
			jx_list.add(ll);
		}
	}

	/** 多选：勾选项按选项顺序以","连接存入 chooseOption，全不选为 "" */
	private void multiChoose(final TopicBean t) {
		// Boxes are kept in option order so that index k inside the listener maps back to option
		// k.
		final List<CheckBoxWithImage> boxes = new ArrayList<CheckBoxWithImage>();
		for (int j = 0; j < t.getOptionsList().size(); j++) {
			CheckBoxWithImage mCheckBox = new CheckBoxWithImage(this);
			// A box is marked right when its option ID is one of the comma-separated right IDs.
			mCheckBox.setRight(isRight(t, t.getOptionsList().get(j).getXX_ID()));
			mCheckBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			mCheckBox.setText(html(t.getOptionsList().get(j).getXX_BZ() + ". " + t.getOptionsList().get(j).getXX_NR()));
			mCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
			mCheckBox.setTextColor(Color.BLACK);
			ztzc_topic_content.addView(mCheckBox);
			boxes.add(mCheckBox);
			mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					((CheckBoxWithImage) buttonView).inv(isChecked);
					// The whole choice is rebuilt from all boxes on each change, so it always
					// follows option order: ticking option IDs "31" then "11", listed as 11 before
					// 31, stores "11,31". Unticking everything stores "".
					String choose = "";
					for (int k = 0; k < boxes.size(); k++) {
						if (boxes.get(k).isChecked()) {
							choose += (choose.equals("") ? "" : ",") + t.getOptionsList().get(k).getXX_ID();
						}
					}
					t.setChooseOption(choose);
				}
			});
		}
	}

	/** 单选：选中后记录选项ID，显示本题答案解析并标出对错 */
	private void singleChoose(final int i, final TopicBean t) {
		RadioGroup mRadioGroup = new RadioGroup(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(20, 0, 20, 0);
		mRadioGroup.setLayoutParams(params);
		for (int j = 0; j < t.getOptionsList().size(); j++) {
			RadioWithImage mRadioButton = new RadioWithImage(this);
			// Here the right-answer string is compared whole against each option ID.
			mRadioButton.setRight(t.getTM_RIGHT_XXID().equals(t.getOptionsList().get(j).getXX_ID()));
			mRadioButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			//B型题只显示选项标号，选项内容在题组描述里
			if (topic.getTopicType().startsWith("B")) {
				mRadioButton.setText(t.getOptionsList().get(j).getXX_BZ());
			} else {
				mRadioButton.setText(html(t.getOptionsList().get(j).getXX_BZ() + ". " + t.getOptionsList().get(j).getXX_NR()));
				mRadioButton.setMovementMethod(LinkMovementMethod.getInstance());
			}
			mRadioButton.setTextColor(Color.BLACK);
			mRadioGroup.addView(mRadioButton);
		}
		ztzc_topic_content.addView(mRadioGroup);
		radioList.add(mRadioGroup);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every button is visited on each change. The checked one records its option ID by
				// child index k, because children were added in option order, and reveals answer
				// block i. Each button then gets inv(true) when it is right or chosen, and false
				// otherwise.
				for (int k = 0; k < group.getChildCount(); k++) {
					RadioWithImage rc = (RadioWithImage) group.getChildAt(k);
					if (checkedId == rc.getId()) {
						t.setChooseOption(t.getOptionsList().get(k).getXX_ID());
						jx_list.get(i).setVisibility(View.VISIBLE);
					}
					rc.inv(rc.isRight() || checkedId == rc.getId());
				}
			}
		});
	}

	/**
	 * Splits on commas and matches whole IDs exactly: "12,5" matches "5" but not "1".
	 */
	private boolean isRight(TopicBean t, String xxId) {
		for (String id : t.getTM_RIGHT_XXID().split(",")) {
			if (id.equals(xxId)) {
				return true;
			}
		}
		return false;
	}

	/** 正确选项的标号，如 "A" 或 "A,C" */
	private String rightLabels(TopicBean t) {
		// Labels come out in option order, and an empty string results when no option is right.
		String labels = "";
		for (int j = 0; j < t.getOptionsList().size(); j++) {
			if (isRight(t, t.getOptionsList().get(j).getXX_ID())) {
				labels += (labels.equals("") ? "" : ",") + t.getOptionsList().get(j).getXX_BZ();
			}
		}
		return labels;
	}

	private TextView text(CharSequence s) {
		TextView tv = new TextView(this);
		tv.setPadding(20, 0, 20, 0);
		tv.setTextSize(16);
		tv.setTextColor(Color.BLACK);
		tv.setText(s);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		return tv;
	}

	/**
	 * Each fragment renders with an ImageGetter backed by the file cache and the shared memory
	 * cache, and with MyTagHandler receiving the tags Html does not handle itself.
	 */
	private CharSequence html(String s) {
		return Html.fromHtml(s, new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(this)), new MyTagHandler(this));
	}

	/**
	 * 显示本组所有题目的答案和解析
	 */
	public void showJX() {
		for (int j = 0; j < jx_list.size(); j++) {
			jx_list.get(j).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only the hand-in button is registered with this listener, so the clicked view is not
	 * checked.
	 */
	@Override
	public void onClick(View v) {
		//交卷：由 *_Topic 的 ZTZC_JiaojuanBroad 接收
		sendBroadcast(new Intent("ztzc_jiaojuan"));
	}
}
