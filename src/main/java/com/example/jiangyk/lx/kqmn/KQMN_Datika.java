/*
 * Answer-card dialog. setdd flattens the topic groups into one grid of numbered cells, and a tap
 * posts a Message to the caller's Handler naming the group to jump to. setdd must run before
 * showDialog, because it wires up the views of the layout inflated in the constructor.
 */
package com.example.jiangyk.lx.kqmn;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.TopicBean;
import com.example.jiangyk.lx.bean.TopicGroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡
 */
public class KQMN_Datika extends AlertDialog {
	LayoutInflater inflater = null;
	View v;
	GridView gridView;
	TextView btn_close;
	List<TopicBean> topicList;
	public KQMN_Datika(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		v = inflater.inflate(R.layout.ztzc_datika, null);
	}
	public void setdd(List<TopicGroupBean> topicGroupList,final Handler mHandler,int topicCount) {
		btn_close =(TextView) v.findViewById(R.id.ztzc_datika_close);
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		topicList=new ArrayList<>();
		// Example: groups of 2 and 3 topics give five cells whose tmz_index values are 0,0,1,1,1.
		// The index is written back onto the TopicBean objects taken from the groups.
		for(int i=0;i<topicGroupList.size();i++){
			for(int j=0;j<topicGroupList.get(i).getTopicList().size();j++){
				topicGroupList.get(i).getTopicList().get(j).setTmz_index(i);
				topicList.add(topicGroupList.get(i).getTopicList().get(j));
			}
		}
		gridView=(GridView) v.findViewById(R.id.ztzc_datika_gridview);
		gridView.setSelector(new ColorDrawable(0));
		gridView.setAdapter(new KQMN_Datika_Adapter(topicList,getContext(),topicCount));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Message msg = new Message();
				// topicCount sets the grid size, so there can be more cells than topics. A tap
				// past the list sends what = -1 with the 1-based cell number, e.g. position 6
				// gives arg1 7.
				if(position>(topicList.size()-1)){
					msg.what=-1;
					msg.arg1=position+1;
				}else{
					msg.what = topicList.get(position).getTmz_index();
				}
				mHandler.sendMessage(msg);
			}
		});
	}
	public void showDialog() {
		show();
		getWindow().setContentView(v);
	}
}
