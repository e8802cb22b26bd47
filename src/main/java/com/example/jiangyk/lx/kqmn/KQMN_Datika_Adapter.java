/*
 * Fills the answer-card grid with one numbered cell per position, up to the count the caller
 * gives, and colours each cell by whether its topic has a chosen option.
 */
package com.example.jiangyk.lx.kqmn;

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

public class KQMN_Datika_Adapter extends BaseAdapter{
	List<TopicBean> list;
	LayoutInflater layoutInflater;
	Context ctx;
	int count;
	public KQMN_Datika_Adapter(List<TopicBean> list,Context ctx,int count) {
		this.ctx=ctx;
		this.list=list;
		layoutInflater = LayoutInflater.from(ctx);
		this.count=count;
	}
	@Override
	public int getCount() {
		// The cell count comes from the constructor, not from list.size(), so the grid can show
		// cells with no topic behind them.
		return count;
	}

	@Override
	public Object getItem(int position) {
		// A position with no topic yields null instead of throwing.
		try {
			return list.get(position);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.ztzc_datika_item, null);
            holder=new ViewHolder();
            holder.btn=(TextView) convertView.findViewById(R.id.datikabtn);
            convertView.setTag(holder);
        } else {
        	holder=(ViewHolder) convertView.getTag();
        }
        try {
        holder.btn.setText(""+(position+1));
        // A non-empty choice gets datika_right and an empty one gets ededed. A position past the
        // end of the list, or a null choice, throws, and the catch paints the cell gray.
        if(!list.get(position).getChooseOption().equals("")){
        	holder.btn.setBackgroundColor(ctx.getResources().getColor(R.color.datika_right));
    	}else{
			holder.btn.setBackgroundColor(ctx.getResources().getColor(R.color.ededed));
    	}
        } catch (Exception e) {
			holder.btn.setText(""+(position+1));
        	holder.btn.setBackgroundColor(Color.GRAY);
		}
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	class ViewHolder{
		TextView btn;
	}

}
