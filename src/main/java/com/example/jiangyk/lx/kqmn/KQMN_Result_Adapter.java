/*
 * Colours the result grid after an exam, with one numbered cell per position up to the caller's
 * topicCount. A cell shows datika_right when the chosen option matches TM_RIGHT_XXID, red when it
 * differs, and ededed when nothing was chosen.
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

public class KQMN_Result_Adapter extends BaseAdapter{
	List<TopicBean> list;
	LayoutInflater layoutInflater;
	Context ctx;
	int topicCount;
	public KQMN_Result_Adapter(List<TopicBean> list,int topicCount,Context ctx) {
		this.ctx=ctx;
		this.list=list;
		layoutInflater = LayoutInflater.from(ctx);
		this.topicCount=topicCount;
	}
	@Override
	public int getCount() {
		// topicCount, not list.size(), sets the cell count, so cells past the end of the list
		// still appear.
		return topicCount;
	}

	@Override
	public Object getItem(int position) {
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
        // The number is set before the try, so a cell keeps its label even when the colour lookup
        // fails.
        holder.btn.setText(""+(position+1));
        // Example: chooseOption "B" with TM_RIGHT_XXID "B" gives datika_right, and with "C" gives
        // red. A position past the list, or a null choice, throws into the catch.
        try {
	        //选项ID不为空
	        if(!list.get(position).getChooseOption().equals("")){
	        	//选项ID 等于 (正确选项ID)
	        	if(list.get(position).getChooseOption().equals(list.get(position).getTM_RIGHT_XXID())){
	        		//选对
		        	holder.btn.setBackgroundColor(ctx.getResources().getColor(R.color.datika_right));
	        	}else{
	        		//选错
	        		holder.btn.setBackgroundColor(Color.RED);
	        	}
	        	//选项ID为空
	    	}else{
	    		//背景颜色：没有颜色
	        	holder.btn.setBackgroundColor(ctx.getResources().getColor(R.color.ededed));
	    	}
		} catch (Exception e) {
			// Such cells are shown as unanswered (ededed), unlike the gray used on the answer
			// card.
			holder.btn.setBackgroundColor(ctx.getResources().getColor(R.color.ededed));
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
