/*
 * Adapts a list of LNZT_Bean papers to an ExpandableListView: each bean is a group titled by
 * LNZT_BT, and each of its units is a child titled by ZTDY_MC. Tapping a child title checks
 * GetAuth.authType. Without login it offers the Login screen; with no membership or an expired one
 * it offers Recharge_JFBD for the current profession; with membership it opens KQMN_Container with
 * that unit. Offers appear as a RootBaseDialog shown through the constructor's FragmentManager,
 * and the latest dialog is kept in one field so its buttons can dismiss it.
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
import com.example.jiangyk.lx.bean.LNZT_units;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.hyzx.Recharge_JFBD;
import com.example.jiangyk.lx.kqmn.KQMN_Container;

import java.io.Serializable;
import java.util.List;

public class QLCCMN_List_ExpandAdapter extends BaseExpandableListAdapter {
    /**
     * Groups come from this list and children from each item's getUnits(). The adapter reads it
     * directly, so the positions passed in must be within its current sizes.
     */
    private List<LNZT_Bean> list;
    LayoutInflater layoutInflater;
    Context parentContext;
    FragmentManager fm;
    /**
     * Holds the dialog most recently created by a tap; the button listeners dismiss whatever this
     * field refers to when they run.
     */
    RootBaseDialog rootBaseDialog;
    public QLCCMN_List_ExpandAdapter(List<LNZT_Bean> list, Context parentContext, FragmentManager fm)
    {
        this.list = list;
        this.fm = fm;
        this.parentContext = parentContext;
        this.layoutInflater = LayoutInflater.from(parentContext);
    }
    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return list.get(groupPosition).getUnits().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        ViewHolderChild viewHolderChild;
        if(convertView == null)
        {
            // A row is inflated only when none is offered for reuse; a reused row gets its holder
            // back from the tag.
            convertView = layoutInflater.inflate(R.layout.ztzc_list_childitem, null);
            viewHolderChild = new ViewHolderChild();
            viewHolderChild.title = (TextView) convertView.findViewById(R.id.lnzt_childitem_title);
            convertView.setTag(viewHolderChild);
        }
        else
        {
            viewHolderChild = (ViewHolderChild) convertView.getTag();
        }
        viewHolderChild.title.setText(((LNZT_units)list.get(groupPosition).getUnits().get(childPosition)).getZTDY_MC());
        /**
         * 按会员状态提示登录或充值，有权限时进入模拟卷
         */
        viewHolderChild.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // authType is read at tap time, and the four states are tested in turn; if it
                // matches none of them, the tap does nothing.
                if(GetAuth.authType == GetAuth.Auth.NO_LOGIN)
                {
                    rootBaseDialog = new RootBaseDialog("宝典会员中心", "登录后方可复习智能模拟卷，是否现在登录？",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Closes the dialog first, then starts Login from the context
                                    // given to the constructor.
                                    rootBaseDialog.dismiss();
                                    Intent intent1 = new Intent(parentContext, Login.class);
                                    parentContext.startActivity(intent1);

                                }
                            }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rootBaseDialog.dismiss();
                        }
                    });
                    // Each dialog uses the customDialog style and can be cancelled by the user;
                    // all three are shown under the same tag "1".
                    rootBaseDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.customDialog);
                    rootBaseDialog.setCancelable(true);
                    rootBaseDialog.show(fm, "1");
                }
                else if(GetAuth.authType == GetAuth.Auth.LOGIN_NO_AUTH)
                {
                    rootBaseDialog = new RootBaseDialog("宝典会员中心", "加入宝典会员方可复习智能模拟卷，是否现在加入？",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    rootBaseDialog.dismiss();
                                    Intent intent = new Intent();
                                    // The recharge screen gets the current profession's name and
                                    // id from MyApplication; the expired-membership branch below
                                    // sends the same two extras.
                                    intent.putExtra("professionName",MyApplication.profession_name);
                                    intent.putExtra("professionID",MyApplication.profession_id);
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

                }
                else if(GetAuth.authType == GetAuth.Auth.LOGIN_OVER_AUTH)
                {
                    rootBaseDialog = new RootBaseDialog("宝典会员中心", "会员权限已逾期，是否现在续费？",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    rootBaseDialog.dismiss();
                                    Intent intent = new Intent();
                                    intent.putExtra("professionName",MyApplication.profession_name);
                                    intent.putExtra("professionID",MyApplication.profession_id);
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
                }
                else if(GetAuth.authType == GetAuth.Auth.LOGIN_AUTH)
                {
                    // Only in this state does the tap open the unit directly; the unit object goes
                    // into the intent as a Serializable extra under "units".
                    Intent intent = new Intent(parentContext,KQMN_Container.class);
                    intent.putExtra("units", (Serializable) list.get(groupPosition).getUnits().get(childPosition));
                    parentContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // The child count is the size of the group's units list, so a paper whose units array was
        // empty shows as a group with no children.
        return list.get(groupPosition).getUnits().size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return list.get(groupPosition);
    }

    @Override
    public int getGroupCount()
    {
        return list.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if(convertView == null)
        {
            // Group rows use their own layout and holder type, separate from child rows, so the
            // two kinds of recycled views never share tags.
            convertView = layoutInflater.inflate(R.layout.ztzc_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.lnzt_item_title);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(list.get(groupPosition).getLNZT_BT());
        return convertView;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Returning true lets ExpandableListView treat taps on child rows as child clicks.
        return true;
    }

    class ViewHolder
    {
        TextView title;
    }

    class ViewHolderChild
    {
        TextView title;
    }
}
