/*
 * Pages a fixed set of prebuilt views in a ViewPager, with a parallel list of note beans that
 * addItem extends in step with the views. Each page's view also serves as its key object, so
 * isViewFromObject compares by identity. No page state is saved or restored.
 */
package com.example.jiangyk.lx.fxbj;

import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.jiangyk.lx.bean.FXBJ_Note_Bean;

import java.util.List;

public class FXBJ_Note_Adapter extends PagerAdapter {
	public List<View> mListViews;
	List<FXBJ_Note_Bean> topicList;
	public FXBJ_Note_Adapter(List<View> mListViews, List<FXBJ_Note_Bean> topicList) {
		this.mListViews = mListViews;
		this.topicList = topicList;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(mListViews.get(position));
	}
	public void addItem(View mListViews,FXBJ_Note_Bean noteBean){
		this.mListViews.add(mListViews);
		this.topicList.add(noteBean);
	}
	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		return  mListViews.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {

		((ViewPager) container).addView(mListViews.get(position), 0);
		// The attached view is returned as its own key, and destroyItem later removes the same
		// list entry by position.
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

}
