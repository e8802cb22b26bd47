/*
 * Serves pre-built page views to a ViewPager, one view per list entry, while topicList is kept
 * alongside and grown together with the views by addItem. instantiateItem inserts the view at
 * index 0 and returns the view itself as the page key, so isViewFromObject is an identity check.
 * destroyItem removes that same view. State saving is a no-op.
 */
package com.example.jiangyk.lx.zjlx;

import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.bean.TopicGroupBean;

import java.util.List;

public class ZJLX_Topic_Adapter extends PagerAdapter {
    //界面列表
    public List<View> mListViews;
    List<TopicGroupBean> topicList;

    public ZJLX_Topic_Adapter(List<View> mListViews, List<TopicGroupBean> topicList) {
        this.mListViews = mListViews;
        this.topicList = topicList;
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    //返回个view，PagerAdapter会用这个对象来判断当前的view和添加进ViewPager中的对象是否是一个object
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(mListViews.get(position), 0);
        return mListViews.get(position);
    }

    //删除页卡
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView(mListViews.get(position));//删除页卡
    }

    //定义一个公有方法可从外部主类里添加一个新的页卡
    public void addItem(View v, TopicGroupBean topicBean){
        // Neither list change notifies the pager, so the caller must call notifyDataSetChanged
        // afterwards.
        mListViews.add(v);
        topicList.add(topicBean);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager stores no adapter state across restarts.
        return null;
    }

    @Override
    public void startUpdate(View container) {//通知开始更新 start和finish这两个方法在滑动时会被调用

    }

    @Override
    public void finishUpdate(View container) {//更新结束,相当于结束提交了

    }
}
