/*
 * Binds a list of LNZT_Bean groups to an ExpandableListView. Each group row shows the bean's
 * LNZT_BT text, and each child row shows the ZTDY_MC of one entry from that group's getUnits()
 * list. Counts, items and row text are read straight from the caller's list on every call, so the
 * list must not change without the adapter being notified. Tapping a child row checks the static
 * GetAuth.authType. A fully authorised user goes to ZTZC_Container with the tapped unit; otherwise
 * a RootBaseDialog is shown on the supplied FragmentManager, offering login or membership.
 */
package com.example.jiangyk.lx;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.bean.LNZT_Bean;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.hyzx.Recharge_JFBD;
import com.example.jiangyk.lx.ztzc.ZTZC_Container;

import java.util.List;

public class QLZT_List_ExpandAdapter extends BaseExpandableListAdapter {
    /**
     * Holds the dialog created by the latest tap. Each dialog's button listeners dismiss through
     * this field, so they act on whichever dialog was created last by any row.
     */
    RootBaseDialog rootBaseDialog;
    private List<LNZT_Bean> list ;
    FragmentManager fm;
    Context parentContext;
    LayoutInflater layoutInflater;

    /**
     * The inflater is built once from this context and reused for every row. The same context also
     * starts every activity launched from a child tap.
     */
    public QLZT_List_ExpandAdapter(List<LNZT_Bean> list, Context context, FragmentManager fm) {
        this.list = list;
        this.fm = fm;
        this.parentContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        // Both positions must be in range. An index outside the group list or the group's units
        // throws IndexOutOfBoundsException.
        return list.get(groupPosition).getUnits().get(childPosition);
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        // Child ids restart at 0 in each group, so they are unique only within one group.
        // hasStableIds returns false, so the list view does not depend on them.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild viewHolderChild;
        // A new row is inflated only when there is no recycled view. Its TextView is cached in a
        // holder stored as the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.ztzc_list_childitem, null);
            viewHolderChild = new ViewHolderChild();
            viewHolderChild.title = (TextView) convertView.findViewById(R.id.lnzt_childitem_title);
            convertView.setTag(viewHolderChild);
        } else {
            viewHolderChild = (ViewHolderChild) convertView.getTag();
        }
        viewHolderChild.title.setText(list.get(groupPosition).getUnits().get(childPosition).getZTDY_MC());
        // The listener is replaced on every bind, including on recycled views. This keeps the
        // captured groupPosition and childPosition matched to the row now on screen.
        viewHolderChild.title.setOnClickListener(new View.OnClickListener ()
        {

            @Override
            public void onClick (View v)
            {
                // At most one branch runs per tap. If authType equals none of the four states
                // compared here, the tap does nothing.
                if (GetAuth.authType == GetAuth.Auth.NO_LOGIN) {
                    rootBaseDialog = new RootBaseDialog("宝典会员中心", "登录后方可复习真题，是否现在登录？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                            Intent intent = new Intent(parentContext, Login.class);
                            parentContext.startActivity(intent);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                        }
                    });
                    rootBaseDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.customDialog);
                    rootBaseDialog.setCancelable(true);
                    // All three dialogs are shown with the same tag, "1".
                    rootBaseDialog.show(fm, "1");
                } else if (GetAuth.authType == GetAuth.Auth.LOGIN_NO_AUTH) {
                    // The user is logged in without membership. The confirm button opens
                    // Recharge_JFBD, passing the profession name and id read from MyApplication at
                    // click time.
                    rootBaseDialog = new RootBaseDialog("宝典会员中心", "加入宝典会员方可复习真题，是否现在加入？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("professionName", MyApplication.profession_name);
                            intent.putExtra("professionID", MyApplication.profession_id);
                            intent.setClass(parentContext, Recharge_JFBD.class);
                            parentContext.startActivity(intent);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                        }
                    });
                    rootBaseDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.customDialog);
                    rootBaseDialog.setCancelable(true);
                    rootBaseDialog.show(fm, "1");

                } else if (GetAuth.authType == GetAuth.Auth.LOGIN_OVER_AUTH) {
                    // Expired membership uses the same recharge screen and extras; only the
                    // message text differs.
                    rootBaseDialog = new RootBaseDialog("宝典会员中心", "会员权限已逾期，是否现在续费？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("professionName", MyApplication.profession_name);
                            intent.putExtra("professionID", MyApplication.profession_id);
                            intent.setClass(parentContext, Recharge_JFBD.class);
                            parentContext.startActivity(intent);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                        }
                    });
                    rootBaseDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.customDialog);
                    rootBaseDialog.setCancelable(true);
                    rootBaseDialog.show(fm, "1");
                } else if (GetAuth.authType == GetAuth.Auth.LOGIN_AUTH) {
                    Intent intent = new Intent(parentContext,ZTZC_Container.class);
                    // The unit goes to ZTZC_Container under the key "units". This putExtra
                    // overload needs the unit's type to be Parcelable or Serializable.
                    intent.putExtra("units",list.get(groupPosition).getUnits().get(childPosition));
                    parentContext.startActivity(intent);
                }

            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        // A group whose units list is empty expands to no child rows.
        return list.get(groupPosition).getUnits().size();
    }

    @Override
    public Object getGroup(final int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.ztzc_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.lnzt_item_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The group row shows only the title; the expand/collapse state passed in is not used for
        // display.
        viewHolder.title.setText(list.get(groupPosition).getLNZT_BT());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

    class ViewHolder {
        public TextView title;
    }

    class ViewHolderChild {
        public TextView title;
    }
}
