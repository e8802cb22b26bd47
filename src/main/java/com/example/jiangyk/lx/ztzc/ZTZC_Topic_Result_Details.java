/*
 * Shows a read-only review of one topic: its description, stem, options as disabled radio buttons
 * with the user's choice checked, the labels of the chosen and right options, and the analysis.
 * The topic arrives through the constructor. onActivityCreated first sets StrictMode policies,
 * then derives the two labels by matching option IDs, and then initUI builds the views. Rich text
 * is rendered from HTML, with images loaded through the shared file and memory caches.
 */
package com.example.jiangyk.lx.ztzc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
public class ZTZC_Topic_Result_Details  extends RootBaseFragment implements View.OnClickListener{

	private FragmentHelper fh;
	
	@SuppressLint("ValidFragment")
	public ZTZC_Topic_Result_Details(FragmentHelper fh,TopicBean topic) {
		this.fh = fh;
		this.topic = topic;
	}
	
	private TextView mnks_result_details_topic_tg;
	private TextView mnks_result_details_topic_ms;
	private LinearLayout mnks_result_details_topic_options;
	
	private TextView mnks_result_details_topic_jx;
	
	private TextView mnks_result_details_yourchoose_txt;
	private TextView mnks_result_details_rightchoose_txt;
	
	/**
	 * Supplies the stem, description, analysis, options, the chosen option ID ("" when unanswered)
	 * and the right option ID.
	 */
	private TopicBean topic;
	/**
	 * Label (XX_BZ) of the option whose ID equals the chosen ID. It stays null when the topic is
	 * unanswered or no ID matches, and setText then shows nothing.
	 */
	private String yourChoose;
	private String rightChoose;
	
	private RadioGroup mRadioGroup;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{	
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View v=inflater.inflate(R.layout.ztzc_topic_result_details, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		// struct() runs before the views are built. Its thread policy applies to the calling
		// thread and its VM policy to the whole process.
		struct();
		// Example: options A (id 11) and B (id 12), with chosen 12 and right 11, give yourChoose
		// "B" and rightChoose "A".
		for(int i=0;i<topic.getOptionsList().size();i++){
			if(!topic.getChooseOption().equals("")){
				if(topic.getChooseOption().equals(topic.getOptionsList().get(i).getXX_ID())){
					yourChoose = topic.getOptionsList().get(i).getXX_BZ();
				}
			}
			if(topic.getTM_RIGHT_XXID().equals(topic.getOptionsList().get(i).getXX_ID())){
				rightChoose = topic.getOptionsList().get(i).getXX_BZ();
			}
		}
		initUI();
	}

	private void initUI() 
	{
		mnks_result_details_topic_ms = (TextView) getActivity().findViewById(R.id.mnks_result_details_topic_ms);
		// 题目描述
		if(!topic.getTMZ_MS().equals("")){
			mnks_result_details_topic_ms.setText(Html.fromHtml( topic.getTMZ_MS() ,new ImageGetter(ImageFileCache.getInstance(),ImageMemoryCache.getInstance(getActivity())),new MyTagHandler(getActivity())));
			mnks_result_details_topic_ms.setMovementMethod(LinkMovementMethod.getInstance());
			mnks_result_details_topic_ms.setVisibility(View.VISIBLE);
		}
		// 题目题干
		mnks_result_details_topic_tg = (TextView) getActivity().findViewById(R.id.mnks_result_details_topic_tg);
		mnks_result_details_topic_tg.setText(Html.fromHtml( topic.getTM_TG() ,new ImageGetter(ImageFileCache.getInstance(),ImageMemoryCache.getInstance(getActivity())),new MyTagHandler(getActivity())));
		mnks_result_details_topic_tg.setMovementMethod(LinkMovementMethod.getInstance());
		// 选项
		mnks_result_details_topic_options = (LinearLayout) getActivity().findViewById(R.id.mnks_result_details_topic_options);
		// A new RadioGroup is built on each call and appended to the options layout.
		mRadioGroup = new RadioGroup(getActivity());
		for(int i=0;i<topic.getOptionsList().size();i++){
			RadioWithImage radioWithImage = new RadioWithImage(getActivity());
			radioWithImage.setButtonDrawable(R.drawable.radiobutton_selector);
			if(!topic.getTMZ_MS().equals("")){
				radioWithImage.setText(Html.fromHtml( topic.getOptionsList().get(i).getXX_BZ() ,new ImageGetter(ImageFileCache.getInstance(),ImageMemoryCache.getInstance(getActivity())),new MyTagHandler(getActivity())));
				radioWithImage.setMovementMethod(LinkMovementMethod.getInstance());
			}else{
				radioWithImage.setText(Html.fromHtml( topic.getOptionsList().get(i).getXX_BZ() +". "+ topic.getOptionsList().get(i).getXX_NR() ,new ImageGetter(ImageFileCache.getInstance(),ImageMemoryCache.getInstance(getActivity())),new MyTagHandler(getActivity())));
				radioWithImage.setMovementMethod(LinkMovementMethod.getInstance());
			}
			// Each option reads as label, period, content, for example "A. ...", rendered as HTML.
			radioWithImage.setText(Html.fromHtml( topic.getOptionsList().get(i).getXX_BZ() +". "+ topic.getOptionsList().get(i).getXX_NR() ,new ImageGetter(ImageFileCache.getInstance(),ImageMemoryCache.getInstance(getActivity())),new MyTagHandler(getActivity())));
			radioWithImage.setMovementMethod(LinkMovementMethod.getInstance());
			radioWithImage.setTextColor(Color.BLACK);
			// Disabled so the review cannot change the recorded answer; setChecked below still
			// marks the choice.
			radioWithImage.setEnabled(false);
			Drawable nav_up=getResources().getDrawable(R.drawable.radiobutton_selector);
			// Left padding clears the selector drawable's width plus 5 px.
			int left =nav_up.getIntrinsicWidth()+5;  
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			// 判断手机版本
			if(MyApplication.OS_Version.equals("4.3")){
				radioWithImage.setPadding(radioWithImage.getPaddingLeft()+5,radioWithImage.getPaddingTop()+10,radioWithImage.getPaddingRight()+55, radioWithImage.getPaddingBottom()+10);
			}else{
				radioWithImage.setPadding(left,radioWithImage.getPaddingTop(),radioWithImage.getPaddingRight()+55, radioWithImage.getPaddingBottom());
			}
			radioWithImage.setLayoutParams(layoutParams);
			if(!topic.getChooseOption().equals("")){// 设置为已选
				if(topic.getChooseOption().equals(topic.getOptionsList().get(i).getXX_ID())){
					radioWithImage.setChecked(true);
				}
			}
			mRadioGroup.addView(radioWithImage);
		}
		mnks_result_details_topic_options.addView(mRadioGroup);
		
		mnks_result_details_yourchoose_txt = (TextView) getActivity().findViewById(R.id.mnks_result_details_yourchoose_txt);
		mnks_result_details_rightchoose_txt = (TextView) getActivity().findViewById(R.id.mnks_result_details_rightchoose_txt);
		mnks_result_details_yourchoose_txt.setText(yourChoose);
		mnks_result_details_rightchoose_txt.setText(rightChoose);
		// 解析
		if(!topic.getTM_JX().equals("")){
			mnks_result_details_topic_jx = (TextView) getActivity().findViewById(R.id.mnks_result_details_topic_jx);
			mnks_result_details_topic_jx.setText(Html.fromHtml( "解析："+topic.getTM_JX() ,new ImageGetter(ImageFileCache.getInstance(),ImageMemoryCache.getInstance(getActivity())),new MyTagHandler(getActivity())));
			mnks_result_details_topic_jx.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * The thread policy logs disk reads, disk writes and network use on the calling thread. The VM
	 * policy logs leaked SQLite objects and then kills the process.
	 */
	public static void struct()
	{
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

	@Override
	public void onClick(View v) 
	{
	}
}
