/*
 * Hosts a six-page ViewPager of practice lists and a floating menu of eight buttons, all looked up
 * in the hosting activity. Buttons fabql1 to fabql6 switch the pager to a page, relabel fabql8
 * with that page's name and collapse the menu. fabql7 collapses the menu and starts
 * MNKS_Container, and fabql8 opens or closes the menu. animatorUp and animatorDown slide the seven
 * other buttons along translationY by multiples of the screen width and record the state in
 * menuExpanded. initUI must run before either animation, because both read the button fields it
 * fills.
 */
package com.example.jiangyk.lx;

import android.animation.ObjectAnimator;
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

public class QlFragment extends RootBaseFragment implements FragmentExitListener {
    private FragmentManager fm;
    private Button fabql1,fabql2,fabql3,fabql4,fabql5,fabql6,fabql7,fabql8;
    private ViewPager qlViewPager;
    private List<Fragment> fragmentList=new ArrayList<Fragment>() ;
    /**
     * Mode flags: after any mode button is tapped, only that mode's flag is 1. Tapping a mode
     * button always moves the pager to that mode's page.
     */
    private int topicMode=0;
    private int chapterMode=0;
    private int favoriteMode=0;
    private int errorMode=0;
    private int mockExamMode =0;
    private int sprintMode=0;
    private int menuExpanded=0;
    private FragmentHelper fh;
    private CustomListener4Fragment customListener4Fragment;
    private LoadingDialog loadDialog;
    private String zy_id;
    RootBaseDialog rootBaseDialog;

    /**
     * The fragment must be created through this factory, because onCreateView reads "zyid" from
     * the arguments without a null check.
     */
    public static QlFragment newInstance(String s) {
        QlFragment fragment = new QlFragment();
        Bundle args = new Bundle();
        args.putString("zyid", s);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View  rootView = inflater.inflate(R.layout.fragment_ql,null);
        // zy_id is read here so initUI can pass it to the list fragment on page 2.
        zy_id=getArguments().getString("zyid");
        return rootView ;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI runs first because animatorUp animates the buttons it assigns. The menu therefore
        // starts expanded, with menuExpanded set to 1.
        initUI();
        animatorUp();

    }

    /**
     * The views are looked up through the activity, so they must be in the activity's view
     * hierarchy by the time onActivityCreated runs.
     */
    private void initUI() {
        fabql1=(Button)getActivity().findViewById(R.id.fabql3);
        // handler dispatches on view id, not on these fields, so each case matches an id in the
        // layout.
        fabql1.setOnClickListener(handler);
        fabql2=(Button)getActivity().findViewById(R.id.fabql2);
        fabql2.setOnClickListener(handler);
        fabql3=(Button)getActivity().findViewById(R.id.fabql1);
        fabql3.setOnClickListener(handler);
        fabql4=(Button)getActivity().findViewById(R.id.fabql4);
        fabql4.setOnClickListener(handler);
        fabql5=(Button)getActivity().findViewById(R.id.fabql5);
        fabql5.setOnClickListener(handler);
        fabql6=(Button)getActivity().findViewById(R.id.fabql6);
        fabql6.setOnClickListener(handler);
        fabql7=(Button)getActivity().findViewById(R.id.fabql7);
        fabql7.setOnClickListener(handler);
        fabql8=(Button)getActivity().findViewById(R.id.fabql8);
        // The centre button starts labelled 巧练 and later shows the name of the chosen page.
        fabql8.setText("巧练");
        fabql8.setOnClickListener(handler);
        qlViewPager=(ViewPager)getActivity().findViewById(R.id.view_pagerql);
        // The list is cleared first, so calling initUI again replaces the six pages instead of
        // appending a second set.
        fragmentList.clear();
        // Page indices used by handler are: 0 for id fabql3 (收藏), 1 for fabql2 (章节), 2 for fabql1
        // (真题, built with zy_id), 3 for fabql4 (错题), 4 for fabql5 (模考) and 5 for fabql6 (冲刺).
        fragmentList.add(new KJSCJ_MyTopics());
        fragmentList.add(new QlZJ_ListFragment());
        fragmentList.add(QLZT_ListFragment.newInstance(zy_id));
        fragmentList.add(new KJSCJ_MyErrore());
        fragmentList.add(new QLCCMN_ListFragment());
        fragmentList.add(new QLCC_ListFragment());
        // With a limit of 1, the pager keeps only the pages adjacent to the current one; views of
        // pages further away can be destroyed and rebuilt when revisited.
        qlViewPager.setOffscreenPageLimit(1);
        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than the activity.
        QlFragmentAdapter qlFragmentAdapter=new QlFragmentAdapter(getChildFragmentManager(),fragmentList);
        qlViewPager.setAdapter(qlFragmentAdapter);
        qlViewPager.setCurrentItem(0);
    }
    View.OnClickListener handler = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case  R.id.fabql1:
                    // Each mode button collapses the menu before relabelling fabql8 and switching
                    // pages.
                    animatorDown();
                    fabql8.setText("真题");
                    qlViewPager.setCurrentItem(2);
                    if(topicMode==0)qlViewPager.setCurrentItem(2);
                    topicMode=1;chapterMode=0;favoriteMode=0;errorMode=0;mockExamMode =0;sprintMode=0;break;
                case  R.id.fabql2:
                    animatorDown();
                    fabql8.setText("章节");
                    qlViewPager.setCurrentItem(1);
                    if(chapterMode==0)qlViewPager.setCurrentItem(1);
                    topicMode=0;chapterMode=1;favoriteMode=0;errorMode=0;mockExamMode =0;sprintMode=0;break;
                case  R.id.fabql3:
                    animatorDown();
                    fabql8.setText("收藏");
                    qlViewPager.setCurrentItem(0);
                    if(favoriteMode==0)qlViewPager.setCurrentItem(0);
                    topicMode=0;chapterMode=0;favoriteMode=1;errorMode=0;mockExamMode =0;sprintMode=0;break;
                case  R.id.fabql4:
                    animatorDown();
                    fabql8.setText("错题");
                    qlViewPager.setCurrentItem(3);
                    if(errorMode==0)qlViewPager.setCurrentItem(3);
                    topicMode=0;chapterMode=0;favoriteMode=0;errorMode=1;mockExamMode =0;sprintMode=0;break;
                case  R.id.fabql5:
                    animatorDown();
                    fabql8.setText("模考");
                    qlViewPager.setCurrentItem(4);
                    if(mockExamMode ==0)qlViewPager.setCurrentItem(4);
                    topicMode=0;chapterMode=0;favoriteMode=0;errorMode=0;mockExamMode =1;sprintMode=0;break;
                case  R.id.fabql6:
                    animatorDown();
                    fabql8.setText("冲刺");
                    qlViewPager.setCurrentItem(5);
                    if(sprintMode==0)qlViewPager.setCurrentItem(5);
                    topicMode=0;chapterMode=0;favoriteMode=0;errorMode=0;mockExamMode =0;sprintMode=1; break;
                // This button leaves the pager, the label and all mode flags unchanged; it only
                // closes the menu and opens the mock-exam screen.
                case  R.id.fabql7:
                    animatorDown();
                    Intent intent = new Intent(getActivity(), MNKS_Container.class);
                    getActivity().startActivity(intent);
                    break;
                case  R.id.fabql8:
                    // The toggle reads menuExpanded. The animators set it when they start, so a
                    // second tap during an animation already reverses the direction.
                    if(menuExpanded==0) animatorUp();
                    else if(menuExpanded==1) animatorDown();
                    break;
                default:break;
            }

        }
    };
    //向上展开动画
    private void animatorUp() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = getActivity().getResources().getDisplayMetrics();
        // The step is an integer share of the screen width. For example, a 1080-pixel-wide screen
        // gives 21, so fabql1 rises to -210 px and fabql7 to -1470 px.
        int rawHeight = dm.widthPixels/50;
        // Every button starts from translationY 0, so expanding always begins at the rest
        // position, whatever offset a button has.
        ObjectAnimator fabqlA2 = ObjectAnimator.ofFloat(fabql1, "translationY", 0.0F, -10 * rawHeight);
        // Durations grow with distance, from 400 ms up to 850 ms, so the farther buttons finish
        // later and the menu fans out in sequence.
        fabqlA2.setDuration(400);
        fabqlA2.setRepeatCount(0);
        fabqlA2.setInterpolator(new AnticipateInterpolator());
        // 2 is ValueAnimator.REVERSE, but with a repeat count of 0 the animation plays once and
        // the mode has no effect.
        fabqlA2.setRepeatMode(2);
        fabqlA2.start();
        ObjectAnimator fabqlA3 = ObjectAnimator.ofFloat(fabql2, "translationY", 0.0F, -20 * rawHeight);
        fabqlA3.setDuration(450);
        fabqlA3.setRepeatCount(0);
        fabqlA3.setInterpolator(new AnticipateInterpolator());
        fabqlA3.setRepeatMode(2);
        fabqlA3.start();
        ObjectAnimator fabqlA4 = ObjectAnimator.ofFloat(fabql3, "translationY", 0.0F, -30 * rawHeight);
        fabqlA4.setDuration(500);
        fabqlA4.setRepeatCount(0);
        fabqlA4.setInterpolator(new AnticipateInterpolator());
        fabqlA4.setRepeatMode(2);
        fabqlA4.start();
        ObjectAnimator fabqlA5 = ObjectAnimator.ofFloat(fabql4, "translationY", 0.0F, -40 * rawHeight);
        fabqlA5.setDuration(550);
        fabqlA5.setRepeatCount(0);
        fabqlA5.setInterpolator(new AnticipateInterpolator());
        fabqlA5.setRepeatMode(2);
        fabqlA5.start();
        ObjectAnimator fabqlA6 = ObjectAnimator.ofFloat(fabql5, "translationY", 0.0F, -50 * rawHeight);
        fabqlA6.setDuration(650);
        fabqlA6.setRepeatCount(0);
        fabqlA6.setInterpolator(new AnticipateInterpolator());
        fabqlA6.setRepeatMode(2);
        fabqlA6.start();
        ObjectAnimator fabqlA7 = ObjectAnimator.ofFloat(fabql6, "translationY", 0.0F, -60 * rawHeight);
        fabqlA7.setDuration(750);
        fabqlA7.setRepeatCount(0);
        fabqlA7.setInterpolator(new AnticipateInterpolator());
        fabqlA7.setRepeatMode(2);
        fabqlA7.start();
        ObjectAnimator fabqlA9 = ObjectAnimator.ofFloat(fabql7, "translationY", 0.0F, -70 * rawHeight);
        fabqlA9.setDuration(850);
        fabqlA9.setRepeatCount(0);
        fabqlA9.setInterpolator(new AnticipateInterpolator());
        fabqlA9.setRepeatMode(2);
        fabqlA9.start();
        // fabql8 is not moved to a new place. It goes from its current offset to 5 steps down and
        // back, with a bounce, ending where it started.
        ObjectAnimator fabqlA8 = ObjectAnimator.ofFloat(fabql8,"translationY",
                fabql8.getTranslationY(), 5*rawHeight,fabql8.getTranslationY());
        fabqlA8.setDuration(950);
        fabqlA8.setRepeatCount(0);
        fabqlA8.setInterpolator(new BounceInterpolator());
        fabqlA8.setRepeatMode(2);
        fabqlA8.start();
        // The flag is set as soon as the animations start, not when they end.
        menuExpanded=1;

    }
    //向下关闭动画
    private void  animatorDown() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = getActivity().getResources().getDisplayMetrics();
        // Closing uses a smaller step of width/60. On a 1080-pixel-wide screen this gives 18, so
        // the buttons move to +180 px through +1260 px.
        int rawHeight = dm.widthPixels/60;
        // Each button animates from translationY 0 downward by its multiple of the step,
        // regardless of its current offset.
        ObjectAnimator fabqlA2 = ObjectAnimator.ofFloat(fabql1, "translationY", 0.0F, 10 * rawHeight);
        fabqlA2.setDuration(400);
        fabqlA2.setRepeatCount(0);
        fabqlA2.setInterpolator(new AnticipateInterpolator());
        fabqlA2.setRepeatMode(2);
        fabqlA2.start();
        ObjectAnimator fabqlA3 = ObjectAnimator.ofFloat(fabql2, "translationY", 0.0F, 20 * rawHeight);
        fabqlA3.setDuration(450);
        fabqlA3.setRepeatCount(0);
        fabqlA3.setInterpolator(new AnticipateInterpolator());
        fabqlA3.setRepeatMode(2);
        fabqlA3.start();
        ObjectAnimator fabqlA4 = ObjectAnimator.ofFloat(fabql3, "translationY", 0.0F, 30 * rawHeight);
        fabqlA4.setDuration(500);
        fabqlA4.setRepeatCount(0);
        fabqlA4.setInterpolator(new AnticipateInterpolator());
        fabqlA4.setRepeatMode(2);
        fabqlA4.start();
        ObjectAnimator fabqlA5 = ObjectAnimator.ofFloat(fabql4, "translationY", 0.0F, 40 * rawHeight);
        fabqlA5.setDuration(550);
        fabqlA5.setRepeatCount(0);
        fabqlA5.setInterpolator(new AnticipateInterpolator());
        fabqlA5.setRepeatMode(2);
        fabqlA5.start();
        ObjectAnimator fabqlA6 = ObjectAnimator.ofFloat(fabql5, "translationY", 0.0F, 50 * rawHeight);
        fabqlA6.setDuration(650);
        fabqlA6.setRepeatCount(0);
        fabqlA6.setInterpolator(new AnticipateInterpolator());
        fabqlA6.setRepeatMode(2);
        fabqlA6.start();
        ObjectAnimator fabqlA7 = ObjectAnimator.ofFloat(fabql6, "translationY", 0.0F, 60 * rawHeight);
        fabqlA7.setDuration(750);
        fabqlA7.setRepeatCount(0);
        fabqlA7.setInterpolator(new AnticipateInterpolator());
        fabqlA7.setRepeatMode(2);
        fabqlA7.start();
        ObjectAnimator fabqlA9 = ObjectAnimator.ofFloat(fabql7, "translationY", 0.0F, 70 * rawHeight);
        fabqlA9.setDuration(850);
        fabqlA9.setRepeatCount(0);
        fabqlA9.setInterpolator(new AnticipateInterpolator());
        fabqlA9.setRepeatMode(2);
        fabqlA9.start();
        ObjectAnimator fabqlA8 = ObjectAnimator.ofFloat(fabql8,"translationY",
                fabql8.getTranslationY(),5*rawHeight,fabql8.getTranslationY());
        fabqlA8.setDuration(950);
        fabqlA8.setRepeatCount(0);
        // This wobble uses an accelerate-decelerate curve instead of the bounce used when opening;
        // the path is the same as in animatorUp apart from the step size.
        fabqlA8.setInterpolator(new AccelerateDecelerateInterpolator());
        fabqlA8.setRepeatMode(2);
        fabqlA8.start();
        // The flag is cleared immediately, so the next fabql8 tap opens the menu again.
        menuExpanded=0;


    }

    /**
     * These FragmentExitListener and dialog callbacks have empty bodies; calling them has no
     * effect on this fragment.
     */
    @Override
    public void onExitFragment() {

    }

    @Override
    public void showDialog() {

    }
    @Override
    public void setListener(FragmentExitListener fel) {

    }

    @Override
    public void setShowDialog(boolean b) {

    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
