/*
 * Supplies the numbered answer-sheet cells for the result grid, one per topicCount rather than one
 * per list entry, and colours each cell by whether its topic was answered right, wrong or not at
 * all.
 */
package com.example.jiangyk.lx.mnks;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.TopicBean;

import java.util.List;

public class MNKS_Result_Adapter extends BaseAdapter {
	Context ctx;
	List<TopicBean> list;
	LayoutInflater layoutInflater;
	int topicCount;
	public MNKS_Result_Adapter(List<TopicBean> list, int count, Context ctx) {
		this.ctx = ctx;
		this.list = list;
		layoutInflater = LayoutInflater.from(ctx);
		this.topicCount = count;
	}

	/**
	 * Counting by topicCount lets the grid show cells for topics that are not in the list; getItem
	 * returns null for those positions.
	 */
	@Override
	public int getCount() {

		return this.topicCount;
	}

	@Override
	public Object getItem(int position) {
		try {
			return list.get(position);
		} catch (Exception e) {
			return null;
		}
	}

	class ViewHolder {
		TextView btn;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Numbers cells from 1 and reuses inflated views through ViewHolder. A chosen option equal to
	 * the right option ID colours the cell datika_right and any other choice colours it red. No
	 * choice, or a position past the list (the caught exception), colours it ededed.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.ztzc_datika_item,
					null);
			holder = new ViewHolder();
			holder.btn = (TextView) convertView.findViewById(R.id.datikabtn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.btn.setText((position + 1) + "");

		try {
			if (!list.get(position).getChooseOption().equals("")) {
				if (list.get(position).getChooseOption()
						.equals(list.get(position).getTM_RIGHT_XXID())) {
					holder.btn.setBackgroundColor(ctx.getResources().getColor(
							R.color.datika_right));
				} else {
					holder.btn.setBackgroundColor(Color.RED);
				}
			} else {
				holder.btn.setBackgroundColor(ctx.getResources().getColor(
						R.color.ededed));
			}
		} catch (Exception e) {
			holder.btn.setBackgroundColor(ctx.getResources().getColor(
					R.color.ededed));
		}
		return convertView;
	}
}
