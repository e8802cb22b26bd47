/*
 * Hands a ViewPager a fixed list of page fragments: the item at a position is the list entry at
 * that index, and the page count is the list size.
 */
package com.example.jiangyk.lx;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 巧练 页面的 viewpager: 收藏, 章节, 真题, 错题, 模考, 冲刺
 */
public class QlFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    public QlFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        // The list is kept as given, not copied.
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
