/*
 * Pages the emoji grids: each page is the GridView at that position in the list given to the
 * constructor. The same GridView objects are added to and removed from the pager, and each one
 * also serves as its page's key object.
 */
package com.example.jiangyk.lx.keyboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 表情页：每页一个GridView
 */
public class EmotionPagerAdapter extends PagerAdapter {

    private final List<GridView> gvs;

    public EmotionPagerAdapter(List<GridView> gvs) {
        this.gvs = gvs;
    }

    @Override
    public int getCount() {
        return gvs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the view itself as the page object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(gvs.get(position));
        return gvs.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the GridView stays in the list and is re-added when the page is
        // needed again.
        container.removeView((View) object);
    }
}
