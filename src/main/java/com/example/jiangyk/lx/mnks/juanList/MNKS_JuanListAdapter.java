/*
 * Lists mock exam papers by name for a ListView. Rows are recycled through convertView, with a
 * ViewHolder kept in the view's tag so findViewById runs only when a row is first inflated.
 */
package com.example.jiangyk.lx.mnks.juanList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.mnks.bean.MNKS_JuanBean;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 模拟考试 试卷列表适配器，每行显示一张试卷的名称
 */
public class MNKS_JuanListAdapter extends BaseAdapter {

	private List<MNKS_JuanBean> juanList;
	private LayoutInflater inflater;

	public MNKS_JuanListAdapter(List<MNKS_JuanBean> juanList, WeakReference<Context> ctx) {
		this.juanList = juanList;
		// The inflater is taken from the context once here; the weak reference itself is not kept.
		inflater = LayoutInflater.from(ctx.get());
	}

	@Override
	public int getCount() {
		return juanList.size();
	}

	@Override
	public Object getItem(int position) {
		return juanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the ID; the adapter has no stable IDs of its own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mnks_juanlist_item, null);
			h = new ViewHolder();
			h.mnks_juan_txt = (TextView) convertView.findViewById(R.id.mnks_juanlist_item_txt);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		// Set on every call, new or recycled, so a reused row never shows the previous paper's
		// name.
		h.mnks_juan_txt.setText(juanList.get(position).getJuanName());
		return convertView;
	}

	class ViewHolder {
		TextView mnks_juan_txt;
	}
}
