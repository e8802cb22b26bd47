/*
 * Adapter for an expandable list: each group is an FXBJ_Chapter showing its ZJ_MC, and each child
 * is an entry of its minutia list showing XJ_MC. The first child of each chapter uses the free
 * layout and opens ZJLX_Container straight away. Later children use the locked layout and check
 * GetAuth.authType first: with full access they open the same screen, and in the other listed
 * states they show a RootBaseDialog leading to login or recharge. Two child view types let
 * recycled views keep their own holder class.
 */
package com.example.jiangyk.lx.zjlx;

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
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.hyzx.Recharge_JFBD;

import java.util.ArrayList;
import java.util.List;

public class ZJLX_TreeViewAdapter extends BaseExpandableListAdapter {
	/**
	 * Replaced by reference in UpdateTreeNode, so it is the caller's list and not a copy.
	 */
	List<FXBJ_Chapter> treeNodes = new ArrayList<FXBJ_Chapter>();
	Context parentContext;
	FragmentManager fm;
	/**
	 * Holds the latest dialog shown; its button listeners dismiss through this field.
	 */
	RootBaseDialog 		rootBaseDialog;
	LayoutInflater inflater;

	public ZJLX_TreeViewAdapter(Context pContext,FragmentManager fm) {
		parentContext = pContext;
		this.fm = fm;
		inflater = LayoutInflater.from(pContext); 
	}

	public List<FXBJ_Chapter> GetTreeNode() {
		return treeNodes;
	}
	
	/**
	 * Adds 0.5 before truncating so positive values round to the nearest pixel: 15dp at density
	 * 1.5 gives 22.5 + 0.5 = 23.
	 */
	public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

	/**
	 * Only swaps the reference; notifyDataSetChanged is not called here.
	 */
	public void UpdateTreeNode(List<FXBJ_Chapter> nodes) {
		treeNodes = nodes;
	}
	
	/**
	 * Clears the same list passed to UpdateTreeNode, so the caller's list is emptied too.
	 */
	public void RemoveAll() {
		treeNodes.clear();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return treeNodes.get(groupPosition).getMinutiaList().get(childPosition);
	}

	/**
	 * Ids repeat across groups, which is consistent with hasStableIds returning false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return treeNodes.get(groupPosition).getMinutiaList().size();
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// getChildType picks the layout, and a recycled convertView comes from the same type, so
		// the getTag cast matches the holder class built for it.
		switch(getChildType(groupPosition,childPosition)){
		case 0:
			ViewHolderChild child;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.global_expand_level3,null);
				child = new ViewHolderChild();
				child.expand_level3_txt  = (TextView) convertView. findViewById(R.id.expand_level3_txt);
				convertView.setTag(child);
			} else {
				child = (ViewHolderChild) convertView.getTag();
			}
			child.expand_level3_txt.setText(treeNodes.get(groupPosition).getMinutiaList().get(childPosition).getXJ_MC());
			// Free entries open the next screen with no access check, passing the minutia object
			// as the "minutia" extra.
			child.expand_level3_txt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(parentContext,ZJLX_Container.class);
					mIntent.putExtra("minutia", treeNodes.get(groupPosition).getMinutiaList().get(childPosition));
					parentContext.startActivity(mIntent);
				}
			});
			break;
		case 1:
			ViewHolderChild1 child1;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.global_expand_level3t,null);
				child1 = new ViewHolderChild1();
				child1.expand_level3_txt1  = (TextView) convertView. findViewById(R.id.expand_level3_txt1);
				child1.expand_level3_txtt  = (TextView) convertView. findViewById(R.id.expand_level3_txtt);
				convertView.setTag(child1);
			} else {
				child1 = (ViewHolderChild1) convertView.getTag();
			}
			child1.expand_level3_txt1.setText(treeNodes.get(groupPosition).getMinutiaList().get(childPosition).getXJ_MC());
			// The extra label on locked entries is shown for every auth state except LOGIN_AUTH.
			if(GetAuth.authType==GetAuth.Auth.LOGIN_AUTH){
				child1.expand_level3_txtt.setVisibility(View.GONE);
			}else{
				child1.expand_level3_txtt.setVisibility(View.VISIBLE);
			}
			child1.expand_level3_txt1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each denied state shows a dialog and returns; its confirm button dismisses
					// it and starts Login.
					if(GetAuth.authType==GetAuth.Auth.NO_LOGIN){
						rootBaseDialog = new RootBaseDialog("宝典会员中心", "登录后方可成为VIP会员，是否现在登录？", new View.OnClickListener() {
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
						rootBaseDialog.show(fm, "1");
						return;
					}else if(GetAuth.authType==GetAuth.Auth.LOGIN_NO_AUTH){
						rootBaseDialog = new RootBaseDialog("宝典会员中心", "加入宝典会员，高效复习，无忧通关，是否现在加入？", new View.OnClickListener() {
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
						return;
					}else if(GetAuth.authType==GetAuth.Auth.LOGIN_OVER_AUTH){
						rootBaseDialog = new RootBaseDialog("宝典会员中心", "会员权限已逾期，是否现在续费？", new View.OnClickListener() {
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
						return;
					}else if(GetAuth.authType==GetAuth.Auth.LOGIN_AUTH){
						Intent mIntent = new Intent(parentContext,ZJLX_Container.class);
						mIntent.putExtra("minutia", treeNodes.get(groupPosition).getMinutiaList().get(childPosition));
						parentContext.startActivity(mIntent);
					}
				}
			});
			break;
		}
		return convertView;
	}

	class ViewHolderChild {
		TextView expand_level3_txt;
	}
	
	class ViewHolderChild1 {
		TextView expand_level3_txt1;
		TextView expand_level3_txtt;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		int type= 0 ;
		// Only position 0 in each chapter is free; every later position, for example 1 or 5, is
		// locked (type 1).
		if(childPosition<1){
			type = 0;//免费题
		}else{
			type = 1;//锁住题
		}
		return type;
	}

	/**
	 * Must cover every value getChildType returns, 0 and 1, so the list keeps a separate recycling
	 * pool for each layout.
	 */
	@Override
	public int getChildTypeCount() {
		return 2;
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

	/**
	 * Reuses the ViewHolder stored in the tag so findViewById runs only when a view is first
	 * inflated.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.global_expand_level2,null);
            holder = new ViewHolder();
            holder.expand_level2_txt = (TextView) convertView.findViewById(R.id.expand_level2_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.expand_level2_txt.setText(treeNodes.get(groupPosition).getZJ_MC());
		return convertView;
	}

	class ViewHolder {
		TextView expand_level2_txt;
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
