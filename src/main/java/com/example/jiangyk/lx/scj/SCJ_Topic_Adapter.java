/*
 * Pager adapter over two parallel lists, page views and their topics, filled only through addItem.
 * Its count comes from the view list, so the owner must call notifyDataSetChanged after adding.
 * Each page's key object is its view itself, which isViewFromObject compares by identity.
 * instantiateItem attaches the view, destroyItem detaches it, and no state is saved or restored.
 */
package com.example.jiangyk.lx.scj;

import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.bean.TopicGroupBean;

import java.util.List;

public class SCJ_Topic_Adapter extends PagerAdapter {
	public List<View> mListViews;
	List<TopicGroupBean> topicList;

	public SCJ_Topic_Adapter(List<View> mListViews,List<TopicGroupBean> topicList) {
		this.mListViews = mListViews;// 构造方法，参数是我们的页卡，这样比较方便。
		this.topicList = topicList;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mListViews.get(position));// 删除界面
	}

	/**
	 * Adds to both lists together, so index i in each refers to the same page.
	 */
	public void addItem(View v,TopicGroupBean topic){
		mListViews.add(v);
		topicList.add(topic);
	}

	@Override
	public int getCount() {
		return mListViews.size();// 获得页卡的数量
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(mListViews.get(position), 0);// 添加页卡
		return mListViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (object);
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

	@Override
	public void finishUpdate(View container) {

	}

}
