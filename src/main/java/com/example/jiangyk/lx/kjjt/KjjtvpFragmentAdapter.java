/*
 * Feeds a ViewPager from a fragment list the caller passes in. FragmentStatePagerAdapter keeps
 * only nearby fragments alive and saves the state of the others, so the caller's list must match
 * what notifyDataSetChanged reports.
 */
package com.example.jiangyk.lx.kjjt;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * @ description:  讲堂图文页(JTVP_Fragment)的PagerAdapter，每换一章重新加载
 */
public class KjjtvpFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragmentList;

    public KjjtvpFragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);

        // The list is held by reference, not copied; the caller edits it and then calls
        // notifyDataSetChanged.
        this.fragmentList = fragmentList;

        notifyDataSetChanged();

    }

    @Override
    public Fragment getItem(int position) {

        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public int getItemPosition(Object object) {

        return POSITION_NONE;// 当调用notifyDataChanged()方法的时候，强制刷新所有的View
    }
}
