/*
 * Hosts KJJT_MemberListFragment in content_frame of the memberjt layout under the 我的讲堂 header, and
 * finishes when the back area is clicked.
 */
package com.example.jiangyk.lx.hyzx;

import android.os.Bundle;
import android.view.View;

import com.example.jiangyk.lx.KJJT_MemberListFragment;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;

/**
 * 我的讲堂：列出用户已购买的讲堂（KJJT_MemberListFragment）
 *
 */
public class MemberJT extends RootBaseFragmentActivity implements View.OnClickListener {

    private FragmentHelper fh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberjt);
        setHeaderName("我的讲堂", this);
        fh = new FragmentHelper(this);
        // A fresh fragment from newInstance replaces whatever the container holds on each
        // onCreate.
        fh.replace(R.id.content_frame, KJJT_MemberListFragment.newInstance(), getSupportFragmentManager());
    }

    @Override
    public void onClick(View v) {
        // Only global_backLinear is handled; other ids fall through without effect.
        switch (v.getId()) {
            case R.id.global_backLinear:
                finish();
                break;
        }
    }
}
