/*
 * Adapts a list of FXBJ_Subject items to a two-level ExpandableListView. Each subject is a group
 * row showing its KM_MC. Each of its chapters is a child row that is itself a nested
 * ExpandableListView, driven by a ZJLX_TreeViewAdapter that holds only that chapter. Because the
 * nested list sits inside another list, its height is set by hand and changed in its expand and
 * collapse listeners. Callers supply the data through UpdateTreeNode.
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
import com.example.jiangyk.lx.zjlx.ZJLX_TreeViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class QLZJ_SuperTreeViewAdapter extends BaseExpandableListAdapter {
    private List<FXBJ_Subject> superTreeNodes = new ArrayList<FXBJ_Subject>();
    private Context parentContext;
    FragmentHelper fh;
    FragmentManager fm;
    private LayoutInflater inflater;

    public QLZJ_SuperTreeViewAdapter(Context context, FragmentHelper fh,FragmentManager fm) {
        parentContext = context;
        this.inflater = LayoutInflater.from(parentContext);
        this.fh = fh;
        this.fm=fm;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it show up in the adapter.
     */
    public List<FXBJ_Subject> GetTreeNode() {
        return superTreeNodes;
    }

    /**
     * Replaces the list reference without notifying observers. The view shows the new data only
     * after notifyDataSetChanged is called.
     */
    public void UpdateTreeNode(List<FXBJ_Subject> subjectTreeNodes) {
        superTreeNodes = subjectTreeNodes;
    }

    /**
     * Clears the current list in place, and that list is also the one last passed to
     * UpdateTreeNode.
     */
    public void RemoveAll() {
        superTreeNodes.clear();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return superTreeNodes.get(groupPosition).getChapterList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return superTreeNodes.get(groupPosition).getChapterList().size();
    }
    
    /**
     * Starts at the collapsed height, dip2px(parentContext, 80) + 10, which is the same value the
     * collapse listener restores.
     */
    public ExpandableListView getExpandableListView() {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
				ZJLX_TreeViewAdapter.dip2px(parentContext, 80)+10);
		ExpandableListView elv = new ExpandableListView(parentContext);
		elv.setLayoutParams(lp);
		return elv;
	}

    /**
     * convertView is ignored. Every call builds a new nested list and adapter, so expand state is
     * not kept when the row is redrawn.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        final ExpandableListView treeView = getExpandableListView();
        ZJLX_TreeViewAdapter treeViewAdapter = new ZJLX_TreeViewAdapter(parentContext, fm);
        // tmp takes the new adapter's node list, has this one chapter appended, and is handed
        // back, so each nested list shows a single chapter group.
        tmp = treeViewAdapter.GetTreeNode();
        final FXBJ_Chapter treeNode = (FXBJ_Chapter) getChild(groupPosition, childPosition);
        tmp.add(treeNode);
        treeViewAdapter.UpdateTreeNode(tmp);
        treeView.setGroupIndicator(null);
        treeView.setAdapter(treeViewAdapter);
        treeView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Grows to fit the chapter's minutiae plus two rows. For example, with 3 minutiae
                // and dip2px(80) giving 160, the height is (3 + 2) * 160 + 10 = 810.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        (treeNode.getMinutiaList().size() + 2) * ZJLX_TreeViewAdapter.dip2px(parentContext, 80) + 10);
                treeView.setLayoutParams(lp);
            }
        });
        treeView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        ZJLX_TreeViewAdapter.dip2px(parentContext, 80) + 10);
                treeView.setLayoutParams(lp);
            }
        });
        return treeView;
    }
    /**
     * Shared by every getChildView call and overwritten each time, so it only holds the list of
     * the child row built last.
     */
    List<FXBJ_Chapter> tmp;
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows reuse convertView and its ViewHolder, unlike child rows.
        ViewHolder holder;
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

    class ViewHolder {
        TextView expand_level1_txt;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return superTreeNodes.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return superTreeNodes.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}
