/*
 * Feeds a list of BKGL_Comment to an AdapterView: each new row inflates bkgl_comment_item once,
 * caches its three TextViews in a ViewHolder stored as the view's tag, and every bind writes the
 * comment's PL_NR, PL_DATE and YH_NAME into them.
 */
package com.example.jiangyk.lx.bkgl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.BKGL_Comment;

import java.util.ArrayList;
import java.util.List;

public class BKGL_CommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BKGL_Comment> list = new ArrayList<BKGL_Comment>();
	private Context ctx;
	public BKGL_CommentAdapter(List<BKGL_Comment> list, Context ctx){
		inflater = LayoutInflater.from(ctx);
		// Keeps the caller's list rather than a copy, so edits to it appear after
		// notifyDataSetChanged; a null list makes getCount throw.
		this.list = list;
		this.ctx = ctx;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.bkgl_comment_item,null);
			holder = new ViewHolder();
			holder.bkgl_comment_nr = (TextView)convertView.findViewById(R.id.bkgl_comment_nr);
			holder.bkgl_comment_date = (TextView)convertView.findViewById(R.id.bkgl_comment_date);
			holder.bkgl_comment_name = (TextView)convertView.findViewById(R.id.bkgl_comment_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Texts are set on every bind so a recycled row never keeps a previous comment's values.
		holder.bkgl_comment_nr.setText(list.get(position).getPL_NR());
		holder.bkgl_comment_date.setText(list.get(position).getPL_DATE());
		holder.bkgl_comment_name.setText(list.get(position).getYH_NAME());
		return convertView;
	}

	class ViewHolder{
		TextView bkgl_comment_nr;
		TextView bkgl_comment_date;
		TextView bkgl_comment_name;
		TextView bkgl_comment_isElite;//精品
	}
}
