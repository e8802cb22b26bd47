/*
 * Pages the first two fragments of a caller's list with FragmentStatePagerAdapter, titled from a
 * two-entry array. It answers every position query with POSITION_NONE, so each data-set change
 * rebuilds every page.
 */
package com.example.jiangyk.lx;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.example.jiangyk.lx._other.FragmentHelper;

import java.util.List;

/**
 * @ description:  PagerAdapter3 更新数据，数据重新加载
 */

public class MainFragmentAdapter3  extends FragmentStatePagerAdapter {

    private List<Fragment> fragmentList;
    private Context context;

    private FragmentHelper fh;
    private String[] TABLAYOUT_ID={"乐学","巧练"};

    public MainFragmentAdapter3(Context context, FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);

        this.context = context;
        this.fragmentList = fragmentList;

        notifyDataSetChanged();

    }

    @Override
    public Fragment getItem(int position) {

        // FragmentStatePagerAdapter calls this each time it recreates a page, and this returns the
        // fragment stored at that index of the list.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // Two entries in the title array fix the count at two, so the list needs at least two
        // fragments and any extra ones are ignored.
        return TABLAYOUT_ID.length;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return TABLAYOUT_ID[position];
    }

    @Override
    public int getItemPosition(Object object) {

        return POSITION_NONE;// 当调用notifyDataChanged()方法的时候，强制刷新所有的View
    }
}
