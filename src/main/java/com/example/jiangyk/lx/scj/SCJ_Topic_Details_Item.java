/*
 * Renders one collected topic group as a read-only answer sheet inside an activity whose window
 * the pager fragment embeds as a page. onCreate reads the TopicGroupBean from the "topic" extra,
 * and initUI builds the views in code. They are an optional alert and HTML description, then for
 * each sub-topic its stem, a disabled radio group with the correct option checked, and an answer
 * row with an optional analysis. HTML text goes through ImageGetter and MyTagHandler, with link
 * movement so links respond.
 */
package com.example.jiangyk.lx.scj;

import android.app.Activity;
import android.content.Context;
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
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.bean.OptionsBean;
import com.example.jiangyk.lx.bean.TopicBean;
import com.example.jiangyk.lx.bean.TopicGroupBean;
import com.example.jiangyk.lx.utils.ImageGetter;
import com.example.jiangyk.lx.utils.imageload.ImageFileCache;
import com.example.jiangyk.lx.utils.imageload.ImageMemoryCache;

/**
 * 收藏夹收藏题目展示界面
 *
 */
public class SCJ_Topic_Details_Item extends Activity{
	private TopicGroupBean topic;
	private LinearLayout scj_topic_content;
	private TextView scj_topic_tx,scj_topic_ms;
	private RadioGroup mRadioGroup;
	private Button scj_topic_showJiaojuan;
	/**
	 * Label of the last option that matched a sub-topic's correct id. It is not reset between
	 * sub-topics, so a sub-topic with no match shows the previous label, or "null" if none has
	 * matched yet.
	 */
	private String rightXX;
	private Context ctx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.scj_topic_details_item);
		// The extra must be present and hold a TopicGroupBean, or getExtras or the cast fails.
		topic = (TopicGroupBean) getIntent().getExtras().get("topic");
		initUI();
	}
	private void initUI() {
		scj_topic_content = (LinearLayout) findViewById(R.id.scj_topic_content);
		scj_topic_tx = (TextView) findViewById(R.id.scj_topic_tx);
		scj_topic_ms = (TextView) findViewById(R.id.scj_topic_ms);

		// The alert text and group description show only when present; otherwise their views keep
		// the visibility set in the layout.
		if(topic.isAlert()){
			scj_topic_tx.setText(topic.getAlertContent());
			scj_topic_tx.setVisibility(View.VISIBLE);
		}
		if(topic.getGroupMS() != null && !topic.getGroupMS().equals("")){
			scj_topic_ms.setText(Html.fromHtml(topic.getGroupMS(),new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(SCJ_Topic_Details_Item.this)),new MyTagHandler(SCJ_Topic_Details_Item.this)));
			scj_topic_ms.setMovementMethod(LinkMovementMethod.getInstance());
			scj_topic_ms.setVisibility(View.VISIBLE);
		}
		// Builds one block per sub-topic, appended to scj_topic_content in order: stem, options,
		// then answer row.
		for (int j = 0; j < topic.getTopicList().size(); j++) {
			LinearLayout tllayout = new LinearLayout(SCJ_Topic_Details_Item.this);
			//题目题干
			TextView tt2 = new TextView(SCJ_Topic_Details_Item.this);
			tt2.setPadding(20, 20, 20, 0);
			tt2.setTextColor(Color.BLACK);
			tt2.setTextSize(18);
			// The stem joins TM_SNXH and TM_TG with ". " and is parsed as HTML, so embedded images
			// load through the shared file and memory caches.
			tt2.setText(Html.fromHtml(topic.getTopicList().get(j).getTM_SNXH()+". "+topic.getTopicList().get(j).getTM_TG(),new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(SCJ_Topic_Details_Item.this)),new MyTagHandler(SCJ_Topic_Details_Item.this)));
			tt2.setMovementMethod(LinkMovementMethod.getInstance());
			scj_topic_content.addView(tt2);
			mRadioGroup = new RadioGroup(SCJ_Topic_Details_Item.this);
			LinearLayout.LayoutParams rgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			rgParams.setMargins(20, 20, 20, 0);
			mRadioGroup.setLayoutParams(rgParams);
			for (int i = 0; i < topic.getTopicList().get(j).getOptionsList().size(); i++) {
				// The option whose XX_ID equals TM_RIGHT_XXID supplies rightXX and, below, is
				// checked and marked right; every option is disabled so none can be changed.
				if(topic.getTopicList().get(j).getTM_RIGHT_XXID().equals(topic.getTopicList().get(j).getOptionsList().get(i).getXX_ID())){
					rightXX = topic.getTopicList().get(j).getOptionsList().get(i).getXX_BZ();
				}
				RadioWithImage b = new RadioWithImage(this);
				b.setButtonDrawable(R.drawable.radiobutton_selector);
				b.setEnabled(false);
				if(topic.getTopicList().get(j).getTM_RIGHT_XXID().equals(topic.getTopicList().get(j).getOptionsList().get(i).getXX_ID())){
					b.setRight(true);
					b.setChecked(true);
					b.inv(true);
				}else{
					b.setRight(false);
				}

				// Left padding is the radio drawable's intrinsic width plus 5 px so the text
				// clears the button; when OS_Version is "4.3", the existing padding is widened by
				// fixed amounts instead.
				int width = getResources().getDrawable(R.drawable.radiobutton_selector).getIntrinsicWidth()+5;
				LinearLayout.LayoutParams rbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				if(MyApplication.OS_Version.equals("4.3")){
					b.setPadding(b.getPaddingLeft()+5, b.getPaddingTop()+10, b.getPaddingRight()+55, b.getPaddingBottom()+10);
				}else{
					b.setPadding(width, b.getPaddingTop(), b.getPaddingRight()+55, b.getPaddingBottom());
				}
				b.setLayoutParams(rbParams);
				// Topic types starting with "B" show only the option label; the rest show "label.
				// content" as HTML.
				if(topic.getTopicType().startsWith("B")){
					b.setText(topic.getTopicList().get(j).getOptionsList().get(i).getXX_BZ());
				}else{
					b.setText(Html.fromHtml(topic.getTopicList().get(j).getOptionsList().get(i).getXX_BZ()+". "+topic.getTopicList().get(j).getOptionsList().get(i).getXX_NR(),new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(SCJ_Topic_Details_Item.this)),new MyTagHandler(SCJ_Topic_Details_Item.this)));
					b.setMovementMethod(LinkMovementMethod.getInstance());
				}
					
				b.setTextColor(Color.BLACK);
				mRadioGroup.addView(b);
			}
			scj_topic_content.addView(mRadioGroup);

			TextView tt3 = new TextView(SCJ_Topic_Details_Item.this);
			tt3.setPadding(20, 0, 20, 0);
			tt3.setTextSize(16);
			tt3.setText("答案："+rightXX);
			tt3.setTextColor(Color.BLACK);
			tt3.setVisibility(View.VISIBLE);
			// tllayout is a new LinearLayout, horizontal by default, so the answer and analysis
			// sit side by side.
			tllayout.addView(tt3);
			// The analysis is added only when TM_JX is non-empty.
			if(!topic.getTopicList().get(j).getTM_JX().equals("")){
				TextView tt1 = new TextView(SCJ_Topic_Details_Item.this);
				tt1.setPadding(20, 0, 20, 0);
				tt1.setTextSize(16);
				tt1.setText(Html.fromHtml("解析："+topic.getTopicList().get(j).getTM_JX(),new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(SCJ_Topic_Details_Item.this)),new MyTagHandler(SCJ_Topic_Details_Item.this)));
				tt1.setMovementMethod(LinkMovementMethod.getInstance());
				tt1.setTextColor(Color.BLACK);
				tllayout.addView(tt1);
			}
			scj_topic_content.addView(tllayout);
		}
	}
}
