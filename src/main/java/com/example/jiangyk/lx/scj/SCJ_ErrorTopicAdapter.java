/*
 * Adapts a list of ErrorTopicGroup to an ExpandableListView. Each ErrorTopicGroup is a group row
 * showing its name, and each entry of its topic-group list is a child row showing that entry's
 * name and how many question groups it holds. Both row kinds reuse convertView, with a holder
 * stored in the view's tag. The adapter keeps the caller's list reference rather than a snapshot,
 * so every call reads that list's current contents.
 */
package com.example.jiangyk.lx.scj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.ErrorTopicGroup;
import com.example.jiangyk.lx.bean.SCJ_TopicGroupBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class SCJ_ErrorTopicAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private List<ErrorTopicGroup> list;

	public SCJ_ErrorTopicAdapter(WeakReference<Context>context, List<ErrorTopicGroup> list) {
		// The weak reference is read only here, so the context must still be alive when the
		// adapter is constructed.
		inflater = LayoutInflater.from(context.get());
		this.list = list;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return list.get(groupPosition).getTopicGroupList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		// Ids are plain positions, and hasStableIds returns false to match.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder_Child viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.scj_errortopic_child_item,
					null);
			viewHolder = new ViewHolder_Child();
			viewHolder.childName = (TextView) convertView
					.findViewById(R.id.scj_errorTopic_child_label);
			viewHolder.topicCount = (TextView) convertView
					.findViewById(R.id.scj_errorTopic_child_topicCount);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder_Child) convertView.getTag();
		}

		viewHolder.childName.setText(list.get(groupPosition)
				.getTopicGroupList().get(childPosition).getGroupName());
		// The count is the size of the child's own list, so a child holding 3 question groups
		// shows "3". Prefixing "" makes the value a string, because setText(int) would treat it as
		// a resource id.
		viewHolder.topicCount.setText(""+list.get(groupPosition)
				.getTopicGroupList().get(childPosition).getTopicGroupList().size());

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		return list.get(groupPosition).getTopicGroupList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {

		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {

		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.scj_errortopic_group_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.groupName = (TextView) convertView
					.findViewById(R.id.scj_errorTopic_group_label);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.groupName.setText(list.get(groupPosition).getGroupName());

		return convertView;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	class ViewHolder {
		TextView groupName;
	}

	class ViewHolder_Child {
		TextView childName,topicCount;
	}
}
