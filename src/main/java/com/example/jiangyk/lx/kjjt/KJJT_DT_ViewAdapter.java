/*
 * Two-level expandable list adapter in which each KJJT_VedioMenu is a group and its getITEXList
 * entries are the children. Group rows show getVU_BT as the title and getVU_NAME beneath it, and
 * child rows show getVKM_MC. Both row kinds reuse convertView and keep their TextViews in a holder
 * stored as the view tag, so each lookup happens once per inflated row. The adapter holds the
 * caller's list by reference, so UpdateTreeNode, RemoveAll and outside edits all act on the list
 * it reads from, and the list view refreshes only after notifyDataSetChanged.
 */
package com.example.jiangyk.lx.kjjt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.KJJT_VedioMenu;
import com.example.jiangyk.lx.bean.VU_ITEX;
import com.example.jiangyk.lx.fxbj.FXBJ_TreeViewAdapter;

import java.util.List;

public class KJJT_DT_ViewAdapter extends BaseExpandableListAdapter {
    private List<KJJT_VedioMenu> superTreeNodes;
    private Context parentContext;
    private LayoutInflater inflater;

    public KJJT_DT_ViewAdapter(Context view, List<KJJT_VedioMenu> listChild) {
        parentContext = view;
        inflater = LayoutInflater.from(parentContext);
        superTreeNodes = listChild;
    }

    /**
     * Returns the live list, not a copy, so changes through it affect the adapter directly.
     */
    public List<KJJT_VedioMenu> GetTreeNode() {
        return superTreeNodes;
    }

    public void UpdateTreeNode(List<KJJT_VedioMenu> nodes) {
        superTreeNodes = nodes;
    }

    /**
     * Clears the list in place, which also empties the caller's list passed to the constructor or
     * UpdateTreeNode.
     */
    public void RemoveAll() {
        superTreeNodes.clear();
    }

    public Object getChild(int groupPosition, int childPosition) {
        return superTreeNodes.get(groupPosition).getITEXList().get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // IDs are positions, so hasStableIds returns false.
        return childPosition;
    }

    public int getChildrenCount(int groupPosition) {
        // Each group's getITEXList must be non-null, or this throws.
        return superTreeNodes.get(groupPosition).getITEXList().size();
    }

    /**
     * Builds a new list view each call, with height dip2px(80) plus 10 raw pixels; it is not
     * attached to anything here.
     */
    public ExpandableListView getExpandableListView() {
        ExpandableListView etv = new ExpandableListView(parentContext);
        etv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, FXBJ_TreeViewAdapter.dip2px(parentContext, 80) + 10));
        return etv;
    }

    class ViewHolderChild {
        TextView expand_level2_txt;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ViewHolderChild holderChild = null;
        // Inflates and stores a holder only for a new row; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.global_dtexpand_level2, null);
            holderChild = new ViewHolderChild();
            holderChild.expand_level2_txt = (TextView) convertView.findViewById(R.id.dtexpand_level2_txt);
            convertView.setTag(holderChild);
        } else {
            holderChild = (ViewHolderChild) convertView.getTag();
        }
        // Each child must be a VU_ITEX, or the cast throws ClassCastException.
        holderChild.expand_level2_txt.setText(((VU_ITEX) superTreeNodes.get(groupPosition).getITEXList().get(childPosition)).getVKM_MC());
        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected, so child clicks reach the list's listener.
        return true;
    }

    class ViewHolder {
        TextView expand_level1_txt;
        TextView expand_level1_disc;
    }

    public boolean hasStableIds() {
        // False because getGroupId and getChildId return plain positions, which change when the
        // list changes.
        return false;
    }

    public Object getGroup(int groupPosition) {
        return superTreeNodes.get(groupPosition);
    }

    public int getGroupCount() {
        return superTreeNodes.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Group rows use a different layout from child rows, so the two kinds never share a
            // holder through convertView.
            convertView = inflater.inflate(R.layout.global_dtexpand_level1_v, null);
            holder = new ViewHolder();
            holder.expand_level1_txt = (TextView) convertView.findViewById(R.id.dtexpand_level1_chapter_v);
            holder.expand_level1_disc = (TextView) convertView.findViewById(R.id.dtexpand_level1_jianjie_v);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.expand_level1_txt.setText(superTreeNodes.get(groupPosition).getVU_BT());
        holder.expand_level1_disc.setText(superTreeNodes.get(groupPosition).getVU_NAME());
        return convertView;
    }
}
