/*
 * Serves a fixed two-page ViewPager from a list of fragments supplied by the caller, with page
 * titles taken from a two-entry array.
 */
package com.example.jiangyk.lx;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.example.jiangyk.lx._other.FragmentHelper;

import java.util.List;

public class MainFragmentAdapter extends FragmentPagerAdapter  {
    private List<Fragment> fragmentList;
    private Context context;

    private FragmentHelper fh;
    private String[] TABLAYOUT_ID={"乐学","巧练"};
    public MainFragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);

        this.context = context;
        this.fragmentList = fragmentList;

    }

    @Override
    public Fragment getItem(int position) {

        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the title array, not from the list. The list must hold at
        // least two fragments or getItem throws IndexOutOfBoundsException, and fragments past the
        // second are never shown.
        return TABLAYOUT_ID.length;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return TABLAYOUT_ID[position];
    }
}
