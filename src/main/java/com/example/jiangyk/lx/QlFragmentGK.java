/*
 * Hosts a six-page ViewPager of practice lists beneath a column of eight buttons that it looks up
 * in the hosting activity. Once the activity is created, the pager is filled and the button panel
 * slides open. A click on a page button slides the panel shut, relabels the eighth button and
 * turns the pager to that page; the seventh button opens another activity instead. panelExpanded
 * records which way the panel last moved, and the eighth button reads it to toggle between the two
 * animations.
 */
package com.example.jiangyk.lx;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx._other.CustomListener4Fragment;
import com.example.jiangyk.lx._other.FragmentExitListener;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.base.RootBaseFragment;
import com.example.jiangyk.lx.mnks.MNKS_Container;

import java.util.ArrayList;
import java.util.List;

public class QlFragmentGK extends RootBaseFragment implements FragmentExitListener{

	private ViewPager qlViewPager;
    /**
     * Page list handed to the adapter; its order fixes the pager indices the click handler uses,
     * from 0 for KJSCJ_MyTopics to 5 for QLCC_ListFragment.
     */
    private List<Fragment> fragmentList=new ArrayList<Fragment>();
    private Button fabql1;
    private Button fabql2;
    private Button fabql3;
    private Button fabql4;
    private Button fabql5;
    private Button fabql6;
    private Button fabql7;
    private Button fabql8;

	RootBaseDialog rootBaseDialog;

	private FragmentManager fm;
	private CustomListener4Fragment customListener4Fragment;
	private FragmentHelper fh;
	private LoadingDialog loadDialog;
	private String zy_id;
	
	/**
	 * One flag per page, each 0 or 1. A page button's click sets its own flag to 1 and every other
	 * flag to 0, and only the case that owns a flag reads it. The seventh and eighth buttons leave
	 * all six flags unchanged.
	 */
	private int questionTabSelected=0;
	private int chapterTabSelected=0;
	private int topicTabSelected=0;
	private int wrongTabSelected=0;
	private int mockTabSelected=0;
	private int sprintTabSelected=0;
	
	//ActionButon Control
	//is Collapsed = 0
	//is Expanded = 1
	private int panelExpanded = 0;
	
	
	/**
	 * Stores the profession id under "zyid", which onCreateView reads back. Creating the fragment
	 * any other way leaves getArguments() null, and onCreateView then throws.
	 */
	public static QlFragmentGK newInstance(String zyid)
	{
		QlFragmentGK f = new QlFragmentGK();
		Bundle b = new Bundle();
		b.putString("zyid", zyid);
		f.setArguments(b);
		return f;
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
		// With a null parent, the layout root's own layout parameters are not applied when
		// inflating.
		View view=inflater.inflate(R.layout.fragment_ql, null);
		zy_id = getArguments().getString("zyid");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initUI must run first, because animatorUp animates the button fields that initUI
		// assigns. Both look views up through the activity, which finds them only once this
		// fragment's view is in its hierarchy, as it is by this callback. As a result, the panel
		// starts open.
		initUI();
		animatorUp();
	}
	
	/**
	 * Wires the panel buttons to the shared handler and builds the pager. fragmentList is a field,
	 * so each call clears it before adding the six pages.
	 */
	private void initUI() {
		//ActionButon Control
		fabql1 = (Button) (getActivity().findViewById(R.id.fabql3));
		// All eight buttons share one handler, which dispatches on the clicked view's id, not on
		// the field the view is stored in.
		fabql1.setOnClickListener(handler);
		fabql2 = (Button) (getActivity().findViewById(R.id.fabql2));
		fabql2.setOnClickListener(handler);
		fabql3 = (Button) (getActivity().findViewById(R.id.fabql1));
		fabql3.setOnClickListener(handler);
		fabql4 = (Button) (getActivity().findViewById(R.id.fabql4));
		fabql4.setOnClickListener(handler);
		fabql5 = (Button) (getActivity().findViewById(R.id.fabql5));
		fabql5.setOnClickListener(handler);
		fabql6 = (Button) (getActivity().findViewById(R.id.fabql6));
		fabql6.setOnClickListener(handler);
		fabql7 = (Button) (getActivity().findViewById(R.id.fabql7));
		fabql7.setOnClickListener(handler);
		fabql8 = (Button) (getActivity().findViewById(R.id.fabql8));
		// Starting label of the eighth button; page clicks later replace it with a label chosen
		// per page.
		fabql8.setText("巧练");
		fabql8.setOnClickListener(handler);
		qlViewPager = (ViewPager) getActivity().findViewById(R.id.view_pagerql);
		
		fragmentList.clear();
		fragmentList.add(new KJSCJ_MyTopics());
		fragmentList.add(new QlZJ_ListFragment());
		// Only the third page receives the profession id taken from this fragment's arguments.
		fragmentList.add(QLZT_ListFragment.newInstance(zy_id));
		fragmentList.add(new KJSCJ_MyErrore());
		fragmentList.add(new QLCCMN_ListFragment());
		fragmentList.add(new QLCC_ListFragment());
		// Besides the current page, the pager keeps only one neighbour on each side; farther pages
		// are handed back to the adapter and built again when reached.
		qlViewPager.setOffscreenPageLimit(1);
		
		// The child fragment manager nests the pages inside this fragment, so they follow its
		// lifecycle.
		QlFragmentAdapter adapter=new QlFragmentAdapter(getChildFragmentManager(),fragmentList);
		qlViewPager.setAdapter(adapter);
		qlViewPager.setCurrentItem(0);
		
	}
	
	/**
	 * Slides buttons 1 to 7 up in a stagger, with offset and duration growing by position. Offsets
	 * scale with screen width. On a 1080 px wide screen, average is 1080 / 50 = 21, so fabql1
	 * moves to -210 px and fabql6 to -1260 px.
	 */
	private void animatorUp(){
		DisplayMetrics dm = new DisplayMetrics();
		int width=getActivity().getResources().getDisplayMetrics().widthPixels;
		int average = width / 50;
		// Each animator starts from translationY 0, so a button snaps back to its resting place
		// before moving, whatever its current offset.
		ObjectAnimator a11=ObjectAnimator.ofFloat(fabql1, "translationY", 0.0f,-10 * average);
		a11.setDuration(400);
		a11.setRepeatCount(0);//设置动画重复次数
		// AnticipateInterpolator pulls the button briefly the other way before it travels out.
		a11.setInterpolator(new AnticipateInterpolator());
		a11.setRepeatMode(ValueAnimator.REVERSE);//设置动画重复模式
		a11.start();	

		ObjectAnimator a12=ObjectAnimator.ofFloat(fabql2, "translationY",0.0f, -20 * average);
		a12.setDuration(450);
		a12.setRepeatCount(0);//设置动画重复次数
		a12.setInterpolator(new AnticipateInterpolator());
		a12.setRepeatMode(ValueAnimator.REVERSE);//设置动画重复模式
		a12.start();	//启动动画
		
		ObjectAnimator a13=ObjectAnimator.ofFloat(fabql3, "translationY",0.0f, -30 * average);
		a13.setDuration(500);
		a13.setRepeatCount(0);//设置动画重复次数
		a13.setInterpolator(new AnticipateInterpolator());
		a13.setRepeatMode(ValueAnimator.REVERSE);//设置动画重复模式
		a13.start();
		
		ObjectAnimator a14=ObjectAnimator.ofFloat(fabql4, "translationY",0.0f, -40 * average);
		a14.setDuration(550);
		a14.setRepeatCount(0);//设置动画重复次数
		a14.setInterpolator(new AnticipateInterpolator());
		a14.setRepeatMode(ValueAnimator.REVERSE);//设置动画重复模式
		a14.start();
		
		ObjectAnimator a15=ObjectAnimator.ofFloat(fabql5, "translationY",0.0f, -50 * average);
		a15.setDuration(650);
		a15.setRepeatCount(0);//设置动画重复次数
		a15.setInterpolator(new AnticipateInterpolator());
		a15.setRepeatMode(ValueAnimator.REVERSE);//设置动画重复模式
		a15.start();
		
		ObjectAnimator a16=ObjectAnimator.ofFloat(fabql6, "translationY",0.0f, -60 * average);
		a16.setDuration(750);
		a16.setRepeatCount(0);//设置动画重复次数
		a16.setInterpolator(new AnticipateInterpolator());
		a16.setRepeatMode(ValueAnimator.REVERSE);//设置动画重复模式
		a16.start();
		
		ObjectAnimator a17=ObjectAnimator.ofFloat(fabql7, "translationY",0.0f, -70 * average);
		a17.setDuration(850);
		a17.setRepeatCount(0);//设置动画重复次数
		a17.setInterpolator(new AnticipateInterpolator());
		a17.setRepeatMode(ValueAnimator.REVERSE);//设置动画重复模式
		a17.start();
		
		float scrollY8 = fabql8.getTranslationY();
		// The eighth button moves from its current translation to 5 * average and back again, so
		// it ends where it started; on a 1080 px screen it dips 105 px.
		ObjectAnimator a18 = ObjectAnimator.ofFloat(fabql8, "translationY", scrollY8, 5 * average, scrollY8);
		a18.setDuration(950);
		a18.setRepeatCount(0);//设置动画重复次数
		a18.setInterpolator(new BounceInterpolator());
		a18.setRepeatMode(ValueAnimator.REVERSE);//设置动画重复模式
		a18.start();
		// Set as soon as the animators start, not when they finish, so a quick second click on the
		// eighth button already runs animatorDown.
		panelExpanded = 1;
	}
	
	/**
	 * Moves buttons 1 to 7 down from offset 0 with the same stagger and durations as animatorUp,
	 * but divides the width by 60 instead of 50. On a 1080 px screen, average is 18, so fabql1
	 * moves to +180 px and fabql7 to +1260 px. Integer division means a width under 60 px gives
	 * average 0 and no movement.
	 */
	private void animatorDown(){
		DisplayMetrics dm = new DisplayMetrics();
		int width=getActivity().getResources().getDisplayMetrics().widthPixels;
		int average = width / 60;
		ObjectAnimator a11=ObjectAnimator.ofFloat(fabql1, "translationY", 0.0f,10 * average);
		a11.setDuration(400);
		a11.setRepeatCount(0);//设置动画重复次数
		a11.setInterpolator(new AnticipateInterpolator());
		a11.setRepeatMode(ValueAnimator.REVERSE);//设置动画重复模式
		a11.start();	//启动动画	

		ObjectAnimator a12=ObjectAnimator.ofFloat(fabql2, "translationY",0.0f, 20 * average);
		a12.setDuration(450);
		a12.setRepeatCount(0);//设置动画重复次数
		a12.setInterpolator(new AnticipateInterpolator());
		a12.setRepeatMode(ValueAnimator.REVERSE);//设置动画重复模式
		a12.start();	//启动动画
		
		ObjectAnimator a13=ObjectAnimator.ofFloat(fabql3, "translationY",0.0f, 30 * average);
		a13.setDuration(500);
		a13.setRepeatCount(0);//设置动画重复次数
		a13.setInterpolator(new AnticipateInterpolator());
		a13.setRepeatMode(ValueAnimator.REVERSE);//设置动画重复模式
		a13.start();	//启动动画	
		
		ObjectAnimator a14=ObjectAnimator.ofFloat(fabql4, "translationY",0.0f, 40 * average);
		a14.setDuration(550);
		a14.setRepeatCount(0);//设置动画重复次数
		a14.setInterpolator(new AnticipateInterpolator());
		a14.setRepeatMode(ValueAnimator.REVERSE);//设置动画重复模式
		a14.start();	//启动动画
		
		ObjectAnimator a15=ObjectAnimator.ofFloat(fabql5, "translationY",0.0f, 50 * average);
		a15.setDuration(650);
		a15.setRepeatCount(0);//设置动画重复次数
		a15.setInterpolator(new AnticipateInterpolator());
		a15.setRepeatMode(ValueAnimator.REVERSE);//设置动画重复模式
		a15.start();	//启动动画	
		
		ObjectAnimator a16=ObjectAnimator.ofFloat(fabql6, "translationY",0.0f, 60 * average);
		a16.setDuration(750);
		a16.setRepeatCount(0);//设置动画重复次数
		a16.setInterpolator(new AnticipateInterpolator());
		a16.setRepeatMode(ValueAnimator.REVERSE);//设置动画重复模式
		a16.start();	//启动动画
		
		ObjectAnimator a17=ObjectAnimator.ofFloat(fabql7, "translationY",0.0f, 70 * average);
		a17.setDuration(850);
		a17.setRepeatCount(0);//设置动画重复次数
		a17.setInterpolator(new AnticipateInterpolator());
		a17.setRepeatMode(ValueAnimator.REVERSE);//设置动画重复模式
		a17.start();	//启动动画
		
		float scrollY8 = fabql8.getTranslationY();
		ObjectAnimator a18 = ObjectAnimator.ofFloat(fabql8, "translationY", scrollY8, 5 * average, scrollY8);
		a18.setDuration(950);
		a18.setRepeatCount(0);//设置动画重复次数
		// Unlike the bounce in animatorUp, this interpolator eases in and out, so the eighth
		// button dips and returns smoothly.
		a18.setInterpolator(new AccelerateDecelerateInterpolator());
		a18.setRepeatMode(ValueAnimator.REVERSE);//设置动画重复模式
		a18.start();	//启动动画	
		
		panelExpanded = 0;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	View.OnClickListener handler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each page button runs the same four steps: close the panel, relabel the eighth
            // button, turn the pager, and mark its page flag.
            switch(v.getId()){
            
            case R.id.fabql1:
            	animatorDown();
            	// The first three pages share this label; the fourth to sixth pages each set their
            	// own.
            	fabql8.setText("真题");
            	// The pager always moves to this button's page.
            	qlViewPager.setCurrentItem(2);
            	if(questionTabSelected == 0)
            		qlViewPager.setCurrentItem(2);
        		questionTabSelected = 1;
        		chapterTabSelected = 0;
        		topicTabSelected = 0;
        		wrongTabSelected = 0;
        		mockTabSelected = 0;
        		sprintTabSelected = 0;
                break;

            case R.id.fabql2:
                animatorDown();
                fabql8.setText("真题");
                qlViewPager.setCurrentItem(1);
                if(chapterTabSelected == 0)
                	qlViewPager.setCurrentItem(1);
            	questionTabSelected = 0;
        		chapterTabSelected = 1;
        		topicTabSelected = 0;
        		wrongTabSelected = 0;
        		mockTabSelected = 0;
        		sprintTabSelected = 0;
                break;
            case R.id.fabql3:
            	animatorDown();
            	fabql8.setText("真题");
            	qlViewPager.setCurrentItem(0);
            	if(topicTabSelected == 0)
            		qlViewPager.setCurrentItem(0);
            	questionTabSelected = 0;
        		chapterTabSelected = 0;
        		topicTabSelected = 1;
        		wrongTabSelected = 0;
        		mockTabSelected = 0;
        		sprintTabSelected = 0;
                break;
            case R.id.fabql4:
            	animatorDown();
            	fabql8.setText("错题");
            	qlViewPager.setCurrentItem(3);
            	if(wrongTabSelected == 0)
            		qlViewPager.setCurrentItem(3);
            	questionTabSelected = 0;
        		chapterTabSelected = 0;
        		topicTabSelected = 0;
        		wrongTabSelected = 1;
        		mockTabSelected = 0;
        		sprintTabSelected = 0;
                break;
            case R.id.fabql5:
            	animatorDown();
            	fabql8.setText("模考");
            	qlViewPager.setCurrentItem(4);
            	if(mockTabSelected == 0)
            		qlViewPager.setCurrentItem(4);
            	questionTabSelected = 0;
        		chapterTabSelected = 0;
        		topicTabSelected = 0;
        		wrongTabSelected = 0;
        		mockTabSelected = 1;
        		sprintTabSelected = 0;
                break;
            case R.id.fabql6:
            	animatorDown();
            	fabql8.setText("冲刺");
            	qlViewPager.setCurrentItem(5);
            	if(sprintTabSelected == 0)
            		qlViewPager.setCurrentItem(5);
            	questionTabSelected = 0;
        		chapterTabSelected = 0;
        		topicTabSelected = 0;
        		wrongTabSelected = 0;
        		mockTabSelected = 0;
        		sprintTabSelected = 1;
                break;
            case R.id.fabql7:
            	animatorDown();
            	// Opens MNKS_Container as a new activity; the panel closes, but the pager page and
            	// the flags stay as they were.
            	Intent intent = new Intent(getActivity(), MNKS_Container.class);
            	getActivity().startActivity(intent);
                break;
                
            case R.id.fabql8:
            {
            	// panelExpanded is only ever 0 or 1, so one of the two animations always runs, and
            	// each one flips the flag.
            	if(panelExpanded == 0){
            		animatorUp();
            	}else if(panelExpanded == 1){
            		animatorDown();
            	}
            	
            }
                break;
            }
        }

    };

	/**
	 * The FragmentExitListener methods here have empty bodies, so calls to them leave this
	 * fragment unchanged.
	 */
	@Override
	public void onExitFragment() {
		
	}

	@Override
	public void setListener(FragmentExitListener listener) {
		
	}

	@Override
	public void setShowDialog(boolean flag) {
		
	}

	@Override
	public void showDialog() {
		
	}

}
