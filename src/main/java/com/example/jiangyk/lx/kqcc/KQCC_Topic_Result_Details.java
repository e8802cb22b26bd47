/*
 * Shows one graded topic read-only: the stem, an optional group description and an optional
 * explanation as HTML with images, each option as a disabled radio button with the saved choice
 * pre-checked, and the labels of the chosen and right options. onActivityCreated first applies the
 * StrictMode policies, then resolves the two labels from the option list, and only then calls
 * initUI, which writes those labels. The topic arrives through the constructor, and clicks do
 * nothing.
 */
package com.example.jiangyk.lx.kqcc;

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
public class KQCC_Topic_Result_Details extends RootBaseFragment implements View.OnClickListener{

	private RadioGroup mRadioGroup;

	private TextView mnks_result_details_topic_tg;
	private TextView mnks_result_details_topic_ms;
	private LinearLayout mnks_result_details_topic_options;
	private FragmentHelper fh;
	private TopicBean topic;
	private String yourChoose;
	private String rightChoose;
	private TextView mnks_result_details_yourchoose_txt;
	private TextView mnks_result_details_rightchoose_txt;
	private TextView mnks_result_details_topic_jx;
	
	@SuppressLint("ValidFragment")
	public KQCC_Topic_Result_Details(FragmentHelper fh, TopicBean tb) {
		this.fh = fh;
		this.topic = tb;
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
		View root = inflater.inflate(R.layout.ztzc_topic_result_details, null);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		struct();
		// Maps option IDs to their labels (XX_BZ): yourChoose stays null for an empty choice or
		// one that matches no option, and rightChoose stays null if no option has the right ID; a
		// null label shows as empty text.
		for (int i = 0; i < topic.getOptionsList().size(); i++) {
			if(!topic.getChooseOption().equals("")
					&& topic.getChooseOption().equals(((OptionsBean) topic.getOptionsList().get(i)).getXX_ID())){
				yourChoose = ((OptionsBean) topic.getOptionsList().get(i)).getXX_BZ();
			}
			if(topic.getTM_RIGHT_XXID().equals(((OptionsBean) topic.getOptionsList().get(i)).getXX_ID())){
				rightChoose = ((OptionsBean) topic.getOptionsList().get(i)).getXX_BZ();
			}
		}
		initUI();
	}
	
	private void initUI() {
		mnks_result_details_topic_ms = (TextView) getActivity().findViewById(R.id.mnks_result_details_topic_ms);
		// The group description is shown only when it is non-empty; otherwise the view keeps the
		// visibility set in the layout.
		if(!topic.getTMZ_MS().equals("")){
			mnks_result_details_topic_ms.setText(Html.fromHtml(topic.getTMZ_MS(),new ImageGetter(ImageFileCache.getInstance(),
					ImageMemoryCache.getInstance(getActivity())), new MyTagHandler(getActivity())));
			mnks_result_details_topic_ms.setMovementMethod(LinkMovementMethod.getInstance());
			mnks_result_details_topic_ms.setVisibility(View.VISIBLE);
		}
		mnks_result_details_topic_tg = (TextView) getActivity().findViewById(R.id.mnks_result_details_topic_tg);
		mnks_result_details_topic_tg.setText(Html.fromHtml(topic.getTM_TG(),new ImageGetter(ImageFileCache.getInstance(),
				ImageMemoryCache.getInstance(getActivity())), new MyTagHandler(getActivity())));
		mnks_result_details_topic_tg.setMovementMethod(LinkMovementMethod.getInstance());
		
		mnks_result_details_topic_options = (LinearLayout) getActivity().findViewById(R.id.mnks_result_details_topic_options);
		// A new RadioGroup is built on each call and appended to the options container.
		mRadioGroup = new RadioGroup(getActivity());
		for (int i = 0; i < topic.getOptionsList().size(); i++) {
			OptionsBean option = (OptionsBean) topic.getOptionsList().get(i);
			RadioWithImage rt = new RadioWithImage(getActivity());
			rt.setButtonDrawable(R.drawable.radiobutton_selector);
			
			if(!topic.getTMZ_MS().equals("")){
				rt.setText(Html.fromHtml(option.getXX_BZ(),new ImageGetter(ImageFileCache.getInstance(),
						ImageMemoryCache.getInstance(getActivity())), new MyTagHandler(getActivity())));
				rt.setMovementMethod(LinkMovementMethod.getInstance());
			}else{
				rt.setText(Html.fromHtml(option.getXX_BZ() + ". " + option.getXX_NR()
						,new ImageGetter(ImageFileCache.getInstance(),
								ImageMemoryCache.getInstance(getActivity())), new MyTagHandler(getActivity())));
				rt.setMovementMethod(LinkMovementMethod.getInstance());
			}
			
			// Each option ends up showing its label, ". " and its content, e.g. "A. text",
			// rendered as HTML with images from the file and memory caches.
			rt.setText(Html.fromHtml(option.getXX_BZ() + ". " + option.getXX_NR()
					,new ImageGetter(ImageFileCache.getInstance(),
							ImageMemoryCache.getInstance(getActivity())), new MyTagHandler(getActivity())));
			rt.setMovementMethod(LinkMovementMethod.getInstance());
			
			rt.setTextColor(Color.BLACK);
			// Options are disabled so the answer cannot be changed during review; the checked
			// state is set in code below.
			rt.setEnabled(false);

			// Left padding is the selector image's width plus 5, so the text clears the radio
			// image. On an OS_Version of "4.3" the existing padding grows instead by 5 on the left
			// and 10 on the top and bottom. Both cases add 55 on the right.
			int drawableW =  getResources().getDrawable(R.drawable.radiobutton_selector).getIntrinsicWidth() + 5;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if(MyApplication.OS_Version.equals("4.3")){
				rt.setPadding(rt.getPaddingLeft()+5, rt.getPaddingTop()+10, rt.getPaddingRight()+55, rt.getPaddingBottom()+10);
			}else{
				rt.setPadding(drawableW, rt.getPaddingTop(),rt.getPaddingRight()+55, rt.getPaddingBottom());
			}
			rt.setLayoutParams(lp);

			// Only the option whose ID equals the non-empty saved choice is checked, so an
			// unanswered topic shows none checked.
			if(!topic.getChooseOption().equals("")
					&& topic.getChooseOption().equals(option.getXX_ID())){
				rt.setChecked(true);
			}

			mRadioGroup.addView(rt);				
		}
		mnks_result_details_topic_options.addView(mRadioGroup);

		mnks_result_details_yourchoose_txt = (TextView) getActivity().findViewById(R.id.mnks_result_details_yourchoose_txt);
		mnks_result_details_rightchoose_txt = (TextView) getActivity().findViewById(R.id.mnks_result_details_rightchoose_txt);
		mnks_result_details_yourchoose_txt.setText(yourChoose);
		mnks_result_details_rightchoose_txt.setText(rightChoose);

		// "解析：" is put into the HTML, so the explanation keeps its styling, links and images.
		if(!topic.getTM_JX().equals("")){
			mnks_result_details_topic_jx = (TextView) getActivity().findViewById(R.id.mnks_result_details_topic_jx);
			mnks_result_details_topic_jx.setText(Html.fromHtml("解析：" + topic.getTM_JX(),new ImageGetter(ImageFileCache.getInstance(),
					ImageMemoryCache.getInstance(getActivity())), new MyTagHandler(getActivity())));
			mnks_result_details_topic_jx.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	@Override
	public void onClick(View arg0) {
	}
	
	/**
	 * Installs process-wide StrictMode policies each time a details view opens: the calling thread
	 * logs disk reads, disk writes and network access, and the VM logs leaked SQLite objects and
	 * then kills the process.
	 */
	public static void struct(){
	StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
	.detectDiskReads().detectDiskWrites().detectNetwork()
	.penaltyLog().build());
	StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
	.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
	.build());
	}

}
