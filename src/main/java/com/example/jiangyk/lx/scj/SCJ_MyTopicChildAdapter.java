/*
 * Adapter that shows one row per TopicGroupBean in a list. A group with an empty description is
 * treated as a single question: the row shows that question's stem and the text of its first
 * correct option. Otherwise the description is rendered as HTML with images and tag handling, and
 * the answer line is hidden. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.example.jiangyk.lx.scj;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._ui.MyTagHandler;
import com.example.jiangyk.lx.bean.OptionsBean;
import com.example.jiangyk.lx.bean.TopicBean;
import com.example.jiangyk.lx.bean.TopicGroupBean;
import com.example.jiangyk.lx.utils.ImageGetter;
import com.example.jiangyk.lx.utils.imageload.ImageFileCache;
import com.example.jiangyk.lx.utils.imageload.ImageMemoryCache;

import java.lang.ref.WeakReference;
import java.util.List;

public class SCJ_MyTopicChildAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<TopicGroupBean> topicList; //题目数据源
	/**
	 * Held weakly. getView calls ctx.get() again for every row that renders HTML.
	 */
	private WeakReference<Context> ctx;
	
	public SCJ_MyTopicChildAdapter(WeakReference<Context> ctx,List<TopicGroupBean> list){
		this.ctx = ctx;
		// The inflater is taken once from the context while the reference is still set.
		inflater = LayoutInflater.from(ctx.get());
		topicList = list;
	}
	
	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		return topicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.scj_mytopic_topic_item, null);
			viewHolder = new ViewHolder();
			viewHolder.topicName = (TextView) convertView
					.findViewById(R.id.scj_mytopic_topicName);
			viewHolder.topicAnswer = (TextView) convertView
					.findViewById(R.id.scj_mytopic_topicAnswer);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// An empty description means a single-question row. This branch reads question 0 and makes
		// the answer line visible again, because a recycled view may have had it hidden by the
		// other branch.
		if (topicList.get(position).getGroupMS().equals("")) {
			//不存在小题
			viewHolder.topicAnswer.setVisibility(View.VISIBLE);
			viewHolder.topicName.setText(topicList.get(position).getTopicList().get(0).getTM_TG());
			// The answer is the first option whose IS_TRUE is "1". If none matches, the answer
			// line is left empty.
			viewHolder.topicAnswer.setText("");
			// Scans the options in list order and stops at the first whose IS_TRUE is "1". For
			// example, options whose flags are "0", "1", "1" show the second option's XX_NR.
			for (int i = 0; i < topicList.get(position).getTopicList().get(0).getOptionsList().size(); i++) {
				if (topicList.get(position).getTopicList().get(0).getOptionsList().get(i).getIS_TRUE().equals("1")) {
					viewHolder.topicAnswer.setText(topicList.get(position).getTopicList().get(0).getOptionsList().get(i).getXX_NR());
					break;
				}
			}
		} else {
			//存在小题
			viewHolder.topicName.setText(Html.fromHtml(
					topicList.get(position).getGroupMS(),
					new ImageGetter(ImageFileCache.getInstance(),
							ImageMemoryCache.getInstance(ctx.get())), new MyTagHandler(ctx.get())));
			viewHolder.topicName.setMovementMethod(LinkMovementMethod.getInstance());	//开始响应点击事件
			// The answer line is hidden for description rows. A recycled view gets it back when
			// reused for a single-question row.
			viewHolder.topicAnswer.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the two TextViews found on first inflation, so a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		TextView topicName;
		TextView topicAnswer;
	}
}
