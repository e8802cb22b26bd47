/*
 * Shows a two-level list where each group is an LNZT_Bean titled by getLNZT_BT and each child is
 * one of that bean's units titled by getZTDY_MC. Both view methods inflate a row only when no
 * recycled view is available, and they cache its TextView in a holder stored as the view tag.
 * Tapping a child title checks the static GetAuth.authType. Three states open a RootBaseDialog
 * through the supplied FragmentManager that leads to Login or Recharge_JFBD, and the authorized
 * state starts KQCC_Container with the tapped unit.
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
import com.example.jiangyk.lx.kqcc.KQCC_Container;

import java.io.Serializable;
import java.util.List;

public class QLCC_List_ExpandAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Group i is list.get(i) and its children are list.get(i).getUnits(); the list is kept as
	 * passed, not copied.
	 */
	private List<LNZT_Bean> list;
	FragmentManager fm;
	/**
	 * The button listeners read this field when clicked rather than capturing a local, so each
	 * dismiss acts on whichever dialog was assigned last.
	 */
	RootBaseDialog rootBaseDialog;
	Context parentContext;
	LayoutInflater layoutInflater;
	
	
	public QLCC_List_ExpandAdapter(List<LNZT_Bean> list,Context parentContext,FragmentManager fm) {
		this.list=list;
		this.fm=fm;
		this.parentContext=parentContext;
		// Created once from the given context and reused for every group and child row.
		layoutInflater = LayoutInflater.from(parentContext);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return  list.get(groupPosition).getUnits().get(childPosition);
	}

	@Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false: one id can name a
        // different unit after the data changes.
        return childPosition;  
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild holder = null;
        // A null convertView means nothing can be recycled, so a row is inflated and its holder
        // attached as the tag; otherwise the earlier tag supplies the cached TextView.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.ztzc_list_childitem, null);
            holder = new ViewHolderChild();
            holder.title = (TextView) convertView.findViewById(R.id.lnzt_childitem_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderChild) convertView.getTag();
        }
        
        // This reads the same element getChild returns.
        holder.title.setText(((LNZT_units) list.get(groupPosition).getUnits().get(childPosition)).getZTDY_MC());
        // A new listener is set on every bind because a recycled row would otherwise keep the
        // listener bound to its previous group and child positions.
        holder.title.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                
                // If authType matches none of the four states, the tap does nothing. The three
                // dialog branches differ only in text and confirm target: NO_LOGIN goes to Login,
                // while LOGIN_NO_AUTH and LOGIN_OVER_AUTH go to Recharge_JFBD with the profession
                // name and id from MyApplication.
                if(GetAuth.authType== GetAuth.Auth.NO_LOGIN){
                    rootBaseDialog = new RootBaseDialog("宝典会员中心", "登录后方可复习冲刺押题卷，是否现在登录？",  
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    rootBaseDialog.dismiss();
                                    Intent intent=new Intent(parentContext, Login.class);  

                                    parentContext.startActivity(intent);
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The second button only closes the dialog and does not
                                    // navigate.
                                    rootBaseDialog.dismiss();

                                }
                            });
                            
                            rootBaseDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.customDialog);
                            rootBaseDialog.setCancelable(true);
                            // Every branch shows its dialog through the constructor's
                            // FragmentManager under the same tag "1".
                            rootBaseDialog.show(fm,"1");
                }else if(GetAuth.authType ==  GetAuth.Auth.LOGIN_NO_AUTH){
                    rootBaseDialog = new RootBaseDialog("宝典会员中心", "加入宝典会员方可复习冲刺押题卷，是否现在加入？",  
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    rootBaseDialog.dismiss();
                                    Intent intent=new Intent();  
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
                            rootBaseDialog.show(fm,"1");
                }else if(GetAuth.authType ==  GetAuth.Auth.LOGIN_OVER_AUTH){
                    rootBaseDialog = new RootBaseDialog("宝典会员中心", "会员权限已逾期，是否现在续费？",  
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    rootBaseDialog.dismiss();
                                    Intent intent=new Intent();  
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
                            rootBaseDialog.show(fm,"1");
                }else if(GetAuth.authType ==  GetAuth.Auth.LOGIN_AUTH){
                    // Only LOGIN_AUTH skips the dialog, passing the tapped unit as a Serializable
                    // under the "units" key.
                    Intent intent = new Intent(parentContext,KQCC_Container.class);
                    intent.putExtra("units", (Serializable) list.get(groupPosition).getUnits().get(childPosition));
                    parentContext.startActivity(intent);
                }
            }
        });
        return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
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
		ViewHolder holder = null;
        if (convertView == null) {
        	// Group rows use their own layout and ViewHolder class, separate from child rows.
        	convertView = layoutInflater.inflate(R.layout.ztzc_list_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.lnzt_item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(list.get(groupPosition).getLNZT_BT());
        return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}
	
	 class ViewHolder{
		 TextView title;
	 }
	 
	 class  ViewHolderChild{
		 TextView title;
	 }

}
