/*
 * Pages through prebuilt views: page i is mListViews.get(i), added to the ViewPager when
 * instantiated and removed when destroyed.
 */
package com.example.jiangyk.lx.ztzc;

import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.bean.TopicGroupBean;

import java.util.List;

public class ZTZC_Topic_Adapter extends PagerAdapter {
    public List<View> mListViews;
    /**
     * Kept in step with mListViews by addItem but not read here.
     */
    List<TopicGroupBean> topicList;

    public ZTZC_Topic_Adapter(List<View> mListViews, List<TopicGroupBean> topicList) {
        this.mListViews = mListViews;
        this.topicList = topicList;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(mListViews.get(position));

    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    public void addItem(View view, TopicGroupBean bean) {
        mListViews.add(view);
        // Appends to both lists, so page index and group index stay paired.
        topicList.add(bean);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(mListViews.get(position), 0);
        // The view itself is the page key, so isViewFromObject can compare by identity.
        return mListViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (object);
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No page state is saved, and restoreState ignores what it gets.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

}
