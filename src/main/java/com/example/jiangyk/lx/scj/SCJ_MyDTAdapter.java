/*
 * Binds a list of KJDT_Bean to ListView rows, each showing the entry's DT_MC name. The adapter
 * keeps the caller's list reference rather than a copy, so its count and rows follow that list.
 */
package com.example.jiangyk.lx.scj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.KJDT_Bean;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 *	我的DT列表Adapter
 */
public class SCJ_MyDTAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<KJDT_Bean> dtList;

	/**构造函数
	 * @param context 上下文对象
	 * @param dtList DT对象集合
	 */
	public SCJ_MyDTAdapter(WeakReference<Context> context, List<KJDT_Bean> dtList) {
		// The weak reference is resolved once, here, to create the inflater.
		inflater = LayoutInflater.from(context.get());
		this.dtList = dtList;
	}

	@Override
	public int getCount() {
		return dtList.size();
	}

	@Override
	public Object getItem(int position) {
		return dtList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view. Otherwise the holder stored
		// in the tag is reused.
		if (view == null) {
			view = inflater.inflate(R.layout.scj_mystrategy_item, null);
			holder = new ViewHolder();
			holder.mystrategy_bt = (TextView) view.findViewById(R.id.scj_mystrategy_bt);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The text is set on every call, because a recycled row still shows the name of the entry
		// it last displayed.
		holder.mystrategy_bt.setText(dtList.get(position).getDT_MC());
		return view;
	}

	/**
	 * 控件类
	 */
	class ViewHolder {
		TextView mystrategy_bt;

	}
}
