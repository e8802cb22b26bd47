/*
 * Adapts the past-paper list to an ExpandableListView: each LNZT_Bean is a group titled by
 * LNZT_BT, and each of its units is a child titled by ZTDY_MC. Group and child rows come from
 * different layouts, so each kind reuses recycled rows through its own holder class.
 */
package com.example.jiangyk.lx.ztzc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.LNZT_Bean;
import com.example.jiangyk.lx.bean.LNZT_units;

import java.util.List;

public class ZTZC_List_ExpandAdapter extends BaseExpandableListAdapter {
    LayoutInflater layoutInflater;
    private List<LNZT_Bean> list;

    public ZTZC_List_ExpandAdapter(List<LNZT_Bean> list, Context ctx) {
        this.list = list;
        layoutInflater = LayoutInflater.from(ctx);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes straight into the bean's units, so positions must lie inside the sizes the count
        // methods report.
        return list.get(groupPosition).getUnits().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions; hasStableIds returns false, so the list does not rely on them
        // across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild viewHolderChild;
        // A null convertView means a fresh row; otherwise its tag holds the child holder set when
        // the row was inflated.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.ztzc_list_childitem, null);
            viewHolderChild = new ViewHolderChild();
            viewHolderChild.title = (TextView) convertView.findViewById(R.id.lnzt_childitem_title);
            convertView.setTag(viewHolderChild);
        } else {
            viewHolderChild = (ViewHolderChild) convertView.getTag();
        }
        viewHolderChild.title.setText(list.get(groupPosition).getUnits().get(childPosition).getZTDY_MC());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Needs getUnits to be non-null; ZTZC_List sets units, possibly empty, on every bean it
        // adds.
        return list.get(groupPosition).getUnits().size();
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.ztzc_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.lnzt_item_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.title.setText(list.get(groupPosition).getLNZT_BT());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report selectable so the list delivers the child clicks that ZTZC_List handles.
        return true;
    }

    class ViewHolder{
        TextView title;
    }

    class ViewHolderChild{
        TextView title;
    }
}
