/*
 * Feeds an ExpandableListView whose groups are FXBJ_Subject items and whose children are the
 * entries of each subject's getChapterList(). getGroupView shows a group's KM_MC in a single text
 * view. getChildView fills a child row with ZJ_MC and ZJ_MS, using one of two layouts chosen by
 * getChildType. The first child of every group opens KJDT_Container directly. Every later child is
 * gated on the static GetAuth.authType: it either opens the same screen or shows a RootBaseDialog
 * through fm that leads to login or recharge. Groups and children are read from the caller's list
 * on each call, and ids are plain positions.
 */
package com.example.jiangyk.lx;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.bean.FXBJ_Subject;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.hyzx.Recharge_JFBD;
import com.example.jiangyk.lx.kjdt.KJDT_Container;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KJDT_ListViewAdapter1 extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private Context parentContext;
	FragmentManager fm;
	FragmentHelper fh;
	/**
	 * The empty list is replaced by the constructor argument, so group and child lookups always
	 * read the caller's list directly.
	 */
	private List<FXBJ_Subject> list=new ArrayList<FXBJ_Subject>();
	/**
	 * Kept as a field so the dialog's button listeners, built in the same constructor call, can
	 * reach the dialog to dismiss it. Each gated click overwrites it.
	 */
	RootBaseDialog rootBaseDialog;

	public KJDT_ListViewAdapter1(Context parentContext,FragmentHelper fh,FragmentManager fm, List<FXBJ_Subject> list) {
		this.parentContext = parentContext;
		this.inflater = LayoutInflater.from(parentContext);
		this.fh=fh;
		this.fm=fm;
		this.list=list;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The group index selects the subject and the child index selects its chapter. An index
		// outside either list throws IndexOutOfBoundsException.
		return list.get(groupPosition).getChapterList().get(childPosition);
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions within their group, so the same id repeats across groups.
		return childPosition;
	}
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild viewHolderChild=null;
		ViewHolderChild1 viewHolderChild1=null;
		// The type depends only on childPosition. Child 0 of any group gets type 0; children 1 and
		// above get type 1.
		int type=getChildType(groupPosition,childPosition);
		switch (type){

			case 0:
				if (convertView == null) {
					// Uses the same layout and view ids as the type 0 rows of
					// KJDT_ListViewAdapter. The tag holder lets recycled rows skip the lookups.
					convertView = inflater.inflate(R.layout.global_dtlistexpand_level1, null);
					viewHolderChild = new ViewHolderChild();
					viewHolderChild.kjdt_bt = (TextView) convertView.findViewById(R.id.dtlistexpand_level1_mc);
					viewHolderChild.kjdt_dec = (TextView) convertView.findViewById(R.id.dtlistexpand_level1_txt);
					viewHolderChild.kjdt_mc=(TextView) convertView.findViewById(R.id.dt_list_mc);
					viewHolderChild.kjdt_ms=(TextView) convertView.findViewById(R.id.dt_list_ms);
					convertView.setTag(viewHolderChild);
				} else {
					viewHolderChild = (ViewHolderChild) convertView.getTag();
				}
				// The chapter name and description go into both text view pairs.
				viewHolderChild.kjdt_bt.setText(list.get(groupPosition).getChapterList().get(childPosition).getZJ_MC());
				viewHolderChild.kjdt_dec.setText(list.get(groupPosition).getChapterList().get(childPosition).getZJ_MS());
				viewHolderChild.kjdt_mc.setText(list.get(groupPosition).getChapterList().get(childPosition).getZJ_MC());
				viewHolderChild.kjdt_ms.setText(list.get(groupPosition).getChapterList().get(childPosition).getZJ_MS());
				// Reattached on every bind because a recycled row can come from another group or
				// position. groupPosition and childPosition are captured as final.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(parentContext, KJDT_Container.class);
						// The chapter object is passed under the same key, kjdt_bean, that
						// KJDT_ListViewAdapter uses for KJDT_Bean items. The cast throws
						// ClassCastException at click time if the chapter type does not implement
						// Serializable.
						intent.putExtra("kjdt_bean", (Serializable) list.get(groupPosition).getChapterList().get(childPosition));
						parentContext.startActivity(intent);
					}
				});
				break;

			case 1:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.global_dtlist_level1tt, null);
					viewHolderChild1 = new ViewHolderChild1();
					viewHolderChild1.kjdt_bt1=(TextView) convertView.findViewById(R.id.dtlistexpand_level1_mc1);
					viewHolderChild1.kjdt_dec1=(TextView) convertView.findViewById(R.id.dtlistexpand_level1_txt1);
					viewHolderChild1.kjdt_mc1=(TextView) convertView.findViewById(R.id.dt_list_mc1);
					viewHolderChild1.kjdt_ms1=(TextView) convertView.findViewById(R.id.dt_list_ms1);
					viewHolderChild1.kjdt_vip=(TextView)convertView.findViewById(R.id.dtlistexpand_level1_txtt);
					convertView.setTag(viewHolderChild1);
				} else {
					viewHolderChild1= (ViewHolderChild1) convertView.getTag();
				}
				viewHolderChild1.kjdt_bt1.setText(list.get(groupPosition).getChapterList().get(childPosition).getZJ_MC());
				viewHolderChild1.kjdt_dec1.setText(list.get(groupPosition).getChapterList().get(childPosition).getZJ_MS());
				viewHolderChild1.kjdt_mc1.setText(list.get(groupPosition).getChapterList().get(childPosition).getZJ_MC());
				viewHolderChild1.kjdt_ms1.setText(list.get(groupPosition).getChapterList().get(childPosition).getZJ_MS());
				// Visibility is set in both branches because the row may be recycled from the
				// other state. It reflects authType as of this bind only.
				if (GetAuth.authType == GetAuth.Auth.LOGIN_AUTH) {
					viewHolderChild1.kjdt_vip.setVisibility(View.GONE);
				} else {
					viewHolderChild1.kjdt_vip.setVisibility(View.VISIBLE);
				}

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// authType is checked when the child is clicked. Each non-member state
						// shows a cancelable dialog in fm under tag "1" and returns early. A value
						// matching none of the four checks leaves the click without effect.
						if (GetAuth.authType == GetAuth.Auth.NO_LOGIN) {
							rootBaseDialog = new RootBaseDialog(
									"宝典会员中心", "登录后方可成为VIP会员，是否现在登录？",
									new View.OnClickListener() {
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
							rootBaseDialog.setStyle(0,
									R.style.customDialog);
							rootBaseDialog.setCancelable(true);
							rootBaseDialog.show(fm, "1");
							return;
						}
						if (GetAuth.authType == GetAuth.Auth.LOGIN_NO_AUTH) {
							rootBaseDialog = new RootBaseDialog(
									"宝典会员中心", "加入宝典会员，高效复习，无忧通关，是否现在加入？",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											rootBaseDialog.dismiss();
											Intent intent=new Intent();
											// Profession name and id are taken from
											// MyApplication's static fields at click time and
											// handed to the recharge screen.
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

							rootBaseDialog.setStyle(0,
									R.style.customDialog);
							rootBaseDialog.setCancelable(true);
							rootBaseDialog.show(fm, "1");
							return;
						}
						// The expired state leads to the same recharge screen as LOGIN_NO_AUTH;
						// only the dialog message differs.
						if (GetAuth.authType == GetAuth.Auth.LOGIN_OVER_AUTH) {
							rootBaseDialog = new RootBaseDialog(
									"宝典会员中心", "会员权限已逾期，是否现在续费？",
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
							rootBaseDialog.setStyle(0,
									R.style.customDialog);
							rootBaseDialog.setCancelable(true);
							rootBaseDialog.show(fm, "1");
							return;
						}
						// Only this state opens KJDT_Container for a gated child.
						if (GetAuth.authType == GetAuth.Auth.LOGIN_AUTH) {
							Intent intent = new Intent(parentContext, KJDT_Container.class);
							intent.putExtra("kjdt_bean", (Serializable) list.get(groupPosition).getChapterList().get(childPosition));
							parentContext.startActivity(intent);
							return;

						}

					}
				});
				break;
		}
		return convertView;
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		// The subject's chapter list is read on each call, so a subject with an empty chapter list
		// shows no children when expanded.
		return  list.get(groupPosition).getChapterList().size();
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
		// Group ids are their positions in the list.
		return groupPosition;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {			 
			 // The group header uses its own layout and holder. It is inflated once per recycled
			 // view and then only rebound with KM_MC.
			 convertView = inflater.inflate(R.layout.global_expand_level2,null);
			 viewholder = new ViewHolder();
			 viewholder.expand_level2_txt = (TextView) convertView.findViewById(R.id.expand_level2_txt);
			 convertView.setTag(viewholder);
		} else {		 			 
			 viewholder = (ViewHolder) convertView.getTag();			 
		}
		viewholder.expand_level2_txt.setText(list.get(groupPosition).getKM_MC());
		return convertView;
	}

	// 每组第一个子项使用普通布局，其余使用会员布局
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// Example: childPosition 0 returns 0, while 1, 2 and so on return 1. Any result must stay
		// within 0 to getChildTypeCount() minus 1.
		if((childPosition)<1){
			return 0;
		}

		return 1;

	}

	@Override
	public int getChildTypeCount() {
		// Two recycle pools matching getChildType's values, so the getTag casts in getChildView
		// receive the holder class they expect.
		return 2;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}	

	/**
	 * Caches the four text views of a type 0 child row.
	 */
	class ViewHolderChild {
		TextView kjdt_bt,kjdt_dec,kjdt_mc,kjdt_ms;
	}

	/**
	 * Caches the type 1 child views. kjdt_vip is toggled by the membership state.
	 */
	class ViewHolderChild1{
		TextView kjdt_bt1,kjdt_dec1,kjdt_mc1,kjdt_ms1,kjdt_vip;
	}
	/**
	 * Caches the single text view of a group header.
	 */
	class ViewHolder {                                                                                                  
		 TextView expand_level2_txt;
	}	
}
