/*
 * Lists favourite past-exam groups, one row per group. Each row shows the group's stem text and
 * the content of the correct option of the group's first topic. Rows are recycled through a
 * ViewHolder tag, and the answer is found by scanning options on each bind.
 */
package com.example.jiangyk.lx.scj;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.TopicGroupBean;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 收藏夹-我的真题：一行一个题目组，显示其第一道小题的题干（getGroupzMS）及正确选项。
 */
public class SCJ_MyztTopicGroupAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<TopicGroupBean> topicList; //题目组数据源

	public SCJ_MyztTopicGroupAdapter(WeakReference<Activity> ctx, List<TopicGroupBean> list){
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
		viewHolder.topicName.setText(topicList.get(position).getGroupzMS());
		// The answer is cleared first, so a recycled row shows nothing stale when no option is
		// marked correct.
		viewHolder.topicAnswer.setText("");
		// Each group needs at least one topic with an options list. The first option whose IS_TRUE
		// is "1" wins; for example, options flagged 0, 1, 1 show the second option's XX_NR.
		for (int i = 0; i < topicList.get(position).getTopicList().get(0).getOptionsList().size(); i++) {
			if (topicList.get(position).getTopicList().get(0).getOptionsList().get(i).getIS_TRUE().equals("1")) {
				viewHolder.topicAnswer.setText(topicList.get(position).getTopicList().get(0).getOptionsList().get(i).getXX_NR());
				break;
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView topicName;
		TextView topicAnswer;
	}
}
