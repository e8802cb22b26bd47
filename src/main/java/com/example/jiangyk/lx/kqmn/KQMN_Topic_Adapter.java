/*
 * Pages one view per topic group in a ViewPager. instantiateItem adds the stored view and returns
 * that same view as the page key, isViewFromObject matches it by identity, and destroyItem removes
 * it again. addItem keeps mListViews and topicList aligned by index.
 */
package com.example.jiangyk.lx.kqmn;

import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.bean.TopicGroupBean;

import java.util.List;

public class KQMN_Topic_Adapter extends PagerAdapter{ 
	public List<View> mListViews;
	List<TopicGroupBean> topicList;
	public KQMN_Topic_Adapter(List<View> mListViews,List<TopicGroupBean> topicList) { 
		this.mListViews = mListViews;//构造方法，参数是页卡以及对应的题组列表 
		this.topicList=topicList;
	} 
	
	@Override 
	public void destroyItem(View container, int position, Object object) { 
		((ViewPager) container).removeView(mListViews.get(position));//删除页卡 
	} 
	@Override 
	public int getCount() { 
		return mListViews.size();//返回页卡的数量 
	}
	public void addItem(View view,TopicGroupBean bean) {
		// Both lists are appended together so that page i keeps matching group i.
		mListViews.add(view);
		topicList.add(bean);
	}
	@Override 
	public Object instantiateItem(View container, int position) { 
		((ViewPager) container).addView(mListViews.get(position), 0);//添加页卡 
		return  mListViews.get(position); 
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
		// Returning null means no adapter state is saved, so restoreState has nothing to read.
		return null; 
	} 
	@Override 
	public void startUpdate(View container) { 
	} 
	@Override 
	public void finishUpdate(View container) { 
	} 
}
