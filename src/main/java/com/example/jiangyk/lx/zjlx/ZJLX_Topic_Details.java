/*
 * Shows one group of practice questions, passed in as a TopicGroupBean under the "topic" extra, as
 * a scrolling list of views built in code. For each question initUI adds the question text and the
 * options, then a hidden row with the correct option labels and the question's TM_JX text. Types
 * starting with "多项" get check boxes; all others get one RadioGroup per question. Picking a radio
 * option stores the chosen XX_ID on the question, reveals that question's hidden row and marks the
 * options. The button only sends a broadcast.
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
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._ui.CheckBoxWithImage;
import com.example.jiangyk.lx._ui.MyTagHandler;
import com.example.jiangyk.lx._ui.RadioWithImage;
import com.example.jiangyk.lx.bean.TopicGroupBean;
import com.example.jiangyk.lx.utils.ImageGetter;
import com.example.jiangyk.lx.utils.imageload.ImageFileCache;
import com.example.jiangyk.lx.utils.imageload.ImageMemoryCache;

import java.util.ArrayList;
import java.util.List;

public class ZJLX_Topic_Details extends Activity implements View.OnClickListener{
	/**
	 * Source of every question, option and answer shown; radio listeners also write the picked
	 * option back into its questions.
	 */
	private TopicGroupBean						topic;
	private RadioGroup							mRadioGroup;
	/**
	 * One RadioGroup per single-choice question, in question order, so index i is question i;
	 * showRightOrError relies on this.
	 */
	private List<RadioGroup>					radioList;
	/**
	 * When true, initUI forces the button visible; otherwise the layout's own visibility applies.
	 */
	private boolean								showJiaojuan	= false;
	private Context								ctx;
	private LinearLayout						zjlx_topic_content;
	/**
	 * Hidden rows with the answer and TM_JX text; in single-choice mode there is one entry per
	 * question, null when TM_JX is empty.
	 */
	private List<LinearLayout>					jx_list;
	/**
	 * Correct option labels of the question being built; the answer TextView copies it as soon as
	 * that question's options are done.
	 */
	private String								rightXX;
	private Button								zjlx_topic_showJiaojuan;
	private TextView							zjlx_topic_tx,zjlx_topic_ms;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window flags are set before setContentView so the layout is laid out fullscreen from the
		// start.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// StrictMode policies go in before the layout is inflated, so disk and network access from
		// then on is logged.
		struct();
		setContentView(R.layout.zjlx_topic_details);
		ctx = this;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// initUI reads this object right away, so the activity cannot run without the "topic"
		// extra.
		topic = (TopicGroupBean) bundle.get("topic");
		this.initUI();
	}
	
	private void initUI() {
		zjlx_topic_showJiaojuan = (Button) this.findViewById(R.id.zjlx_topic_showJiaojuan);
		zjlx_topic_showJiaojuan.setOnClickListener(this);
		if(showJiaojuan){
			zjlx_topic_showJiaojuan.setVisibility(View.VISIBLE);
		}
		zjlx_topic_content = (LinearLayout) this.findViewById(R.id.zjlx_topic_content);
		zjlx_topic_tx = (TextView) this.findViewById(R.id.zjlx_topic_tx);
		zjlx_topic_ms = (TextView) this.findViewById(R.id.zjlx_topic_ms);
		// The label shows the alert content with a suffix and stays hidden for groups that are not
		// alerts.
		if(topic.isAlert()){
			zjlx_topic_tx.setText(topic.getAlertContent()+"题型");
			zjlx_topic_tx.setVisibility(View.VISIBLE);
		}
		// The group description can hold HTML and images; LinkMovementMethod makes its links
		// clickable.
		if(topic.getGroupMS()!=null&&!topic.getGroupMS().equals("")){
			zjlx_topic_ms.setText(Html.fromHtml(topic.getGroupMS(), new ImageGetter(ImageFileCache.getInstance(),ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
			zjlx_topic_ms.setMovementMethod(LinkMovementMethod.getInstance());
			zjlx_topic_ms.setVisibility(View.VISIBLE);
		}
		jx_list = new ArrayList<LinearLayout>();
		radioList = new ArrayList<RadioGroup>();
		// Each question adds its views in the same order: question text, options, then the hidden
		// answer row, so the row sits under its options.
		for (int i = 0; i < topic.getTopicList().size(); i++) {
			final LinearLayout ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			// Hidden until that question is answered or showJX is called.
			ll.setVisibility(View.GONE);
			TextView tt = new TextView(this);
			tt.setPadding(20, 20, 20, 0);
			tt.setTextColor(Color.BLACK);
			tt.setTextSize(18);
			tt.setText(Html.fromHtml(topic.getTopicList().get(i).getTM_SNXH() + ". " + topic.getTopicList().get(i).getTM_TG(), new ImageGetter(ImageFileCache.getInstance(),ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
			tt.setMovementMethod(LinkMovementMethod.getInstance());
			zjlx_topic_content.addView(tt);
			// singleChoose fills and wires this field, so a fresh group has to be assigned on each
			// pass before the branch runs.
			this.mRadioGroup = new RadioGroup(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(20, 0, 20, 0);
			mRadioGroup.setLayoutParams(params);
			// The type belongs to the whole group, so every question in it takes the same branch.
			if (topic.getTopicType().startsWith("多项")) {
				this.multiChoose(i,ll);
			} else {
				this.singleChoose(i,ll);
			}
		}
	}

	private void multiChoose(int i,LinearLayout ll) {
		// Reset for each question, because labels are appended below.
		rightXX = "";
		for (int j = 0; j < topic.getTopicList().get(i).getOptionsList().size(); j++) {
			final CheckBoxWithImage mCheckBox = new CheckBoxWithImage(this);
			// A substring test against the right-answer string: with TM_RIGHT_XXID "12,15" and
			// options 12, 13, 15 labelled A, B, C, rightXX becomes "AC".
			if (topic.getTopicList().get(i).getTM_RIGHT_XXID().contains(topic.getTopicList().get(i).getOptionsList().get(j).getXX_ID())) {
				rightXX += topic.getTopicList().get(i).getOptionsList().get(j).getXX_BZ();
				mCheckBox.setRight(true);
			} else {
				mCheckBox.setRight(false);
			}
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mCheckBox.setLayoutParams(mLayoutParams);
			mCheckBox.setText(Html.fromHtml(topic.getTopicList().get(i).getOptionsList().get(j).getXX_BZ() + ". " + topic.getTopicList().get(i).getOptionsList().get(j).getXX_NR(), new ImageGetter(ImageFileCache.getInstance(),ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
			mCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
			mCheckBox.setTextColor(Color.BLACK);
			zjlx_topic_content.addView(mCheckBox);
			// Only updates the box's look through inv; the check state is not written back to the
			// question.
			mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					CheckBoxWithImage chk = (CheckBoxWithImage) buttonView;
					if (isChecked) {
						chk.inv(true);
					} else {
						chk.inv(false);
					}
				}
			});
		}
		TextView xxrightTXT = new TextView(this);
		xxrightTXT.setPadding(20, 0, 20, 0);
		xxrightTXT.setTextSize(16);
		xxrightTXT.setText("答案：" + rightXX);
		xxrightTXT.setTextColor(Color.BLACK);
		xxrightTXT.setVisibility(View.VISIBLE);
		ll.addView(xxrightTXT);
		// The row joins jx_list only when TM_JX is non-empty, but it is still added to the layout.
		if (!topic.getTopicList().get(i).getTM_JX().equals("")) {
			TextView bb1 = new TextView(this);
			bb1.setPadding(20, 0, 20, 0);
			bb1.setTextSize(16);
			bb1.setText(Html.fromHtml("解析：" + topic.getTopicList().get(i).getTM_JX(), new ImageGetter(ImageFileCache.getInstance(),ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
			bb1.setMovementMethod(LinkMovementMethod.getInstance());
			bb1.setTextColor(Color.BLACK);
			ll.addView(bb1);
			jx_list.add(ll);
		}
		zjlx_topic_content.addView(ll);
	}

	private void singleChoose(final int i,final LinearLayout ll) {
		for (int j = 0; j < topic.getTopicList().get(i).getOptionsList().size(); j++) {
			// Exact match, so only one option can set rightXX for a single-choice question.
			if (topic.getTopicList().get(i).getTM_RIGHT_XXID().equals(topic.getTopicList().get(i).getOptionsList().get(j).getXX_ID())) {
				rightXX = topic.getTopicList().get(i).getOptionsList().get(j).getXX_BZ();
			}
			final RadioWithImage mRadioButton = new RadioWithImage(this);
			if (topic.getTopicList().get(i).getTM_RIGHT_XXID().equals(topic.getTopicList().get(i).getOptionsList().get(j).getXX_ID())) {
				mRadioButton.setRight(true);
			} else {
				mRadioButton.setRight(false);
			}
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mRadioButton.setLayoutParams(mLayoutParams);
			// For types starting with "B" only the option label is shown, with no content or HTML.
			if (topic.getTopicType().startsWith("B")) {
				mRadioButton.setText(topic.getTopicList().get(i).getOptionsList().get(j).getXX_BZ());
			} else {
				mRadioButton.setText(Html.fromHtml(topic.getTopicList().get(i).getOptionsList().get(j).getXX_BZ() + ". " + topic.getTopicList().get(i).getOptionsList().get(j).getXX_NR(), new ImageGetter(ImageFileCache.getInstance(),ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
				mRadioButton.setMovementMethod(LinkMovementMethod.getInstance());
			}
			mRadioButton.setTextColor(Color.BLACK);
			// Buttons go in the same order as the options list, so child index k in the listener
			// is the option index.
			mRadioGroup.addView(mRadioButton);
		}
		zjlx_topic_content.addView(mRadioGroup);
		// radioList and jx_list each get one entry per single-choice question, keeping index i
		// aligned for both.
		radioList.add(mRadioGroup);
		TextView xxrightTXT = new TextView(this);
		xxrightTXT.setPadding(20, 0, 20, 0);
		xxrightTXT.setTextSize(16);
		xxrightTXT.setText("答案：" + rightXX);
		xxrightTXT.setTextColor(Color.BLACK);
		xxrightTXT.setVisibility(View.VISIBLE);
		ll.addView(xxrightTXT);
		if (!topic.getTopicList().get(i).getTM_JX().equals("")) {
			TextView bb1 = new TextView(this);
			bb1.setPadding(20, 0, 20, 0);
			bb1.setTextSize(16);
			bb1.setText(Html.fromHtml("解析：" + topic.getTopicList().get(i).getTM_JX(), new ImageGetter(ImageFileCache.getInstance(),ImageMemoryCache.getInstance(this)), new MyTagHandler(this)));
			bb1.setMovementMethod(LinkMovementMethod.getInstance());
			bb1.setTextColor(Color.BLACK);
			ll.addView(bb1);
			jx_list.add(ll);
		} else {
			// placeholder keeps jx_list indexed by question position
			jx_list.add(null);
		}
		zjlx_topic_content.addView(ll);
		// The listener uses the group passed in rather than the field, which later questions
		// overwrite.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int k = 0; k < group.getChildCount(); k++) {
					if (checkedId == group.getChildAt(k).getId()) {
						// Matches the checked view id to its child index, then stores that
						// option's XX_ID; the matching question index i is the one captured when
						// the listener was made.
						topic.getTopicList().get(i).setChooseOption(topic.getTopicList().get(i).getOptionsList().get(k).getXX_ID());
						checkedToShowJX(i);
						showRightOrError(i, k);
					}
				}
			}
		});
	}

	/**
	 * Marks only group i: a correct option and the picked one get inv(true), the rest inv(false).
	 * If option 2 is right and option 0 is picked, options 0 and 2 are marked and options 1 and 3
	 * are not.
	 */
	private void showRightOrError(int i, int k) {
		for (int j = 0; j < radioList.size(); j++) {
			if (j == i) {
				for (int l = 0; l < radioList.get(j).getChildCount(); l++) {
					RadioWithImage rc = (RadioWithImage) radioList.get(j).getChildAt(l);
					if (rc.isRight() || l == k) {
						rc.inv(true);
					} else {
						rc.inv(false);
					}
				}
			}
		}
	}

	/**
	 * Shows the answer row of question i only; null placeholders for questions without TM_JX are
	 * skipped.
	 */
	private void checkedToShowJX(int i) {
		if (jx_list != null) {
			for (int j = 0; j < jx_list.size(); j++) {
				if (j == i) {
					if (jx_list.get(j) != null) {
						jx_list.get(j).setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Reveals every stored answer row at once, skipping null entries.
	 */
	public void showJX() {
		if (jx_list != null) {
			for (int j = 0; j < jx_list.size(); j++) {
				if (jx_list.get(j) != null) {
					jx_list.get(j).setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void checkRadioAllSelected() {
		for (int j = 0; j < topic.getTopicList().size(); j++) {
			if (topic.getTopicList().get(j).getChooseOption().equals("")) {
				break;
			}
		}
	}
	
	/**
	 * Only the button is wired to this listener; it sends a broadcast with action "mnks_jiaojuan",
	 * and this activity does nothing else on the click.
	 */
	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent("mnks_jiaojuan");
		ctx.sendBroadcast(mIntent);

	}

	/**
	 * The thread policy logs disk reads, disk writes and network use on the calling thread; the VM
	 * policy logs leaked SQLite objects and then kills the process.
	 */
	public static void struct() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads()
				.detectDiskWrites()
				.detectNetwork()
				.penaltyLog()
				.build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects()
				.penaltyLog()
				.penaltyDeath()
				.build());
	}
}
