/*
 * Shows one group of exam questions passed in the intent and lets the user answer them in place.
 * For each question, initUI adds a stem, a RadioGroup of options with any saved choice
 * pre-checked, and a hidden answer/explanation block. A change of option posts the choice to the
 * server, stores it in the question bean, then re-checks the whole group. When every question has
 * a non-empty choice it broadcasts "mnks_move_to_next", and the submit button broadcasts
 * "mnks_jiaojuan".
 */
package com.example.jiangyk.lx.mnks.unfinish;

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

/**
 * 考试整卷显示
 */
public class MNKS_UnFinishTopic_Details extends Activity implements View.OnClickListener{

	private Context ctx;
	// 参数
	private String examID;
	/**
	 * Decides whether the submit button is shown (VISIBLE) or removed from layout (GONE).
	 */
	private boolean showJiaojuan;
	private TopicGroupBean topic;
	// UI
	private LinearLayout mnks_topic_content;
	private TextView mnks_topic_tx;
	private TextView mnks_topic_ms;
	private Button mnks_topic_showJiaojuan;
	/**
	 * Reassigned for every question, so it holds only the last group built; each listener works
	 * from the group it is handed instead.
	 */
	private RadioGroup mRadioGroup;
	/**
	 * Set while scanning a question's options and read when that question's answer line is built.
	 */
	private String rightXX;
	/**
	 * One hidden explanation layout per question, in the same order as the question list.
	 */
	private List<LinearLayout> jx_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mnks_unfinishtopic_details);

		Bundle bundle = getIntent().getExtras();
		// The group bean arrives as a serialized extra and is cast back; "examID" and
		// "showJiaojuan" travel in the same bundle.
		topic = (TopicGroupBean) bundle.get("topic");
		examID = bundle.getString("examID");
		showJiaojuan = bundle.getBoolean("showJiaojuan");

		initUI();
	}

	private void initUI() {
		mnks_topic_showJiaojuan = (Button) findViewById(R.id.mnks_unfinish_topic_showJiaojuan);
		mnks_topic_showJiaojuan.setOnClickListener(this);
		mnks_topic_showJiaojuan.setVisibility(showJiaojuan ? View.VISIBLE : View.GONE);

		mnks_topic_content = (LinearLayout) findViewById(R.id.mnks_unfinish_topic_content);
		mnks_topic_tx = (TextView) findViewById(R.id.mnks_unfinish_topic_tx);
		mnks_topic_ms = (TextView) findViewById(R.id.mnks_unfinish_topic_ms);
		// Alert groups get a type heading, e.g. alert content "A1" shows "A1题型".
		if (topic.isAlert()) {
			mnks_topic_tx.setText(topic.getAlertContent()+"题型");
			mnks_topic_tx.setVisibility(View.VISIBLE);
		}
		// The group description is HTML. ImageGetter loads images through the file and memory
		// caches, and LinkMovementMethod makes its links clickable.
		if (topic.getGroupMS()!=null && !topic.getGroupMS().equals("")) {
			mnks_topic_ms.setText(Html.fromHtml(
							topic.getGroupMS(),
							new ImageGetter(ImageFileCache.getInstance(),
											ImageMemoryCache.getInstance(this)),
							new MyTagHandler(this)));
			mnks_topic_ms.setMovementMethod(LinkMovementMethod.getInstance());
			mnks_topic_ms.setVisibility(View.VISIBLE);
		}

		jx_list = new ArrayList<LinearLayout>();
		for (int i = 0; i < topic.getTopicList().size(); i++) {
			// index is copied into a final local so the listener created in this iteration reads
			// its own question.
			final int index = i;
			// 解析
			LinearLayout ll_jx = new LinearLayout(this);
			ll_jx.setOrientation(LinearLayout.VERTICAL);
			ll_jx.setVisibility(View.GONE);

			// 题目题干
			TextView tv_tg = new TextView(this);
			tv_tg.setPadding(20, 20, 20, 0);
			tv_tg.setTextColor(Color.BLACK);
			tv_tg.setTextSize(18);
			// Renders "serial. stem" as HTML, e.g. serial 3 and stem "X" give "3. X".
			tv_tg.setText(
					Html.fromHtml(
							topic.getTopicList().get(index).getTM_SNXH()
									+ ". "
									+ topic.getTopicList().get(index).getTM_TG(),
							new ImageGetter(ImageFileCache.getInstance(),
											ImageMemoryCache.getInstance(this)),
							new MyTagHandler(this)));
			tv_tg.setMovementMethod(LinkMovementMethod.getInstance());
			mnks_topic_content.addView(tv_tg);

			// 选项(基于RadioButton)
			mRadioGroup = new RadioGroup(this);
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mLayoutParams.setMargins(20, 0, 20, 0);
			mRadioGroup.setLayoutParams(mLayoutParams);
			// B类题型为水平，其他为垂直
			if (topic.getTopicType().startsWith("B")) {
				mRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
			}else {
				mRadioGroup.setOrientation(LinearLayout.VERTICAL);
			}

			for (int j = 0; j < topic.getTopicList().get(i).getOptionsList().size(); j++) {
				final int jIndex = j;
				// The option whose XX_ID equals the question's right-option ID supplies the label
				// shown as the answer.
				if (topic.getTopicList().get(i).getTM_RIGHT_XXID().equals(
						topic.getTopicList().get(i).getOptionsList().get(j).getXX_ID())) {
					rightXX = topic.getTopicList().get(i).getOptionsList().get(j).getXX_BZ();
				}
				// RadioButton
				RadioWithImage mRadioButton = new RadioWithImage(this);
				mRadioButton.setButtonDrawable(R.drawable.radiobutton_selector);
				if (topic.getTopicType().startsWith("B")) {
					mRadioButton.setText(topic.getTopicList().get(index).getOptionsList().get(jIndex).getXX_BZ());
				}else {
					mRadioButton.setText(
							Html.fromHtml(
									topic.getTopicList().get(index).getOptionsList().get(jIndex).getXX_BZ()
											+ ". "
											+ topic.getTopicList().get(index).getOptionsList().get(jIndex).getXX_NR(),
									new ImageGetter(ImageFileCache.getInstance(),
													ImageMemoryCache.getInstance(this)),
									new MyTagHandler(this)));
					mRadioButton.setMovementMethod(LinkMovementMethod.getInstance());
				}
				// Left padding is the radio drawable's intrinsic width plus 5, so the text clears
				// the button image; a 40px drawable gives 45.
				int buttonWith = getResources().getDrawable(R.drawable.radiobutton_selector).getIntrinsicWidth()+5;
				// On "4.3" the existing padding is widened instead: 5 more on the left and 10 more
				// top and bottom.
				if (MyApplication.OS_Version.equals("4.3")) {
					mRadioButton.setPadding(
							mRadioButton.getPaddingLeft()+5,
							mRadioButton.getPaddingTop()+10,
							mRadioButton.getPaddingRight(),
							mRadioButton.getPaddingBottom()+10);
				}else {
					mRadioButton.setPadding(
							buttonWith,
							mRadioButton.getPaddingTop(),
							mRadioButton.getPaddingRight(),
							mRadioButton.getPaddingBottom());
				}
				mRadioButton.setTextColor(Color.BLACK);
				// The button joins the group before check() uses its id.
				mRadioGroup.addView(mRadioButton);

				// 选择项设置checked
				if (topic.getTopicList().get(i).getChooseOption().equals(
						topic.getTopicList().get(i).getOptionsList().get(j).getXX_ID())) {
					mRadioGroup.check(mRadioButton.getId());
				}
			}
			mnks_topic_content.addView(mRadioGroup);

			// 解析
			TextView tv_da = new TextView(this);
			tv_da.setPadding(20, 0, 20, 0);
			tv_da.setText("答案：" + rightXX);
			ll_jx.addView(tv_da);
			TextView tv_jx = new TextView(this);
			tv_jx.setPadding(20, 0, 20, 0);
			tv_jx.setText("解析：" + topic.getTopicList().get(index).getTM_JX());
			ll_jx.addView(tv_jx);

			// Appended at the question's index, so jx_list.get(n) is question n's explanation.
			jx_list.add(ll_jx);
			mnks_topic_content.addView(ll_jx);

			// 监听器（选择选项）
			mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// The child position equals the option index, because the buttons were added
					// in option order and are the group's only children.
					for (int i = 0; i < group.getChildCount(); i++) {
						if (checkedId == group.getChildAt(i).getId()) {
							// Server update, local bean update and the completion check run in
							// that order, so the check sees the new choice.
							updateSelectOption(
									topic.getTopicList().get(index).getTM_ID(),
									topic.getTopicList().get(index).getOptionsList().get(i).getXX_ID());

							topic.getTopicList().get(index)
								.setChooseOption(topic.getTopicList().get(index).getOptionsList().get(i).getXX_ID());
							checkRadioAllSelected();
						}
					}
				}
			});

		}

	}

	/**
	 * 选中选项后更新服务器数据
	 */
	private void updateSelectOption(String tmID, String optionID){
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("examid", examID));
		parameters.add(new RequestParameter("tm_id", tmID));
		parameters.add(new RequestParameter("option_id", optionID));

		// Success is ignored and failure is only printed, so the local choice stays set even if
		// the upload fails.
		AsyncHttpPost updateTopic = new AsyncHttpPost(InterfaceUrl.URL_MNKS_uploadTopic, parameters, new RequestResultCallback() {

			@Override
			public void onSuccess(String msg) {

			}

			@Override
			public void onFail(Exception e) {
				e.printStackTrace();
			}
		});

		// The post runs on the shared thread pool and is also recorded in BaseRequest's list.
		DefaultThreadPool.getInstance().execute(updateTopic);
		BaseRequest.getBaseRequests().add(updateTopic);
	}

	/**
	 * 检查是否都选择完毕，进行跳转
	 */
	private void checkRadioAllSelected(){
		boolean radioAllSelected = true;
		for (int i = 0; i < topic.getTopicList().size(); i++) {
			// An empty chooseOption marks an unanswered question; the first one found ends the
			// scan.
			if (topic.getTopicList().get(i).getChooseOption().equals("")) {
				radioAllSelected = false;
				break;
			}
		}
		if (radioAllSelected) {
			// The check reruns on every later change, so once the group is complete, each further
			// change sends the broadcast again.
			sendBroadcast(new Intent("mnks_move_to_next"));
		}
	}

	@Override
	public void onClick(View v) {
		// Only the submit button registers this listener, so any click here means submit.
		sendBroadcast(new Intent("mnks_jiaojuan"));
	}

}
