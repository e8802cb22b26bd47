/*
 * Shows one row per Profession_Bean with its name, and greys out the row whose ZY_ID matches the
 * chosen profession. setSelectId stores that id as an int and calls notifyDataSetChanged, so
 * getView repaints each row's background. Rows reuse convertView, and a ViewHolder caches the name
 * TextView.
 */
package com.example.jiangyk.lx.kjjt;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.Profession_Bean;

import java.util.List;

/**
 * ProfessionAdapter : 专业 适配器
 */
public class ProfessionAdapter extends BaseAdapter {

	private java.util.List<Profession_Bean> professionList;
	private LayoutInflater inflater;
	/**
	 * -1 means nothing is selected. While it stays -1, getView never changes row backgrounds.
	 */
	private int proId = -1;

	public ProfessionAdapter(java.util.List<Profession_Bean> list, Context ctx) {
		this.professionList = list;
		inflater = LayoutInflater.from(ctx);
	}

	/**
	 * setSelectId : 设置选中的专业 ID 并刷新列表
	 * @param id ：专业 ID
	 * void
	 */
	public void setSelectId(String id) {
		// Integer.parseInt throws NumberFormatException on null or non-numeric input, and then no
		// refresh happens. For example, "12" stores 12.
		this.proId = Integer.parseInt(id);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return professionList.size();
	}

	@Override
	public Object getItem(int position) {
		return professionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sysmain_profession_item, null);
			holder = new ViewHolder();
			holder.mc = (TextView) convertView.findViewById(R.id.sysmain_profession_mc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled views keep their old background. So once a selection exists, every row is set
		// explicitly. With proId 12, a row whose ZY_ID is "12" turns gray and a row whose ZY_ID is
		// "7" is reset to transparent.
		if (proId != -1) {
			if (Integer.parseInt(professionList.get(position).getZY_ID()) == proId) {
				convertView.setBackgroundColor(Color.GRAY);
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		holder.mc.setText(professionList.get(position).getZY_MC());
		return convertView;
	}

	class ViewHolder {
		TextView mc;
	}
}
