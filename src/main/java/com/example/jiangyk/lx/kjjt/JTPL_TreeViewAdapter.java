/*
 * Adapts a list of FXBJ_Chapter objects to a two-level expandable list. Each chapter is a group
 * row showing getZJ_MC, and each entry of its getMinutiaList is a child row showing getXJ_MC. Rows
 * are inflated once and reused through holders stored in their tags. UpdateTreeNode swaps in a new
 * list and RemoveAll empties it; neither calls notifyDataSetChanged, so the caller has to.
 */
package com.example.jiangyk.lx.kjjt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.FXBJ_Chapter;
import com.example.jiangyk.lx.bean.FXBJ_Minutia;

import java.util.ArrayList;
import java.util.List;

public class JTPL_TreeViewAdapter extends BaseExpandableListAdapter {
	List<FXBJ_Chapter> treeNodes = new ArrayList<FXBJ_Chapter>();

	Context parentContext;

	LayoutInflater inflater;

	public JTPL_TreeViewAdapter(Context context) {
		this.parentContext = context;
		inflater = LayoutInflater.from(parentContext);
	}

	/**
	 * Returns the adapter's own list, not a copy, so changes made through it change what the
	 * adapter serves.
	 */
	public List<FXBJ_Chapter> GetTreeNode() {
		return treeNodes;
	}

	/**
	 * Converts dp to pixels, rounding to nearest by adding 0.5 before truncation: 3 dp at density
	 * 1.5 gives 4.5 + 0.5 = 5 pixels.
	 */
	public static int dip2px( Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public void UpdateTreeNode(List<FXBJ_Chapter> nodes) {
		// Keeps the caller's list by reference.
		treeNodes = nodes;
	}

	public void RemoveAll() {
		// Clears in place, so after UpdateTreeNode this also empties the caller's list.
		treeNodes.clear();
	}

	public Object getChild(int groupPosition, int childPosition) {
		return treeNodes.get(groupPosition).getMinutiaList().get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Positions serve as ids, which fits hasStableIds returning false.
		return childPosition;
	}

	public int getChildrenCount(int groupPosition) {
		return treeNodes.get(groupPosition).getMinutiaList().size();
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild holder_child = null;
		if (convertView == null) {
			// Inflated with a null parent, so the layout root's own layout parameters are not
			// applied.
			convertView = inflater.inflate(R.layout.global_expand_level3, null);
			holder_child = new ViewHolderChild();
			
			holder_child.expand_level3_txt = (TextView) convertView
					.findViewById(R.id.expand_level3_txt);
			convertView.setTag(holder_child);
		} else {
			holder_child = (ViewHolderChild) convertView.getTag();
		}
		
		// The cast requires every entry of a chapter's minutia list to be an FXBJ_Minutia.
		holder_child.expand_level3_txt.setText(((FXBJ_Minutia)treeNodes.get(groupPosition).getMinutiaList().get(childPosition)).getXJ_MC());
		return convertView;
	}

	public Object getGroup(int groupPosition) {
		return treeNodes.get(groupPosition);
	}

	public int getGroupCount() {
		return treeNodes.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder_group = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.global_expand_level2, null);
			holder_group = new ViewHolder();
			holder_group.expand_level2_txt = (TextView) convertView
					.findViewById(R.id.expand_level2_txt);
			convertView.setTag(holder_group);

		} else {
			holder_group = (ViewHolder) convertView.getTag();
		}

		holder_group.expand_level2_txt.setText(treeNodes.get(groupPosition)
				.getZJ_MC());
		

		return convertView;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Holders cache the row's TextView in its tag, so a reused row skips findViewById.
	 */
	class ViewHolder {
		TextView expand_level2_txt;

	}

	class ViewHolderChild {
		TextView expand_level3_txt;
	}
	
}
