/*
 * Hands a ViewPager a fixed list of page fragments: each position returns the list entry at that
 * index and the page count is the list size.
 */
package com.example.jiangyk.lx;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 乐学 页面的 viewpager: 攻略, 笔记, 导图, 解读, 关注
 */
public class KjFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    /**
     * The context argument is not stored, and the list is held as given rather than copied.
     */
    public KjFragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions must lie within the list, which getCount guarantees for the pager.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
