/*
 * Hosts a five-page ViewPager whose pages are built from the "zyid" argument, plus a stack of five
 * page buttons that slide up over it and a toggle button, fabkj8, that raises or lowers them.
 * newInstance stores the id, onCreateView copies it into zy_id, and onActivityCreated then builds
 * the pager and plays the raise animation, so that order must hold. Buttons are looked up in the
 * activity's view tree, not the fragment's own view. A page-button click lowers the stack,
 * relabels the toggle, moves the pager and records the chosen page in the selection flags.
 * buttonsExpanded tracks whether the stack is raised.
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

/**
 * 学知览
 * Use the {@link XzlFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class XzlFragment extends RootBaseFragment implements FragmentExitListener {
    /**
     * Pages in pager order: index 0 KJGL_ListFragment, 1 KJBJ_ListFragment, 2 KJDT_ListFragment, 3
     * KJJT_ListFragment, 4 KJSCJ_MyStrategy. The click handler addresses them by these indices.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private ViewPager kjViewPager;
    /**
     * fabkj1 to fabkj5 form the animated stack of page buttons. fabkj8 is the toggle that raises
     * or lowers the stack, and its label shows the chosen page.
     */
    private Button fabkj1, fabkj2, fabkj3, fabkj4, fabkj5, fabkj7, fabkj8;
    private FragmentManager fm;
    private FragmentHelper fh;
    private CustomListener4Fragment customListener4Fragment;
    /**
     * After any page-button click exactly one of the first five flags is 1 and the others are 0.
     * buttonsExpanded is 1 after animatorUp and 0 after animatorDown, and the toggle reads it to
     * pick the next animation.
     */
    private int noteTabSelected = 0,
            planTabSelected = 0,
            chartTabSelected = 0,
            designTabSelected = 0,
            latestTabSelected = 0,
            buttonsExpanded = 0;
    private LoadingDialog loadDialog;
    RootBaseDialog rootBaseDialog;
    private String zy_id;

    public XzlFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the id under the "zyid" key that onCreateView reads back. The empty constructor alone
     * leaves no arguments to read.
     */
    public static XzlFragment newInstance(String zyid) {
        XzlFragment fragment = new XzlFragment();
        Bundle args = new Bundle();
        args.putString("zyid", zyid);
        fragment.setArguments(args);
        return fragment;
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
        View view = inflater.inflate(R.layout.fragment3_xzl, null);
        // Read here, before onActivityCreated runs initUI, so every page factory receives the id.
        zy_id = getArguments().getString("zyid");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The buttons must be looked up by initUI before animatorUp animates them.
        super.onActivityCreated(savedInstanceState);
        this.loadDialog = new LoadingDialog(getActivity());
        initUI();
        animatorUp();
    }

    private void initUI() {
        // Lookups go through the activity's view tree, so they only succeed once this fragment's
        // view is attached, which is why this runs from onActivityCreated.
        fabkj1 = (Button) getActivity().findViewById(R.id.fab3kj1);
        fabkj1.setOnClickListener(handler);
        fabkj2 = (Button) getActivity().findViewById(R.id.fab3kj2);
        fabkj2.setOnClickListener(handler);
        fabkj3 = (Button) getActivity().findViewById(R.id.fab3kj3);
        fabkj3.setOnClickListener(handler);
        fabkj4 = (Button) getActivity().findViewById(R.id.fab3kj4);
        fabkj4.setOnClickListener(handler);
        fabkj5 = (Button) getActivity().findViewById(R.id.fab3kj5);
        fabkj5.setOnClickListener(handler);
        fabkj7 = (Button) getActivity().findViewById(R.id.fab3kj7);// 没有用的按钮
        fabkj8 = (Button) getActivity().findViewById(R.id.fab3kj8);
        // The starting label is the same string the fab3kj5 case assigns.
        fabkj8.setText("\u6700\u65b0");
        fabkj8.setOnClickListener(handler);
        kjViewPager = (ViewPager) getActivity().findViewById(
                R.id.view_pager_xzl);
        // 建立fragmentList，放viewpager中的fragment
        fragmentList.clear();
        // The list is cleared just above, so a repeated initUI on the same instance still yields
        // exactly five pages.
        fragmentList.add(KJGL_ListFragment.newInstance(this.zy_id));
        fragmentList.add(KJBJ_ListFragment.newInstance(this.zy_id));
        fragmentList.add(KJDT_ListFragment.newInstance(this.zy_id));
        fragmentList.add(KJJT_ListFragment.newInstance(this.zy_id));
        fragmentList.add(new KJSCJ_MyStrategy());
        // With the child fragment manager, the page fragments belong to this fragment rather than
        // to the activity.
        KjFragmentAdapter kjFragmentAdapter = new KjFragmentAdapter(
                getActivity(), getChildFragmentManager(), fragmentList);
        kjViewPager.setAdapter(kjFragmentAdapter);
        // Starts on index 0, the page the fab3kj4 button also selects.
        kjViewPager.setCurrentItem(0);
    }

    /**
     * Raises button k (1 to 5) from offset 0 to -10k units. Higher buttons get longer durations
     * (400 to 650 ms), so they arrive one after another. AnticipateInterpolator pulls each button
     * back briefly before it moves.
     */
    private void animatorUp() {
        DisplayMetrics dm = new DisplayMetrics();

        // widthPixels is an int, so screenWidth / 50 truncates before the float multiply. On a
        // 1080-pixel-wide screen the unit is 21, so fabkj1 ends at -210 px and fabkj5 at -1050 px.
        int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        // 从底下向上弹出的动画，效果（右下角有弹簧一样的效果！！！！！！！！！！！！）
        ObjectAnimator b1 = ObjectAnimator.ofFloat(fabkj1, "translationY",
                0f, -10f * (screenWidth / 50));
        b1.setDuration(400);
        b1.setRepeatCount(0);
        b1.setInterpolator(new AnticipateInterpolator()); // 定义启动效果
        b1.setRepeatMode(ValueAnimator.REVERSE);
        b1.start();
        ObjectAnimator b2 = ObjectAnimator.ofFloat(fabkj2, "translationY",
                0f, -10f * 2 * (screenWidth / 50));
        b2.setDuration(450);
        b2.setRepeatCount(0);
        b2.setInterpolator(new AnticipateInterpolator()); // 定义启动效果
        b2.setRepeatMode(ValueAnimator.REVERSE);
        b2.start();
        ObjectAnimator b3 = ObjectAnimator.ofFloat(fabkj3, "translationY",
                0f, -10f * 3 * (screenWidth / 50));
        b3.setDuration(500);
        b3.setRepeatCount(0);
        b3.setInterpolator(new AnticipateInterpolator()); // 定义启动效果
        b3.setRepeatMode(ValueAnimator.REVERSE);
        b3.start();
        ObjectAnimator b4 = ObjectAnimator.ofFloat(fabkj4, "translationY",
                0f, -10f * 4 * (screenWidth / 50));
        b4.setDuration(550);
        b4.setRepeatCount(0);
        b4.setInterpolator(new AnticipateInterpolator()); // 定义启动效果
        b4.setRepeatMode(ValueAnimator.REVERSE);
        b4.start();
        ObjectAnimator b5 = ObjectAnimator.ofFloat(fabkj5, "translationY",
                0f, -10f * 5 * (screenWidth / 50));
        b5.setDuration(650);
        b5.setRepeatCount(0);
        b5.setInterpolator(new AnticipateInterpolator()); // 定义启动效果
        b5.setRepeatMode(ValueAnimator.REVERSE);
        b5.start();
        // Three keyframes move the toggle from its current offset down to +5 units and back, a dip
        // that settles with a bounce over 950 ms.
        ObjectAnimator b6 = ObjectAnimator.ofFloat(fabkj8, "translationY",
                fabkj8.getTranslationY(), 5f * (screenWidth / 50),
                fabkj8.getTranslationY());
        b6.setDuration(950);
        b6.setRepeatCount(0);
        b6.setInterpolator(new BounceInterpolator()); // 定义动画效果
        b6.setRepeatMode(ValueAnimator.REVERSE);
        b6.start();
        // Set when the animations start, not when they end, so a quick second tap on the toggle
        // already takes the lowering branch.
        buttonsExpanded = 1;
    }

    /**
     * Lowers button k from offset 0 to +10k units, mirroring animatorUp's range. With a 21-pixel
     * unit, fabkj3 goes from 0 to 630 px over 500 ms.
     */
    private void animatorDown() {
        DisplayMetrics dm = new DisplayMetrics();
        int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        // 动态降下去的效果，消失的效果
        ObjectAnimator b1 = ObjectAnimator.ofFloat(fabkj1, "translationY",
                0f, 10 * (screenWidth / 50));
        b1.setDuration(400);
        b1.setRepeatCount(0);
        b1.setInterpolator(new AnticipateInterpolator()); // 定义启动效果
        b1.setRepeatMode(ValueAnimator.REVERSE);
        b1.start();
        ObjectAnimator b2 = ObjectAnimator.ofFloat(fabkj2, "translationY", 0f,
                20f * (screenWidth / 50));
        b2.setDuration(450);
        b2.setRepeatCount(0);
        b2.setInterpolator(new AnticipateInterpolator()); // 定义启动效果
        b2.setRepeatMode(ValueAnimator.REVERSE);
        b2.start();
        ObjectAnimator b3 = ObjectAnimator.ofFloat(fabkj3, "translationY", 0f,
                30f * (screenWidth / 50));
        b3.setDuration(500);
        b3.setRepeatCount(0);
        b3.setInterpolator(new AnticipateInterpolator()); // 定义启动效果
        b3.setRepeatMode(ValueAnimator.REVERSE);
        b3.start();
        ObjectAnimator b4 = ObjectAnimator.ofFloat(fabkj4, "translationY", 0f,
                40f * (screenWidth / 50));
        b4.setDuration(550);
        b4.setRepeatCount(0);
        b4.setInterpolator(new AnticipateInterpolator()); // 定义启动效果
        b4.setRepeatMode(ValueAnimator.REVERSE);
        b4.start();
        ObjectAnimator b5 = ObjectAnimator.ofFloat(fabkj5, "translationY", 0f,
                50f * (screenWidth / 50));
        b5.setDuration(650);
        b5.setRepeatCount(0);
        b5.setInterpolator(new AnticipateInterpolator()); // 定义启动效果
        b5.setRepeatMode(ValueAnimator.REVERSE);
        b5.start();
        // 按钮倒退动画
        ObjectAnimator b6 = ObjectAnimator.ofFloat(fabkj8, "translationY",
                fabkj8.getTranslationY(), 5f * (screenWidth / 50),
                fabkj8.getTranslationY());
        // The same dip-and-return as in animatorUp, but shorter (750 ms) and easing in and out
        // instead of bouncing.
        b6.setDuration(750);
        b6.setRepeatCount(0);
        b6.setInterpolator(new AccelerateDecelerateInterpolator()); // 定义动画效果
        b6.setRepeatMode(ValueAnimator.REVERSE);
        b6.start();
        // Marks the stack as lowered, so the next toggle tap calls animatorUp.
        buttonsExpanded = 0;
    }

    /**
     * One listener is shared by the six buttons wired in initUI, and it dispatches on the view id.
     */
    View.OnClickListener handler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // fab3kj1 goes to index 1. Button order differs from page order: fab3kj4 selects
                // index 0 and fab3kj5 selects index 4.
                case R.id.fab3kj1:// 课件笔记
                    XzlFragment.this.animatorDown();
                    XzlFragment.this.fabkj8.setText("\u7b14\u8bb0");
                    // The page switch is skipped when the pager already shows this button's
                    // page.
                    if (kjViewPager.getCurrentItem() != 1) {
                        kjViewPager.setCurrentItem(1);
                    }
                    noteTabSelected = 1;
                    planTabSelected = 0;
                    chartTabSelected = 0;
                    designTabSelected = 0;
                    latestTabSelected = 0;
                    break;
                case R.id.fab3kj2: // 学习计划
                    XzlFragment.this.animatorDown();
                    XzlFragment.this.fabkj8.setText("\u8ba1\u5212");
                    if (kjViewPager.getCurrentItem() != 2) {
                        kjViewPager.setCurrentItem(2);// 设置当前view pager的位置为第三个位置（第三页）
                    }

                    planTabSelected = 1;
                    noteTabSelected = 0;
                    chartTabSelected = 0;
                    designTabSelected = 0;
                    latestTabSelected = 0;
                    break;
                case R.id.fab3kj3: // 知识图表
                    XzlFragment.this.animatorDown();
                    XzlFragment.this.fabkj8.setText("\u56fe\u8868");
                    if (kjViewPager.getCurrentItem() != 3) {
                        kjViewPager.setCurrentItem(3);
                    }
                    chartTabSelected = 1;
                    noteTabSelected = 0;
                    planTabSelected = 0;
                    designTabSelected = 0;
                    latestTabSelected = 0;
                    break;
                // Selects index 0, the first page added in initUI.
                case R.id.fab3kj4: // 设计
                    XzlFragment.this.animatorDown();
                    XzlFragment.this.fabkj8.setText("\u8bbe\u8ba1");
                    if (kjViewPager.getCurrentItem() != 0) {
                        kjViewPager.setCurrentItem(0);
                    }
                    designTabSelected = 1;
                    noteTabSelected = 0;
                    planTabSelected = 0;
                    chartTabSelected = 0;
                    latestTabSelected = 0;
                    break;
                case R.id.fab3kj5: // 我的策略
                    XzlFragment.this.animatorDown();
                    XzlFragment.this.fabkj8.setText("\u6700\u65b0");
                    if (kjViewPager.getCurrentItem() != 4) {
                        kjViewPager.setCurrentItem(4);
                    }
                    latestTabSelected = 1;
                    noteTabSelected = 0;
                    planTabSelected = 0;
                    chartTabSelected = 0;
                    designTabSelected = 0;
                    break;
                // Raises the stack when buttonsExpanded is 0 and lowers it when it is 1. Only
                // those two values are ever assigned, so one branch always runs.
                case R.id.fab3kj8:
                    if (buttonsExpanded == 0) {
                        XzlFragment.this.animatorUp();
                    } else if (buttonsExpanded == 1) {
                        XzlFragment.this.animatorDown();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * This method, the listener setter and both dialog hooks below are left empty, so they have no
     * effect in this fragment.
     */
    @Override
    public void onExitFragment() {
    }

    @Override
    public void setListener(FragmentExitListener exitListener) {
    }

    @Override
    public void setShowDialog(boolean isShow) {

    }

    @Override
    public void showDialog() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
