/*
 * Feeds a two-level ExpandableListView: each group is a FXBJ_Chapter shown by its ZJ_MC, and its
 * children are the chapter's FXBJ_Minutia items shown by XJ_MC. The first child of each chapter
 * (type 0) opens FXBJ_Container with that minutia on any click. The other children (type 1) open
 * it only when GetAuth.authType is LOGIN_AUTH; otherwise they show a RootBaseDialog leading to
 * Login or Recharge_JFBD. The chapter list is held by reference and replaced through
 * UpdateTreeNode. Every row keeps a view holder in its view's tag.
 */
package com.example.jiangyk.lx.fxbj;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.example.jiangyk.lx.GetAuth;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.bean.FXBJ_Chapter;
import com.example.jiangyk.lx.bean.FXBJ_Minutia;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.hyzx.Recharge_JFBD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FXBJ_TreeViewAdapter extends BaseExpandableListAdapter {
    LayoutInflater inflater;
    /**
     * Starts empty, so the group count is 0 until UpdateTreeNode supplies data.
     */
    List<FXBJ_Chapter> treeNodes = new ArrayList<FXBJ_Chapter>();
    /**
     * Shared by all three dialog branches. The button listeners read this field when clicked, so
     * they act on whichever dialog was created most recently.
     */
    RootBaseDialog rootBaseDialog;
    FragmentManager fm;
    Context parentContext;

    public FXBJ_TreeViewAdapter(Context view, FragmentManager fm) {
        this.parentContext = view;
        inflater = LayoutInflater.from(view);
        this.fm = fm;
    }

    public List<FXBJ_Chapter> GetTreeNode() {
        return treeNodes;
    }


    // dp转pX
    public static int dip2px(Context context, float dip) {
        // Multiplies by the screen density and adds 0.5 before the int cast truncates, which
        // rounds to the nearest pixel. For example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so
        // 5; 1dp at 0.75 gives 1.25, so 1.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    public void UpdateTreeNode(List<FXBJ_Chapter> nodes) {
        // Keeps the caller's list object, not a copy, so later changes to that list show through,
        // and RemoveAll empties the caller's list too. The view refreshes only after
        // notifyDataSetChanged is called.
        treeNodes = nodes;
    }

    public void RemoveAll() {
        treeNodes.clear();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // This and getChildrenCount both call getMinutiaList on the chapter, so every chapter
        // needs a non-null list.
        return treeNodes.get(groupPosition).getMinutiaList().get(childPosition);
    }

    /**
     * Ids are plain positions, so hasStableIds is false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Only child position 0 gets type 0, the freely opened row; positions 1 and up get type 1,
        // the gated row. For example, a chapter with 3 minutiae yields types 0, 1, 1.
        if (childPosition < 1) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Must equal the number of values getChildType returns, so that the list recycles a row only
     * into a view of the same type and the holder casts in getChildView hold.
     */
    @Override
    public int getChildTypeCount() {
        // 有几个不同的BaseTree层次，这里就有几个
        return 2;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // The type picks both the layout and the holder class. This relies on the list passing
        // back only convertViews of that same type.
        int type = getChildType(groupPosition, childPosition);
        switch (type) {
            case 0: {
                ViewHolderChild viewHolderChild = null;
                if (convertView == null) {
                    // Inflated with a null parent, so the layout root's own layout parameters are
                    // not applied.
                    convertView = inflater.inflate(
                            R.layout.global_expand_level3, null);
                    viewHolderChild = new ViewHolderChild();
                    viewHolderChild.expand_level3_txt = (TextView) convertView
                            .findViewById(R.id.expand_level3_txt);
                    convertView.setTag(viewHolderChild);
                } else {
                    viewHolderChild = (ViewHolderChild) convertView.getTag();
                }
                viewHolderChild
                        .expand_level3_txt
                        .setText(((FXBJ_Minutia) treeNodes
                                .get(groupPosition).getMinutiaList().get(childPosition))
                                .getXJ_MC());

                // The listener is set again on every bind because views are recycled. The new
                // listener captures this call's groupPosition and childPosition in place of the
                // previous row's.
                viewHolderChild.expand_level3_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(parentContext, FXBJ_Container.class);
                        // Passes the minutia to FXBJ_Container under "minutia". The cast to
                        // Serializable throws at click time if the item does not implement it.
                        intent.putExtra("minutia", (Serializable) (treeNodes.get(groupPosition).getMinutiaList().get(childPosition)));
                        parentContext.startActivity(intent);
                    }
                });

            }
            break;
            case 1: {
                ViewHolderChild1 viewHolderChild1 = null;
                if (convertView == null) {
                    convertView = inflater.inflate(
                            R.layout.global_expand_level3t, null);
                    viewHolderChild1 = new ViewHolderChild1();
                    viewHolderChild1.expand_level3_txt1 = (TextView) convertView
                            .findViewById(R.id.expand_level3_txt1);
                    viewHolderChild1.expand_level3_txtt = (TextView) convertView
                            .findViewById(R.id.expand_level3_txtt);
                    convertView.setTag(viewHolderChild1);
                } else {
                    viewHolderChild1 = (ViewHolderChild1) convertView.getTag();
                }

                viewHolderChild1
                        .expand_level3_txt1
                        .setText(((FXBJ_Minutia) treeNodes
                                .get(groupPosition).getMinutiaList().get(childPosition))
                                .getXJ_MC());

                // The second text view is hidden only for LOGIN_AUTH, so it shows for every other
                // access state.
                if (GetAuth.authType == GetAuth.Auth.LOGIN_AUTH) {
                    viewHolderChild1.expand_level3_txtt.setVisibility(View.GONE);
                } else {
                    viewHolderChild1.expand_level3_txtt.setVisibility(View.VISIBLE);
                }

                viewHolderChild1.expand_level3_txt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Branches on the access state at click time, not at bind time, so a login
                        // between binding and clicking takes effect. A state other than these four
                        // does nothing.
                        if (GetAuth.authType == GetAuth.Auth.NO_LOGIN) {
                            // Not logged in: the confirm button closes the dialog and opens Login;
                            // the other button only closes it.
                            rootBaseDialog = new RootBaseDialog(
                                    "宝典会员中心", "登录后方可成为VIP会员，是否现在登录？",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            rootBaseDialog.dismiss();
                                            Intent intent = new Intent(
                                                    parentContext,
                                                    Login.class);
                                            parentContext
                                                    .startActivity(intent);
                                        }
                                    }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    rootBaseDialog.dismiss();
                                }
                            });
                            rootBaseDialog.setStyle(
                                    DialogFragment.STYLE_NORMAL,
                                    R.style.customDialog);
                            rootBaseDialog.setCancelable(true);
                            // All three dialogs use the tag "1", and setCancelable(true) lets the
                            // user dismiss them without pressing either button.
                            rootBaseDialog.show(fm, "1");
                        } else if (GetAuth.authType == GetAuth.Auth.LOGIN_NO_AUTH) {
                            // Logged in without membership: the confirm button opens Recharge_JFBD
                            // with the current profession name and id from MyApplication.
                            rootBaseDialog = new RootBaseDialog(
                                    "宝典会员中心", "加入宝典会员，高效复习，无忧通关，是否现在加入？",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            rootBaseDialog.dismiss();
                                            Intent intent = new Intent();
                                            intent.putExtra("professionName",
                                                    MyApplication.profession_name);
                                            intent.putExtra("professionID",
                                                    MyApplication.profession_id);
                                            intent.setClass(parentContext,
                                                    Recharge_JFBD.class);
                                            parentContext.startActivity(intent);
                                        }
                                    }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    rootBaseDialog.dismiss();
                                }
                            });
                            rootBaseDialog.setStyle(
                                    DialogFragment.STYLE_NORMAL,
                                    R.style.customDialog);
                            rootBaseDialog.setCancelable(true);
                            rootBaseDialog.show(fm, "1");
                        } else if (GetAuth.authType == GetAuth.Auth.LOGIN_OVER_AUTH) {
                            // Membership expired: same target and extras as the join branch; only
                            // the message differs.
                            rootBaseDialog = new RootBaseDialog(
                                    "宝典会员中心", "会员权限已逾期，是否现在续费？",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            rootBaseDialog.dismiss();
                                            Intent intent = new Intent();
                                            intent.putExtra("professionName",
                                                    MyApplication.profession_name);
                                            intent.putExtra("professionID",
                                                    MyApplication.profession_id);
                                            intent.setClass(parentContext,
                                                    Recharge_JFBD.class);
                                            parentContext.startActivity(intent);
                                        }
                                    }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    rootBaseDialog.dismiss();
                                }
                            });
                            rootBaseDialog.setStyle(
                                    DialogFragment.STYLE_NORMAL,
                                    R.style.customDialog);
                            rootBaseDialog.setCancelable(true);
                            rootBaseDialog.show(fm, "1");
                        } else if (GetAuth.authType == GetAuth.Auth.LOGIN_AUTH) {
                            // Full access: the same launch as a type-0 row.
                            Intent intent = new Intent(parentContext, FXBJ_Container.class);
                            intent.putExtra("minutia", (Serializable) (treeNodes.get(groupPosition).getMinutiaList().get(childPosition)));
                            parentContext.startActivity(intent);
                        }
                    }
                });
                break;
            }
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The list calls this for each expanded group, and the count bounds the childPosition
        // values passed to getChild and getChildView.
        return treeNodes.get(groupPosition).getMinutiaList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return treeNodes.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return treeNodes.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            // Groups use a single layout, so the tag cast below always finds a ViewHolder.
            convertView = inflater.inflate(R.layout.global_expand_level2, null);
            holder = new ViewHolder();
            holder.expand_level2_txt = (TextView) convertView
                    .findViewById(R.id.expand_level2_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.expand_level2_txt.setText(treeNodes.get(groupPosition).getZJ_MC());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list treat children as clickable items. The row actions
        // themselves come from the listeners on their text views.
        return true;
    }

    // ViewHolder好像与ConvertView关系是一一对应的
    class ViewHolder {
        TextView expand_level2_txt;

    }

    /**
     * Holder for type-1 rows: the title, plus the extra text view whose visibility follows the
     * access state.
     */
    class ViewHolderChild1 {
        TextView expand_level3_txt1;
        TextView expand_level3_txtt;

    }

    /**
     * Holder for type-0 rows, which show only the title.
     */
    class ViewHolderChild {
        TextView expand_level3_txt;

    }


}
