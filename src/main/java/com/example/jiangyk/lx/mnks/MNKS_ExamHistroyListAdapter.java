/*
 * Backs an expandable exam-history list with two fixed groups: group 0 lists unfinished exam
 * records and group 1 lists finished ones, each read from its own list given to the constructor.
 * Header and child rows are inflated once and then reused through holder objects kept in each
 * view's tag. getChildType returns the group position, so a reused child view always comes from
 * the same group's layout. Tapping a child's inner layout opens the unfinished or finished detail
 * activity, passing that record's temp exam id as the "examID" extra and starting it from the
 * weakly held context.
 */
package com.example.jiangyk.lx.mnks;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.mnks.bean.MNKS_ExamHistoryFinishedBean;
import com.example.jiangyk.lx.mnks.bean.MNKS_ExamHistoryUnFinishBean;
import com.example.jiangyk.lx.mnks.finished.MNKS_Finished;
import com.example.jiangyk.lx.mnks.unfinish.MNKS_UnFinish;

import java.lang.ref.WeakReference;
import java.util.List;

public class MNKS_ExamHistroyListAdapter extends BaseExpandableListAdapter {

	/**
	 * Children of group 0, read by child position, so list order is display order.
	 */
	private List<MNKS_ExamHistoryUnFinishBean> unFinishList;
	/**
	 * Children of group 1; every group position other than 0 reads from this list.
	 */
	private List<MNKS_ExamHistoryFinishedBean> finishedList;
	private LayoutInflater inflater;
	/**
	 * Used both to build the inflater and to start activities from the click listeners, so it must
	 * still resolve when a row is tapped.
	 */
	private WeakReference<Context> ctx;
	
	public MNKS_ExamHistroyListAdapter(List<MNKS_ExamHistoryUnFinishBean> unFinishList, List<MNKS_ExamHistoryFinishedBean> finishedList,WeakReference<Context> ctx){
		this.unFinishList = unFinishList;
		this.finishedList = finishedList;
		// The inflater is created once from the context, so the context must be reachable at
		// construction.
		inflater = LayoutInflater.from(ctx.get());
		this.ctx = ctx;
	}
	
	@Override
	public int getGroupCount() {
		// Always two groups whatever the lists hold; an empty list still shows its header, with
		// zero children.
		return 2;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if(groupPosition == 0){
			return unFinishList.size();
		}else{
			return finishedList.size();
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if(groupPosition == 0){
			return unFinishList.get(childPosition);
		}else{
			return finishedList.get(childPosition);
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child id is only the position within its group, so ids repeat across the two groups;
		// hasStableIds returns false, so the list does not depend on them.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder h;

		// The first call inflates the header and keeps its TextViews in a tag holder; later calls
		// reuse the holder and skip findViewById.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.mnks_examhistroy_expand_level1,null);
			h=new ViewHolder();
			h.mnks_level1_txt = (TextView)convertView.findViewById(R.id.mnks_expand_level1_txt);
			h.mnks_expand_level_des_txt = (TextView)convertView.findViewById(R.id.mnks_expand_level_des_txt);
			convertView.setTag(h);
		}else{
			h=(ViewHolder)convertView.getTag();
		}
		// Group 0 gets the unfinished title and hint; any other group gets the finished ones.
		if(groupPosition == 0){
			h.mnks_level1_txt.setText("未完成");
			h.mnks_expand_level_des_txt.setText("(点击展开项继续未完成的考试)");
		}else{
			h.mnks_level1_txt.setText("已完成");
			h.mnks_expand_level_des_txt.setText("(点击展开查看已完成的考试)");
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if(groupPosition == 0){
			ViewHolderUnFinish h;
			// A reused view here was inflated from this same layout, because getChildType keys
			// recycling on the group; a view from the other group would fail the holder cast.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.mnks_examhistroy_expand_unfinish_level2, null);
				h=new ViewHolderUnFinish();
				h.mnks_level2_txt = (TextView)convertView.findViewById(R.id.mnks_expand_unfinish_level2_txt);
				h.mnks_t_count = (TextView)convertView.findViewById(R.id.mnks_expand_unfinish_t_count);
				h.mnks_f_count = (TextView)convertView.findViewById(R.id.mnks_expand_unfinish_f_count);
				h.mnks_undo_count = (TextView)convertView.findViewById(R.id.mnks_expand_unfinish_undo_count);
				h.mnks_expand_unfinish_layout = (RelativeLayout)convertView.findViewById(R.id.mnks_expand_unfinish_layout);
				convertView.setTag(h);
			}else{
				h=(ViewHolderUnFinish)convertView.getTag();
			}
			h.mnks_level2_txt.setText(unFinishList.get(childPosition).getBegin_date());
			h.mnks_f_count.setText(unFinishList.get(childPosition).getF_count());
			h.mnks_t_count.setText(unFinishList.get(childPosition).getT_count());
			h.mnks_undo_count.setText(unFinishList.get(childPosition).getUndo_count());
			
			// The listener is set again on every bind because a reused row still holds the
			// listener for its old position; the new one captures the current childPosition.
			this.addUnFinishClickListener(h.mnks_expand_unfinish_layout, childPosition);
		}else{
			ViewHolderFinished h;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.mnks_examhistroy_expand_finished_level2, null);
				h=new ViewHolderFinished();
				h.mnks_level2_txt = (TextView)convertView.findViewById(R.id.mnks_expand_finished_level2_txt);
				h.mnks_f_count = (TextView)convertView.findViewById(R.id.mnks_expand_finished_f_count);
				h.mnks_t_count = (TextView)convertView.findViewById(R.id.mnks_expand_finished_t_count);
				h.mnks_undo_count = (TextView)convertView.findViewById(R.id.mnks_expand_finished_undo_count);
				h.mnks_error_count = (TextView)convertView.findViewById(R.id.mnks_expand_finished_error_count);
				h.mnks_usetime = (TextView)convertView.findViewById(R.id.mnks_expand_finished_usetime);
				
				h.mnks_expand_finished_layout = (RelativeLayout)convertView.findViewById(R.id.mnks_expand_finished_layout);
				convertView.setTag(h);
			}else{
				h=(ViewHolderFinished)convertView.getTag();
			}
			h.mnks_level2_txt.setText(finishedList.get(childPosition).getBegin_date());
			h.mnks_f_count.setText(finishedList.get(childPosition).getF_count());
			h.mnks_t_count.setText(finishedList.get(childPosition).getT_count());
			h.mnks_undo_count.setText(finishedList.get(childPosition).getUndo_count());
			// Finished rows also show the error count and the time used, which unfinished rows
			// lack.
			h.mnks_error_count.setText(finishedList.get(childPosition).getT_errorcount());
			h.mnks_usetime.setText(finishedList.get(childPosition).getUseTime());
			
			this.addFinishedClickListener(h.mnks_expand_finished_layout, childPosition);
		}
		
		return convertView;
	}
	
	/**
	 * pos is captured when the row is bound; the record is read from the list only at click time,
	 * and its temp exam id is sent as "examID".
	 */
	private void addUnFinishClickListener(View view,final int pos){
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent it = new Intent();
				it.setClass(ctx.get(), MNKS_UnFinish.class);
				it.putExtra("examID", unFinishList.get(pos).getTempExamID());
				ctx.get().startActivity(it);
				
			}
		});
	}
	
	/**
	 * Same flow as for unfinished rows, but it reads from finishedList and opens the finished-exam
	 * activity.
	 */
	private void addFinishedClickListener(View view,final int pos){
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent it = new Intent();
				it.setClass(ctx.get(), MNKS_Finished.class);
				it.putExtra("examID", finishedList.get(pos).getTempExamID());
				ctx.get().startActivity(it);
				
			}
		});
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable; taps are handled by the listeners on each row's inner
		// layout instead.
		return false;
	}
	
	@Override  
    public int getChildType(int groupPosition, int childPosition) {  
        // Returns 0 or 1, which stays below getChildTypeCount, so each group keeps its own pool of
        // recycled views.
        return groupPosition;  
    }  
  
	@Override  
	public int getChildTypeCount() { 
		// One child layout per group, so the type count equals the group count, 2.
		int temp = this.getGroupCount();
		return temp;
	}
	
	/**
	 * Holds the views of an unfinished child row, including the layout that takes the click.
	 */
	class ViewHolderUnFinish{
		TextView mnks_level2_txt;
		TextView mnks_t_count;
		TextView mnks_f_count;
		TextView mnks_undo_count;
		
		RelativeLayout mnks_expand_unfinish_layout;
	}
	
	/**
	 * Like the unfinished holder, with error-count and time-used fields added.
	 */
	class ViewHolderFinished{
		TextView mnks_level2_txt;
		TextView mnks_t_count;
		TextView mnks_f_count;
		TextView mnks_undo_count;
		TextView mnks_error_count;
		TextView mnks_usetime;
		
		RelativeLayout mnks_expand_finished_layout;
	}
	
	/**
	 * Holds the title and hint views of a group header row.
	 */
	class ViewHolder{
		TextView mnks_level1_txt;
		TextView mnks_expand_level_des_txt;
		
	}

}
