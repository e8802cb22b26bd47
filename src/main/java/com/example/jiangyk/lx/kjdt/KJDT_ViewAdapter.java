/*
 * Feeds a two-level expandable list from a list of KJDT_Menu items. Each group row shows a menu's
 * XJ_BT and XJ_DESC, and each child row shows the VKM_MC of one entry in that menu's
 * getITEXList(). Rows are recycled through view holders kept in the view tag, so the group and
 * child layouts must each contain the TextView IDs looked up here. UpdateTreeNode swaps in the
 * data; the adapter itself does not call notifyDataSetChanged.
 */
package com.example.jiangyk.lx.kjdt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx.bean.KJDT_Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * 导图大纲：一级为KJDT_Menu（XJ_BT、XJ_DESC），二级为其VU_ITEX（VKM_MC）。
 */
public class KJDT_ViewAdapter extends BaseExpandableListAdapter {
    private List<KJDT_Menu> superTreeNodes = new ArrayList<KJDT_Menu>();
    private LayoutInflater inflater;

    /**
     * Only the inflater is kept; the FragmentHelper and FragmentManager arguments are not stored.
     */
    public KJDT_ViewAdapter(Activity activity, FragmentHelper fh, FragmentManager fm) {
        inflater = LayoutInflater.from(activity);
    }

    public void UpdateTreeNode(List<KJDT_Menu> nodes) {
        // Stores the caller's list by reference, so later changes to that list appear on the next
        // redraw.
        superTreeNodes = nodes;
    }

    public Object getChild(int groupPosition, int childPosition) {
        // Both indexes come from the list widget, so they are in range of the current list.
        return superTreeNodes.get(groupPosition).getITEXList().get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Child and group IDs are plain positions, which is why hasStableIds returns false.
        return childPosition;
    }

    public int getChildrenCount(int groupPosition) {
        return superTreeNodes.get(groupPosition).getITEXList().size();
    }

    class ViewHolderChild {
        TextView expand_level2_txt;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ViewHolderChild holderChild;
        if (convertView == null) {
            // A null parent means the layout's own root layout params are not applied.
            convertView = inflater.inflate(R.layout.global_dtexpand_level2, null);
            holderChild = new ViewHolderChild();
            holderChild.expand_level2_txt = (TextView) convertView.findViewById(R.id.dtexpand_level2_txt);
            convertView.setTag(holderChild);
        } else {
            // A recycled row already holds its holder in its tag, so only the text is rebound.
            holderChild = (ViewHolderChild) convertView.getTag();
        }
        // The text is set on every call, including recycled rows, so a reused row never keeps the
        // previous item's title.
        holderChild.expand_level2_txt.setText(superTreeNodes.get(groupPosition).getITEXList().get(childPosition).getVKM_MC());
        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // All children are selectable, so child click listeners receive every row.
        return true;
    }

    class ViewHolder {
        TextView expand_level1_txt;
        TextView expand_level1_disc;
    }

    public boolean hasStableIds() {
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
        ViewHolder holder;
        if (convertView == null) {
            // The group row uses a different layout and IDs from the child row, so the two holder
            // types never mix.
            convertView = inflater.inflate(R.layout.global_dtexpand_level1_v, null);
            holder = new ViewHolder();
            holder.expand_level1_txt = (TextView) convertView.findViewById(R.id.dtexpand_level1_chapter_v);
            holder.expand_level1_disc = (TextView) convertView.findViewById(R.id.dtexpand_level1_jianjie_v);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.expand_level1_txt.setText(superTreeNodes.get(groupPosition).getXJ_BT());
        // Both fields are rebound on every call.
        holder.expand_level1_disc.setText(superTreeNodes.get(groupPosition).getXJ_DESC());
        return convertView;
    }
}
