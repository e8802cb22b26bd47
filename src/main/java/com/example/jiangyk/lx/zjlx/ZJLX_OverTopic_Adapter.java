/*
 * Pager adapter over ready-made page views: the caller passes in its own two lists, and addItem
 * appends to both, so a position indexes the view and its group alike.
 */
package com.example.jiangyk.lx.zjlx;

import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.bean.TopicGroupBean;

import java.util.List;

/**
 * 真题笔记的ViewPager的Adapter
 */

public class ZJLX_OverTopic_Adapter extends PagerAdapter {
    public List<View> mListViews;
    List<TopicGroupBean> topicList; //題組集合类

    public ZJLX_OverTopic_Adapter(List<View> mListViews,List<TopicGroupBean> topicList) {
        this.mListViews = mListViews;
        this.topicList = topicList;
    }

    @Override
    public void destroyItem(View container, int arg1, Object arg2) {
        ((ViewPager) container).removeView(mListViews.get(arg1));
    }

    public void addItem(View view,TopicGroupBean topic){
        this.mListViews.add(view);
        this.topicList.add(topic);
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {

        ((ViewPager) container).addView(mListViews.get(position), 0);
        return mListViews.get(position);
    }

    @Override
    public void finishUpdate(View arg0) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
