/*
 * Activity that fills R.id.content_frame with one list fragment picked by the integer in the
 * "scj_id" string extra, and sets the header title to match. Codes 1 to 3 and 5 to 11 each map to
 * one fragment; any other value leaves the frame with no fragment and no header title set. The
 * back control in the header closes the activity.
 */
package com.example.jiangyk.lx.scj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;

public class SCJ_Container1 extends RootBaseFragmentActivity implements View.OnClickListener {
    private int scj;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the transactions, because replace targets R.id.content_frame from this
        // layout.
        setContentView(R.layout.scj_frame);// 放在前面
        Intent intent = getIntent();
        // Integer.valueOf throws NumberFormatException on a missing or non-numeric extra, so
        // callers must pass a decimal string such as "9".
        scj = Integer.valueOf(intent.getStringExtra("scj_id"));
        // All ten fragments are built every time, though at most one is attached.
        SCJ_ErrorTopic frag = new SCJ_ErrorTopic();
        SCJ_ErrorTopiczt frag1 = new SCJ_ErrorTopiczt();
        SCJ_ErrorTopiccc frag2 = new SCJ_ErrorTopiccc();
        SCJ_ErrorTopicmn frag3 = new SCJ_ErrorTopicmn();
        SCJ_MyNote frag4 = new SCJ_MyNote();
        SCJ_MyStrategy frag5 = new SCJ_MyStrategy();
        SCJ_MyDT frag6=new SCJ_MyDT();
        SCJ_MyJT frag7=new SCJ_MyJT();
        SCJ_MyTopic frag8=new SCJ_MyTopic();
        SCJ_MyztTopic frag9=new SCJ_MyztTopic();
        // The checks are separate ifs, but scj holds one value, so at most one matches; each uses
        // replace, so the frame shows only that fragment. Example: scj_id "9" attaches frag1, an
        // SCJ_ErrorTopiczt.
        if (scj == 1) {
            setHeaderName("收藏夹_我的笔记", this);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, frag4);
            transaction.commit();
        }
        if (scj == 2) {
            setHeaderName("收藏夹_我的攻略", this);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, frag5);
            transaction.commit();
        }
        if (scj == 3) {
            setHeaderName("收藏夹_我的导图", this);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, frag6);
            transaction.commit();
        }
        // There is no branch for 4, so code 4 shows nothing.
        if (scj == 5) {
            setHeaderName("收藏夹_我的课程", this);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, frag7);
            transaction.commit();
        }
        if (scj == 6) {
            setHeaderName("收藏夹_我的习题", this);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, frag8);
            transaction.commit();
        }
        if (scj == 7) {
            setHeaderName("收藏夹_我的真题", this);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, frag9);
            transaction.commit();
        }
        // Codes 8 to 11 map in order to frag, frag1, frag2 and frag3.
        if (scj == 8) {
            setHeaderName("错题集_章节练习", this);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, frag);
            transaction.commit();
        }
        if (scj == 9) {
            setHeaderName("错题集_真题自测", this);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, frag1);
            transaction.commit();
        }
        if (scj == 10) {
            setHeaderName("错题集_冲刺押题", this);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, frag2);
            transaction.commit();
        }
        if (scj == 11) {
            setHeaderName("错题集_模拟考试", this);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, frag3);
            transaction.commit();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onClick(View view) {
        // Only the back control is handled; any other view id does nothing.
        switch (view.getId()) {// 全局uI控件
            case R.id.global_backLinear:// 返回
                finish();
                break;
        }
    }
}
