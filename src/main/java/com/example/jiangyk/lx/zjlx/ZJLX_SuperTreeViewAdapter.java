/*
 * Drives a two-level expandable list in which each group is an FXBJ_Subject, shown by its KM_MC,
 * and each child is one FXBJ_Chapter. Each child view is itself a new ExpandableListView backed by
 * a ZJLX_TreeViewAdapter that holds that chapter, which adds a third level from the chapter's
 * minutia list. Tapping a third-level item adds a ZJLX_Topic fragment into R.id.content_frame
 * through the FragmentHelper and FragmentManager given to the constructor. The nested list's
 * height is set in code: one 40f unit when collapsed, and the minutia count plus two units when
 * expanded.
 */
package com.example.jiangyk.lx.zjlx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx.bean.FXBJ_Chapter;
import com.example.jiangyk.lx.bean.FXBJ_Subject;

import java.util.ArrayList;
import java.util.List;

public class ZJLX_SuperTreeViewAdapter extends BaseExpandableListAdapter {

    private Context parentContext;
    private LayoutInflater inflater;
    /**
     * Starts empty. UpdateTreeNode swaps in the caller's list reference, so RemoveAll then clears
     * that same caller-owned list.
     */
    private List<FXBJ_Subject> superTreeNodes = new ArrayList<FXBJ_Subject>();
    /**
     * Scratch reference to the nested adapter's list, overwritten on every getChildView call.
     */
    List<FXBJ_Chapter> tmp;
    FragmentHelper fh;
    FragmentManager fm;


    /**
     * 得到子项数据
     */
    public Object getChild(int groupPosition, int childPosition) {
        return superTreeNodes.get(groupPosition).getChapterList().get(childPosition);
    }

    class ViewHolder {
        TextView expand_level1_txt;
    }

    /**
     * 构造方法
     */
    public ZJLX_SuperTreeViewAdapter(Context parentContext, FragmentHelper fh, FragmentManager fm) {
        this.parentContext = parentContext;
        this.inflater = LayoutInflater.from(parentContext);
        this.fh = fh;
        this.fm = fm;
    }

    /**
     * 取得节点树对象
     */
    public List<FXBJ_Subject> GetTreeNode() {
        return superTreeNodes;
    }

    /**
     * 刷新节点树对象
     */
    public void UpdateTreeNode(List<FXBJ_Subject> subjectList) {
        // Only replaces the reference; the list view redraws only after the caller calls
        // notifyDataSetChanged.
        superTreeNodes = subjectList;
    }

    /**
     * 删除所有树节点
     */
    public void RemoveAll() {
        superTreeNodes.clear();
    }

    /**
     * 子项个数
     */
    public int getChildrenCount(int groupPosition) {
        return superTreeNodes.get(groupPosition).getChapterList().size();
    }

    /**
     * 得到子项id
     */
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, consistent with hasStableIds returning false.
        return childPosition;
    }

    /**
     * 取得Layout
     */
    public View getChildView(final int groupPosition_parent, final int childPosition_parent, final boolean isLastChild, View view, ViewGroup parent) {
        // The recycled view argument is ignored, so a new nested list and adapter are built every
        // time a child row is requested.
        final ExpandableListView treeView = getExpandableListView();//一级父节点中添加的二级ThreeLevelTreeView

        ZJLX_TreeViewAdapter chapterAdapter = new ZJLX_TreeViewAdapter(parentContext, fm);//二级ExplandbleListView适配器
        tmp = chapterAdapter.GetTreeNode();//获取三级列表集合
        final FXBJ_Chapter treeNode = (FXBJ_Chapter) getChild(groupPosition_parent, childPosition_parent);//得到子节点列
        // Adds this chapter to the nested adapter's list, so the chapter becomes a group of the
        // nested list.
        this.tmp.add(treeNode);
        chapterAdapter.UpdateTreeNode(tmp);//刷新三级列表集合
        // Passing null removes the default expand indicator arrow from the nested list.
        treeView.setGroupIndicator(null);
        treeView.setAdapter(chapterAdapter);//给二级ExplandableListView加载适配器

        //给二级ExplandbleListView子节点添加点击事件
        treeView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                //打开所选细目的练习页面

                fh.add(R.id.content_frame, new ZJLX_Topic(fh, ((FXBJ_Chapter)superTreeNodes.get(groupPosition_parent).getChapterList().get(childPosition_parent)).getMinutiaList().get(childPosition), false), fm);

                // Returning false reports the click as not consumed.
                return false;
            }
        });

        //当二级菜单展开时，给一级菜单的展开添加高度
        treeView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // The height grows with the chapter's minutia count; for example, 3 minutia give
                // (3 + 2) × dip2px(parentContext, 40f).
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        (treeNode.getMinutiaList().size()+2) * ZJLX_TreeViewAdapter.dip2px(parentContext, 40f));
                treeView.setLayoutParams(layoutParams);
            }
        });

        //二级菜单收起时，给一级菜单的展开设置原高度
        treeView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        ZJLX_TreeViewAdapter.dip2px(parentContext, 40f));
                treeView.setLayoutParams(layoutParams);
            }
        });
        return treeView;
    }

    /**
     * 设置高度
     */
    public ExpandableListView getExpandableListView() {
        // The nested list starts at one 40f unit high, matching the collapsed height.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ZJLX_TreeViewAdapter.dip2px(parentContext, 40f));
        ExpandableListView treeView = new ExpandableListView(parentContext);
        treeView.setLayoutParams(lp);//设置定义的父布局
        return treeView;
    }


    /**
     * 得到一级节点数据
     */
    public Object getGroup(int groupPosition) {
        return superTreeNodes.get(groupPosition);
    }

    /**
     * 取得父view的数目
     */
    public int getGroupCount() {
        return superTreeNodes.size();
    }

    /**
     * 取得一级节点id
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * 取得一级节点view
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {

        ViewHolder holder;
        // Rows are only inflated when there is no recycled view; otherwise the ViewHolder stored
        // in the tag avoids another findViewById.
        if (view == null) {
            view= inflater.inflate(R.layout.global_expand_level1, null);
            holder = new ViewHolder();
            holder.expand_level1_txt = (TextView) view.findViewById(R.id.expand_level1_txt);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.expand_level1_txt.setText(superTreeNodes.get(groupPosition).getKM_MC());
        return view;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition_super, int childPosition_super) {
        return true;
    }
}
