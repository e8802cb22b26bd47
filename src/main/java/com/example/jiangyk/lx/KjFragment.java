/*
 * Shows a ViewPager of five child list pages for one id, plus a floating menu of five buttons and
 * a toggle button that slide up and down by animation. The id goes from newInstance through the
 * argument bundle into onCreateView, and from there into each child page built in initUI. The
 * buttons are looked up in the hosting activity's view tree from onActivityCreated, which then
 * expands the menu. Tapping a menu button collapses the menu, relabels the toggle button and
 * switches the pager page. The toggle button expands or collapses the menu according to the shared
 * menuExpanded flag.
 */
package com.example.jiangyk.lx;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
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

import java.util.ArrayList;
import java.util.List;

public class KjFragment extends RootBaseFragment implements FragmentExitListener {

	private FragmentHelper fragmentHelper;
	private LoadingDialog loadDialog;
	RootBaseDialog rootBaseDialog;
	private List<Fragment> fragmentList = new ArrayList<>();
	private FragmentManager fragmentManager;
	private CustomListener4Fragment customListener4Fragment;
	private ViewPager kjViewPager;
	private String zy_id;
	/**
	 * Each of these five flags is 0 or 1 and marks the menu button tapped last. A tab click sets
	 * its own flag to 1 and the other four to 0, so at most one is 1. All start at 0.
	 */
	private int noteTabSelected=0;
	private int mapTabSelected=0;
	private int explainTabSelected=0;
	private int strategyTabSelected=0;
	private int focusTabSelected=0;
	/**
	 * Set to 1 by animatorUp and to 0 by animatorDown as soon as their animations start, not when
	 * they end, so a quick second tap on the toggle button already sees the new state.
	 */
	private int menuExpanded=0;

	private Button noteButton,mapButton,explainButton,strategyButton,focusButton,spareButton,toggleButton;


	/**
	 * Stores the id under the key "zyid", which onCreateView reads back. The fragment must be
	 * built here, or getArguments() is null there and the read throws.
	 */
	public static KjFragment newInstance(String zy_id) {
		KjFragment activityKj = new KjFragment();
		Bundle args = new Bundle();
		args.putString("zyid", zy_id);
		activityKj.setArguments(args);
		return activityKj;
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_kj, null);
		// zy_id must be set here, because initUI, run later from onActivityCreated, passes it to
		// every child page.
		zy_id = getArguments().getString("zyid");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadDialog = new LoadingDialog(getActivity());
		// initUI must run before animatorUp, which animates the buttons that initUI looks up. As a
		// result the menu starts out expanded.
		initUI();
		animatorUp();
	}


	private void initUI() {
		// Searches the activity's whole window rather than only this fragment's view. A missing id
		// gives null, and the setOnClickListener call on the next line then throws.
		noteButton=(Button)getActivity().findViewById(R.id.fabkj1);
		noteButton.setOnClickListener(handler);
		mapButton=(Button)getActivity().findViewById(R.id.fabkj2);
		mapButton.setOnClickListener(handler);
		explainButton=(Button)getActivity().findViewById(R.id.fabkj3);
		explainButton.setOnClickListener(handler);
		strategyButton=(Button)getActivity().findViewById(R.id.fabkj4);
		strategyButton.setOnClickListener(handler);
		focusButton=(Button)getActivity().findViewById(R.id.fabkj5);
		focusButton.setOnClickListener(handler);
		spareButton=(Button)getActivity().findViewById(R.id.fabkj7);
		toggleButton=(Button)getActivity().findViewById(R.id.fabkj8);
		toggleButton.setText("乐学");
		toggleButton.setOnClickListener(handler);

		kjViewPager=(ViewPager)getActivity().findViewById(R.id.view_pagerkj);
		// The list is a field that outlives the view, so clearing it first keeps the pager at
		// exactly five pages if the view is created again.
		fragmentList.clear();
		// This order fixes the page index each menu button targets: 0 for fabkj4, 1 for fabkj1, 2
		// for fabkj2, 3 for fabkj3 and 4 for fabkj5.
		fragmentList.add(KJGL_ListFragment.newInstance(zy_id));
		fragmentList.add(KJBJ_ListFragment.newInstance(zy_id));
		fragmentList.add(KJDT_ListFragment.newInstance(zy_id));

		fragmentList.add(KJJT_ListFragment.newInstance(zy_id));
		fragmentList.add(new KJSCJ_MyStrategy());
		// The child fragment manager makes the pages children of this fragment instead of the
		// activity.
		KjFragmentAdapter fragmentAdapter = new KjFragmentAdapter(getActivity(),getChildFragmentManager(), fragmentList);
		kjViewPager.setAdapter(fragmentAdapter);
	}

	/**
	 * One listener serves every menu button and dispatches on the view id. It is created at field
	 * initialization, so it already exists when initUI attaches it.
	 */
	View.OnClickListener handler=new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()){
				case R.id.fabkj1:
					// Each tab case collapses the menu first, then relabels the toggle button and
					// changes the page.
					animatorDown();
					toggleButton.setText("笔记");
					// A second tap on the already chosen button does not select the page again
					// while that page is still shown.
					if (noteTabSelected==0 || kjViewPager.getCurrentItem()!=1){
						kjViewPager.setCurrentItem(1);
					}
					noteTabSelected=1;
					mapTabSelected=0;explainTabSelected=0;strategyTabSelected=0;focusTabSelected=0;
					break;
				case R.id.fabkj2:
					animatorDown();
					toggleButton.setText("导图");
					if (mapTabSelected==0 || kjViewPager.getCurrentItem()!=2){
						kjViewPager.setCurrentItem(2);
					}
					mapTabSelected=1;
					noteTabSelected=0;explainTabSelected=0;strategyTabSelected=0;focusTabSelected=0;
					break;
				case R.id.fabkj3:
					animatorDown();
					toggleButton.setText("解读");
					if (explainTabSelected==0 || kjViewPager.getCurrentItem()!=3){
						kjViewPager.setCurrentItem(3);
					}
					explainTabSelected=1;
					noteTabSelected=0;mapTabSelected=0;strategyTabSelected=0;focusTabSelected=0;
					break;
				case R.id.fabkj4:
					animatorDown();
					toggleButton.setText("攻略");
					// fabkj4 targets page 0, not the page after the one fabkj3 opens.
					if (strategyTabSelected==0 || kjViewPager.getCurrentItem()!=0){
						kjViewPager.setCurrentItem(0);
					}
					strategyTabSelected=1;
					noteTabSelected=0;mapTabSelected=0;explainTabSelected=0;focusTabSelected=0;
					break;
				case R.id.fabkj5:
					animatorDown();
					toggleButton.setText("关注");
					if (focusTabSelected==0 || kjViewPager.getCurrentItem()!=4){
						kjViewPager.setCurrentItem(4);
					}
					focusTabSelected=1;
					noteTabSelected=0;mapTabSelected=0;explainTabSelected=0;strategyTabSelected=0;
					break;
				case R.id.fabkj8:
					// Only the values 0 and 1 ever occur, so one of these branches always runs.
					if (menuExpanded==0){
						animatorUp();
					}else if (menuExpanded==1){
						animatorDown();
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Slides the five menu buttons upward by staggered distances and times, and bounces the toggle
	 * button.
	 */
	private void animatorUp() {
		//屏幕宽度,单位px
		DisplayMetrics dm = new DisplayMetrics();
		dm = getActivity().getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		//定义一个因子,以宽度的1/50为基础单位移动
		int unit=screenWidth/50;
		// Each animation starts from translationY 0 rather than the button's current offset, so a
		// button already moved first jumps back to its layout position.
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(noteButton,"translationY", 0,-10*unit);
		objectAnimator.setDuration(400);
		objectAnimator.setRepeatCount(0);
		// AnticipateInterpolator pulls the button back slightly before it moves off.
		objectAnimator.setInterpolator(new AnticipateInterpolator());
		objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
		objectAnimator.start();
		ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mapButton,"translationY", 0,-20*unit);
		objectAnimator2.setDuration(450);
		objectAnimator2.setRepeatCount(0);
		objectAnimator2.setInterpolator(new AnticipateInterpolator());
		objectAnimator2.setRepeatMode(ValueAnimator.REVERSE);
		objectAnimator2.start();
		ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(explainButton,"translationY", 0,-30*unit);
		objectAnimator3.setDuration(500);
		objectAnimator3.setRepeatCount(0);
		objectAnimator3.setInterpolator(new AnticipateInterpolator());
		objectAnimator3.setRepeatMode(ValueAnimator.REVERSE);
		objectAnimator3.start();
		ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(strategyButton,"translationY", 0,-40*unit);
		objectAnimator4.setDuration(550);
		objectAnimator4.setRepeatCount(0);
		objectAnimator4.setInterpolator(new AnticipateInterpolator());
		objectAnimator4.setRepeatMode(ValueAnimator.REVERSE);
		objectAnimator4.start();
		ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(focusButton,"translationY", 0,-50*unit);
		objectAnimator5.setDuration(650);
		objectAnimator5.setRepeatCount(0);
		objectAnimator5.setInterpolator(new AnticipateInterpolator());
		objectAnimator5.setRepeatMode(ValueAnimator.REVERSE);
		objectAnimator5.start();
		// The toggle button dips by 5 units and returns to the offset it had when the call began,
		// bouncing over 950 ms.
		ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(toggleButton,"translationY", toggleButton.getTranslationY(),5*unit,toggleButton.getTranslationY());
		objectAnimator6.setDuration(950);
		objectAnimator6.setRepeatCount(0);
		objectAnimator6.setInterpolator(new BounceInterpolator());
		objectAnimator6.setRepeatMode(ValueAnimator.REVERSE);
		objectAnimator6.start();
		menuExpanded=1;
	}

	/**
	 * Mirrors animatorUp with the same unit, distances and durations, but moves each button down
	 * from 0. With a 1080 px width, noteButton goes to +210 px.
	 */
	private void animatorDown(){
		//屏幕宽度,单位px
		DisplayMetrics dm = new DisplayMetrics();
		dm = getActivity().getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		//定义一个因子,以宽度的1/50为基础单位移动
		int unit=screenWidth/50;
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(noteButton,"translationY", 0,10*unit);
		objectAnimator.setDuration(400);
		objectAnimator.setRepeatCount(0);
		objectAnimator.setInterpolator(new AnticipateInterpolator());
		objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
		objectAnimator.start();
		ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mapButton,"translationY", 0,20*unit);
		objectAnimator2.setDuration(450);
		objectAnimator2.setRepeatCount(0);
		objectAnimator2.setInterpolator(new AnticipateInterpolator());
		objectAnimator2.setRepeatMode(ValueAnimator.REVERSE);
		objectAnimator2.start();
		ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(explainButton,"translationY", 0,30*unit);
		objectAnimator3.setDuration(500);
		objectAnimator3.setRepeatCount(0);
		objectAnimator3.setInterpolator(new AnticipateInterpolator());
		objectAnimator3.setRepeatMode(ValueAnimator.REVERSE);
		objectAnimator3.start();
		ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(strategyButton,"translationY", 0,40*unit);
		objectAnimator4.setDuration(550);
		objectAnimator4.setRepeatCount(0);
		objectAnimator4.setInterpolator(new AnticipateInterpolator());
		objectAnimator4.setRepeatMode(ValueAnimator.REVERSE);
		objectAnimator4.start();
		ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(focusButton,"translationY", 0,50*unit);
		objectAnimator5.setDuration(650);
		objectAnimator5.setRepeatCount(0);
		objectAnimator5.setInterpolator(new AnticipateInterpolator());
		objectAnimator5.setRepeatMode(ValueAnimator.REVERSE);
		objectAnimator5.start();
		// Same 5-unit dip as in animatorUp, but shorter (750 ms) and smooth, without a bounce.
		ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(toggleButton,"translationY", toggleButton.getTranslationY(),5*unit,toggleButton.getTranslationY());
		objectAnimator6.setDuration(750);
		objectAnimator6.setRepeatCount(0);
		objectAnimator6.setInterpolator(new AccelerateDecelerateInterpolator());
		objectAnimator6.setRepeatMode(ValueAnimator.REVERSE);
		objectAnimator6.start();
		menuExpanded=0;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * This callback and the three below are empty, so exit notices, dialog requests and a passed
	 * listener are all ignored.
	 */
	@Override
	public void onExitFragment() {

	}

	@Override
	public void setShowDialog(boolean flag) {

	}

	@Override
	public void setListener(FragmentExitListener listener) {

	}

	@Override
	public void showDialog() {

	}

}
