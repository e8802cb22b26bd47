/*
 * Adapts a list of subjects to a two-level expandable list: subject names are the groups, and each
 * chapter is a child. Each child view is a nested ExpandableListView with that one chapter as its
 * only group, shown by FXBJ_TreeViewAdapter. Each nested list resizes itself when it opens or
 * closes, so its minutiae fit inside the outer row.
 */
package com.example.jiangyk.lx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx.bean.FXBJ_Chapter;
import com.example.jiangyk.lx.bean.FXBJ_Subject;
import com.example.jiangyk.lx.fxbj.FXBJ_TreeViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class KJBJ_SuperTreeViewAdapter extends BaseExpandableListAdapter{
	
	private LayoutInflater inflater;
	private Context parentContext;
	/**
	 * Starts empty, so counts are zero until UpdateTreeNode supplies data.
	 */
	private List<FXBJ_Subject> superTreeNodes = new ArrayList<FXBJ_Subject>();
	FragmentHelper fh;
	FragmentManager fm;


	/**
	 * 构造函数
	 *
	 * @param context
	 */
	public KJBJ_SuperTreeViewAdapter(Context context, FragmentHelper fh, FragmentManager fm) {
		parentContext = context;
		inflater = LayoutInflater.from(context);
		this.fh = fh;
		this.fm = fm;
	}

	public List<FXBJ_Subject> GetTreeNode() {
		return superTreeNodes;
	}

	public void UpdateTreeNode(List<FXBJ_Subject> nodes) {

		// Stores the caller's list itself, not a copy, so RemoveAll later clears that same list.
		superTreeNodes = nodes;
	}

	public void RemoveAll() {

		superTreeNodes.clear();
	}

	/**
	 * 实现的接口
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return superTreeNodes.get(groupPosition).getChapterList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child and group ids are plain positions, matching hasStableIds returning false.
		return childPosition;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		return superTreeNodes.get(groupPosition).getChapterList().size();
	}
	
	public ExpandableListView getExpandableListView(){
		// The collapsed height is one row: dip2px(parentContext, 88) plus 12 pixels.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT,
				FXBJ_TreeViewAdapter.dip2px(parentContext, 88) + 12);
		ExpandableListView tv = new ExpandableListView(parentContext);
		tv.setLayoutParams(lp);
		return tv;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Each call builds a new nested list and a new adapter rather than reusing convertView,
		// and the chapter at this position is added to the list that adapter returns.
		final ExpandableListView tv = getExpandableListView();
		final FXBJ_TreeViewAdapter treeAdapter = new FXBJ_TreeViewAdapter(parentContext, fm);
		final List<FXBJ_Chapter> nodes = treeAdapter.GetTreeNode();
		final FXBJ_Chapter treeNode = (FXBJ_Chapter) getChild(groupPosition, childPosition);
		nodes.add(treeNode);
		treeAdapter.UpdateTreeNode(nodes);
		// Hides the nested list's own expand arrow.
		tv.setGroupIndicator(null);
		tv.setAdapter(treeAdapter);
		ExpandableListView.OnGroupExpandListener onGroupExpandedListener = new ExpandableListView.OnGroupExpandListener() {  
			//当某一个分组被展开后，调用此函数  
			@Override
			public void onGroupExpand(int groupPosition) {
				// The height grows to one row per minutia plus the chapter row; if dip2px returned
				// 176 and the chapter has 3 minutiae, the height is (3+1)*176+12 = 716.
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.FILL_PARENT,
						(treeNode.getMinutiaList().size() + 1) * FXBJ_TreeViewAdapter.dip2px(parentContext, 88) + 12);
				tv.setLayoutParams(lp);
			}
		};
		ExpandableListView.OnGroupCollapseListener onGroupCollapseListener = new ExpandableListView.OnGroupCollapseListener() {  
			  
		      //当某一个分组被关闭时，调用此函数  
		      @Override  
		      public void onGroupCollapse(int groupPosition) {  
		    	  AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
							AbsListView.LayoutParams.FILL_PARENT,
							FXBJ_TreeViewAdapter.dip2px(parentContext, 88) + 12);
					tv.setLayoutParams(lp);
		      }  
		  };  
		tv.setOnGroupExpandListener(onGroupExpandedListener);  
		tv.setOnGroupCollapseListener(onGroupCollapseListener); 
		return tv;
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		return superTreeNodes.get(groupPosition);
	}

	/**
	 * 一级列表总数
	 */
	@Override
	public int getGroupCount() {
		return superTreeNodes.size();
	}
	
	/**
	 * 一级列表项id
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 为一级列表项赋值
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.global_expand_level1, null);
			holder = new ViewHolder();
			holder.expand_level1_txt = (TextView) convertView.findViewById(R.id.expand_level1_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.expand_level1_txt.setText(superTreeNodes.get(groupPosition).getKM_MC()); 
		return convertView;
	}

	/**
	 * 一级列表是否具有稳定id
	 */
	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they are not stable across data changes.
		return false;
	}
	
	/**
	 * 二级列表设置可选择为true
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}


	/**
	 * 绑定数据
	 */
	class ViewHolder {
		TextView expand_level1_txt;
	}
}
