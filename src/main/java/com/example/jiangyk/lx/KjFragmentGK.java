/*
 * Hosts a five-page ViewPager of study lists and a column of floating buttons that fan out and
 * fold back to switch between the pages. newInstance stores a profession id in the arguments, and
 * onCreateView reads it into zy_id. onActivityCreated then finds the buttons and pager in the
 * activity's view tree, builds the child pages with that id and plays the opening fan-out. The
 * click handler maps each page button to a pager index, folds the buttons, relabels fabkj8 and
 * records the pressed button in the tab flags, while fabkj8 itself toggles the fan through
 * menuExpanded.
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

public class KjFragmentGK extends RootBaseFragment implements FragmentExitListener {
    /**
     * The fragment instance keeps this list across view recreations, so initUI clears it before
     * refilling it and the pager never gets duplicate pages.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private ViewPager kjViewPager;
    private Button fabkj1, fabkj2, fabkj3, fabkj4, fabkj5, fabkj7, fabkj8;
    /**
     * At most one of these flags is 1: the flag of the page button pressed last. A button moves
     * the pager while its own flag is 0 or the pager shows another page, so pressing the same
     * button twice does not call setCurrentItem again.
     */
    private int tab1Selected = 0, tab2Selected = 0, tab3Selected = 0, tab4Selected = 0, tab5Selected = 0;
    /**
     * Filled from the "zyid" argument in onCreateView and handed to the four list pages in initUI.
     * The lifecycle order, onCreateView before onActivityCreated, guarantees it is set before
     * initUI reads it.
     */
    private String zy_id;

    // 主界面 悬浮按钮 展开/收缩
    private int menuExpanded = 0;

    RootBaseDialog rootBaseDialog;
    private LoadingDialog loadDialog;
    private CustomListener4Fragment customListener4Fragment;
    private FragmentHelper fh;
    private FragmentManager fm;

    /**
     * The id goes into the arguments bundle, which the framework restores when it recreates the
     * fragment, and onCreateView reads it back under the same "zyid" key.
     */
    public static KjFragmentGK newInstance(String zyId) {
        KjFragmentGK fragment = new KjFragmentGK();
        Bundle bundle = new Bundle();
        bundle.putString("zyid", zyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The framework needs this public no-argument constructor to recreate the fragment. Creating
     * the fragment with it directly leaves getArguments null, and onCreateView then throws a
     * NullPointerException.
     */
    public KjFragmentGK() {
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
        // The view is inflated with a null parent, so layout attributes on its root that depend on
        // the container are not applied; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_kj, null);

        zy_id = getArguments().getString("zyid");

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadDialog = new LoadingDialog(getActivity());

        // initUI finds its views through getActivity(), so it has to run after the fragment's view
        // is attached to the activity, which is why it is called here and not in onCreateView.
        initUI();

        // The fragment opens with the buttons fanned out, which leaves menuExpanded at 1.
        animatorUp();
    }

    @Override
    public void showDialog() {

    }

    @Override
    public void setListener(FragmentExitListener customListener) {

    }

    @Override
    public void setShowDialog(boolean on) {

    }

    @Override
    public void onExitFragment() {

    }

    private void initUI() {


        // Views are looked up in the whole activity hierarchy, not in the fragment's own view, so
        // these ids must be unique across the screen.
        fabkj1 = (Button) getActivity().findViewById(R.id.fabkj1);
        fabkj1.setOnClickListener(handler);

        fabkj2 = (Button) getActivity().findViewById(R.id.fabkj2);
        fabkj2.setOnClickListener(handler);

        fabkj3 = (Button) getActivity().findViewById(R.id.fabkj3);
        fabkj3.setOnClickListener(handler);

        fabkj4 = (Button) getActivity().findViewById(R.id.fabkj4);
        fabkj4.setOnClickListener(handler);

        fabkj5 = (Button) getActivity().findViewById(R.id.fabkj5);
        fabkj5.setOnClickListener(handler);


        fabkj7 = (Button) getActivity().findViewById(R.id.fabkj7);

        fabkj8 = (Button) getActivity().findViewById(R.id.fabkj8);
        // fabkj8 is the fan toggle, and the page buttons later replace this label.
        fabkj8.setText("乐学");
        fabkj8.setOnClickListener(handler);

        kjViewPager = (ViewPager) getActivity().findViewById(R.id.view_pagerkj);

        fragmentList.clear();
        // The pager index follows insertion order, with 0 to 3 for the four list pages and 4 for
        // the strategy page. The click handler relies on this order: fabkj4 opens 0, fabkj1 to
        // fabkj3 open 1 to 3, and fabkj5 opens 4.
        fragmentList.add(KJGL_ListFragment.newInstance(zy_id));
        fragmentList.add(KJBJ_ListFragment.newInstance(zy_id));
        fragmentList.add(KJDT_ListFragment.newInstance(zy_id));
        fragmentList.add(KJJT_ListFragment.newInstance(zy_id));
        // The last page is created without zy_id.
        fragmentList.add(new KJSCJ_MyStrategy());


        // The child fragment manager ties the pages to this fragment's lifecycle, since they live
        // inside it rather than directly in the activity.
        KjFragmentAdapter kjFragmentAdapter = new KjFragmentAdapter(getActivity(), getChildFragmentManager(), fragmentList);

        kjViewPager.setAdapter(kjFragmentAdapter);

    }


    View.OnClickListener handler = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.fabkj1:
                    // Every page button first folds the fan back down, so choosing a page always
                    // leaves menuExpanded at 0.
                    animatorDown();
                    fabkj8.setText("笔记");
                    // The pager moves unless this button was the last one pressed and the pager is
                    // still on its page. Pressing fabkj1 twice while on page 1 skips the second
                    // setCurrentItem, but after a swipe to page 2 it moves back to 1.
                    if (tab1Selected == 0 || kjViewPager.getCurrentItem() != 1) {
                        kjViewPager.setCurrentItem(1);
                    }

                    tab1Selected = 1;
                    tab2Selected = 0;
                    tab3Selected = 0;
                    tab4Selected = 0;
                    tab5Selected = 0;
                    break;
                case R.id.fabkj2:
                    animatorDown();
                    fabkj8.setText("笔记");
                    if (tab2Selected == 0 || kjViewPager.getCurrentItem() != 2) {
                        kjViewPager.setCurrentItem(2);

                    }
                    tab2Selected = 1;
                    tab1Selected = 0;
                    tab3Selected = 0;
                    tab4Selected = 0;
                    tab5Selected = 0;
                    break;
                case R.id.fabkj3:
                    animatorDown();
                    fabkj8.setText("笔记");
                    if (tab3Selected == 0 || kjViewPager.getCurrentItem() != 3) {
                        kjViewPager.setCurrentItem(3);

                    }
                    tab3Selected = 1;
                    tab1Selected = 0;
                    tab2Selected = 0;
                    tab4Selected = 0;
                    tab5Selected = 0;
                    break;
                case R.id.fabkj4:
                    animatorDown();
                    fabkj8.setText("笔记");
                    // fabkj4 maps to index 0, not 4, because the pager order puts its page first.
                    if (tab4Selected == 0 || kjViewPager.getCurrentItem() != 0) {
                        kjViewPager.setCurrentItem(0);

                    }
                    tab4Selected = 1;
                    tab1Selected = 0;
                    tab2Selected = 0;
                    tab3Selected = 0;
                    tab5Selected = 0;
                    break;
                case R.id.fabkj5:
                    animatorDown();
                    fabkj8.setText("关注");
                    if (tab5Selected == 0 || kjViewPager.getCurrentItem() != 4) {
                        kjViewPager.setCurrentItem(4);

                    }
                    tab5Selected = 1;
                    tab1Selected = 0;
                    tab2Selected = 0;
                    tab3Selected = 0;
                    tab4Selected = 0;
                    break;

                case R.id.fabkj8:
                    // A collapsed fan (0) runs animatorUp and an expanded one (1) runs
                    // animatorDown; any other value does nothing.
                    if (menuExpanded == 0) {
                        animatorUp();
                    } else if (menuExpanded == 1) {
                        animatorDown();
                    }
                    break;
            }
        }
    };

    // 主页菜单、动画
    private void animatorUp() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = getActivity().getResources().getDisplayMetrics();
        // Distances scale with the screen width in steps of width/50, using integer division. On a
        // 1080-pixel-wide screen the step is 21, so fabkj1 to fabkj5 rise by 210, 420, 630, 840
        // and 1050 pixels.
        int width = dm.widthPixels;

        // Every button animation starts from translation 0, so a button first jumps back to its
        // resting place. Each later button gets a longer duration (400 to 650 ms), so the buttons
        // finish one after another.
        ObjectAnimator animator = ObjectAnimator.ofFloat(fabkj1, "translationY",
                0, -(10 * (width / 50)));
        animator.setDuration(400);
        animator.setRepeatCount(0);
        animator.setInterpolator(new AnticipateInterpolator());
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(fabkj2, "translationY",
                0, -(20 * (width / 50)));
        animator1.setDuration(450);
        animator1.setRepeatCount(0);
        animator1.setInterpolator(new AnticipateInterpolator());
        animator1.setRepeatMode(ValueAnimator.REVERSE);
        animator1.start();
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(fabkj3, "translationY",
                0, -(30 * (width / 50)));
        animator2.setDuration(500);
        animator2.setRepeatCount(0);
        animator2.setInterpolator(new AnticipateInterpolator());
        animator2.setRepeatMode(ValueAnimator.REVERSE);
        animator2.start();
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(fabkj4, "translationY",
                0, -(40 * (width / 50)));
        animator3.setDuration(550);
        animator3.setRepeatCount(0);
        animator3.setInterpolator(new AnticipateInterpolator());
        animator3.setRepeatMode(ValueAnimator.REVERSE);
        animator3.start();
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(fabkj5, "translationY",
                0, -(50 * (width / 50)));
        animator4.setDuration(650);
        animator4.setRepeatCount(0);
        animator4.setInterpolator(new AnticipateInterpolator());
        animator4.setRepeatMode(ValueAnimator.REVERSE);
        animator4.start();
        // fabkj8 moves down by 5 steps (105 pixels at width 1080) and returns to where it started,
        // with a bounce.
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(fabkj8, "translationY",
                fabkj8.getTranslationY(), +(5 * (width / 50)), fabkj8.getTranslationY());
        animator5.setDuration(950);
        animator5.setRepeatCount(0);
        animator5.setInterpolator(new BounceInterpolator());
        animator5.setRepeatMode(ValueAnimator.REVERSE);
        animator5.start();


        // The flag is set right after the animations start, so a quick second tap on fabkj8
        // reverses a fan that is still moving.
        menuExpanded = 1;

    }

    private void animatorDown() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = getActivity().getResources().getDisplayMetrics();
        int width = dm.widthPixels;

        // This mirrors animatorUp with positive offsets: each button moves from 0 down by the same
        // multiples of width/50, for example fabkj5 by 1050 pixels at width 1080.
        ObjectAnimator animator = ObjectAnimator.ofFloat(fabkj1, "translationY",
                0, (10 * (width / 50)));
        animator.setDuration(400);
        animator.setRepeatCount(0);
        animator.setInterpolator(new AnticipateInterpolator());
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(fabkj2, "translationY",
                0, (20 * (width / 50)));
        animator1.setDuration(450);
        animator1.setRepeatCount(0);
        animator1.setInterpolator(new AnticipateInterpolator());
        animator1.setRepeatMode(ValueAnimator.REVERSE);
        animator1.start();
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(fabkj3, "translationY",
                0, (30 * (width / 50)));
        animator2.setDuration(500);
        animator2.setRepeatCount(0);
        animator2.setInterpolator(new AnticipateInterpolator());
        animator2.setRepeatMode(ValueAnimator.REVERSE);
        animator2.start();
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(fabkj4, "translationY",
                0, (40 * (width / 50)));
        animator3.setDuration(550);
        animator3.setRepeatCount(0);
        animator3.setInterpolator(new AnticipateInterpolator());
        animator3.setRepeatMode(ValueAnimator.REVERSE);
        animator3.start();
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(fabkj5, "translationY",
                0, (50 * (width / 50)));
        animator4.setDuration(650);
        animator4.setRepeatCount(0);
        animator4.setInterpolator(new AnticipateInterpolator());
        animator4.setRepeatMode(ValueAnimator.REVERSE);
        animator4.start();
        // fabkj8 makes the same dip-and-return as in animatorUp, but it is shorter and has no
        // bounce.
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(fabkj8, "translationY",
                fabkj8.getTranslationY(), +(5 * (width / 50)), fabkj8.getTranslationY());
        animator5.setDuration(750);
        animator5.setRepeatCount(0);
        animator5.setInterpolator(new AccelerateDecelerateInterpolator());
        animator5.setRepeatMode(ValueAnimator.REVERSE);
        animator5.start();

        menuExpanded = 0;

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
