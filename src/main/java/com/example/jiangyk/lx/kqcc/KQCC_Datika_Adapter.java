/*
 * Adapter for the answer-sheet grid. It draws one numbered cell for each position below the
 * caller's count, and colours each cell by whether the topic at that position has a chosen option.
 */
package com.example.jiangyk.lx.kqcc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.TopicBean;

import java.util.List;

public class KQCC_Datika_Adapter extends BaseAdapter{
	List<TopicBean> list;
	LayoutInflater layoutInflater;
	Context ctx;
	int count;
	public KQCC_Datika_Adapter(List<TopicBean> list, Context ctx,int count) {
		this.ctx=ctx;
		this.list=list;
		this.layoutInflater = LayoutInflater.from(ctx);
		this.count=count;
	}

	@Override
	public int getCount() {
		// Returns the count passed in, not the list size, so positions past the list still get
		// cells.
		return count;
	}

	@Override
	public Object getItem(int position) {
		// A position past the list makes list.get throw, and the catch turns that into null.
		try{  
            return list.get(position);  
        }catch(Exception e){  
            return null;  
        } 
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates once for each new cell and keeps the holder in the view's tag; recycled views
		// reuse it.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.ztzc_datika_item, null);
			holder = new ViewHolder();
			holder.btn = (TextView) convertView.findViewById(R.id.datikabtn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try{
			holder.btn.setText((position+1)+"");
			// A non-empty choice gets datika_right and an empty one gets ededed. A position past
			// the list, or a null choice, throws into the catch, which uses a fixed colour value.
			if(!list.get(position).getChooseOption().equals("")){
				holder.btn.setBackgroundColor(ctx.getResources().getColor(R.color.datika_right));
			}else{
				holder.btn.setBackgroundColor(ctx.getResources().getColor(R.color.ededed));
			}
		}catch(Exception es){
			holder.btn.setText((position+1)+"");
			holder.btn.setBackgroundColor((-7829368));
		}
		return convertView;
	}

	class ViewHolder {
		TextView btn;
	}
}
