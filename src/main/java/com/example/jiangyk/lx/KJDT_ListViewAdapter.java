/*
 * Adapts a list of KJDT_Bean items for a ListView and shows each item with one of two row layouts,
 * chosen from the item's DT_ID. getItemViewType picks the layout. getViewTypeCount tells the list
 * to keep two pools of recycled rows. getView inflates or reuses a row, fills its four text views
 * with DT_MC and DT_MS, and attaches a click handler. Type 0 rows open KJDT_Container with the
 * bean directly. Type 1 rows first read the static GetAuth.authType, then either open the same
 * screen or show a RootBaseDialog through fm that leads to login or recharge.
 */
package com.example.jiangyk.lx;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseDialog;
import com.example.jiangyk.lx.bean.KJDT_Bean;
import com.example.jiangyk.lx.hyzx.Login;
import com.example.jiangyk.lx.hyzx.Recharge_JFBD;
import com.example.jiangyk.lx.kjdt.KJDT_Container;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KJDT_ListViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context parentContext;
	FragmentManager fm;
	FragmentHelper fh;
	/**
	 * The empty list is replaced by the constructor argument, so every call reads the caller's own
	 * list and not a copy made here.
	 */
	private List<KJDT_Bean> list=new ArrayList<KJDT_Bean>();
	/**
	 * Kept in a field rather than a local because the dialog's own button listeners are created
	 * inside the same constructor call and need a reference to dismiss it. Each click that opens a
	 * dialog overwrites it.
	 */
	RootBaseDialog rootBaseDialog;


	public KJDT_ListViewAdapter(Context parentContext, FragmentHelper fh, FragmentManager fm, List<KJDT_Bean> list){
		this.parentContext=parentContext;
		this.inflater=LayoutInflater.from(parentContext);
		this.fh=fh;
		this.fm=fm;
		this.list=list;
	}

	/**
	 * 根据DT_ID返回视图类型：1、2为普通布局(0)，其余为会员布局(1)
	 * @param position  Adapter中对应于索引的索引值
	 * @return int 对应于索引的视图类型
	 */
	@Override
	public int getItemViewType(int position) {
		// DT_ID is parsed as an integer, so a non-numeric id throws NumberFormatException here.
		// Example: DT_ID "2" gives 0, while "3" or "9" give 1.
		int topic_id=Integer.valueOf(list.get(position).getDT_ID());
		if(topic_id==1){
			return 0;
		}else if(topic_id==2){
			return 0;
		}else if(topic_id==3){
			return 1;
		}else{
			return  1;
		}

	}

	/**
	 * 描述：指定使用的视图总数，如果我们想要使用不同的View的话，需要重写此方法
	 */
	@Override
	public int getViewTypeCount() {
		// This must cover both values returned by getItemViewType (0 and 1), so that a row is
		// recycled only into a position of the same type. That is what keeps the holder casts in
		// getView valid.
		return 2;
	}


	@Override
	public int getCount() {
		return list.size();
	} 


	@Override
	public Object getItem(int position) {
		return list.get(position);
	}


	@Override
	public long getItemId(int position) {
		// The position itself serves as the row id.
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		ViewHolder1 viewHolder1 = null;
		// The type selects both the layout and the holder class. A non-null convertView handed in
		// for this position was built for the same type.
		int type = getItemViewType(position);

		switch (type) {
			case 0:
				if (convertView == null) {
					// The row is inflated without a parent, so layout params declared on the XML
					// root are not applied.
					convertView = inflater.inflate(R.layout.global_dtlistexpand_level1, null);
					viewHolder = new ViewHolder();
					viewHolder.kjdt_bt = (TextView) convertView.findViewById(R.id.dtlistexpand_level1_mc);
					viewHolder.kjdt_dec = (TextView) convertView.findViewById(R.id.dtlistexpand_level1_txt);
					viewHolder.kjdt_mc=(TextView) convertView.findViewById(R.id.dt_list_mc);
					viewHolder.kjdt_ms=(TextView) convertView.findViewById(R.id.dt_list_ms);
					// The holder is stored in the tag so that reused rows skip the findViewById
					// lookups.
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				// Both the header pair and the list pair of text views receive the same DT_MC and
				// DT_MS values.
				viewHolder.kjdt_bt.setText(list.get(position).getDT_MC());
				viewHolder.kjdt_dec.setText(list.get(position).getDT_MS());
				viewHolder.kjdt_mc.setText(list.get(position).getDT_MC());
				viewHolder.kjdt_ms.setText(list.get(position).getDT_MS());
				// A new listener is set on every bind because a recycled row may have shown
				// another position. The listener captures the final position.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(parentContext, KJDT_Container.class);
						intent.putExtra("kjdt_bean", (Serializable) list.get(position));
						parentContext.startActivity(intent);
					}
				});
				break;
			case 1:
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.global_dtlist_level1tt, null);
					viewHolder1 = new ViewHolder1();
					viewHolder1.kjdt_bt1=(TextView) convertView.findViewById(R.id.dtlistexpand_level1_mc1);
					viewHolder1.kjdt_dec1=(TextView) convertView.findViewById(R.id.dtlistexpand_level1_txt1);
					viewHolder1.kjdt_mc1=(TextView) convertView.findViewById(R.id.dt_list_mc1);
					viewHolder1.kjdt_ms1=(TextView) convertView.findViewById(R.id.dt_list_ms1);
					viewHolder1.kjdt_vip=(TextView)convertView.findViewById(R.id.dtlistexpand_level1_txtt);
					convertView.setTag(viewHolder1);
				} else {
					viewHolder1 = (ViewHolder1) convertView.getTag();
				}
				viewHolder1.kjdt_bt1.setText(list.get(position).getDT_MC());
				viewHolder1.kjdt_dec1.setText(list.get(position).getDT_MS());
				viewHolder1.kjdt_mc1.setText(list.get(position).getDT_MC());
				viewHolder1.kjdt_ms1.setText(list.get(position).getDT_MS());
				// Visibility is set in both branches because a recycled row may carry the other
				// state. It reflects authType at bind time and changes only when the row is bound
				// again.
				if (GetAuth.authType == GetAuth.Auth.LOGIN_AUTH) {
					viewHolder1.kjdt_vip.setVisibility(View.GONE);
				} else {
					viewHolder1.kjdt_vip.setVisibility(View.VISIBLE);
				}

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// authType is read when the row is clicked, not when it was bound. Each
						// non-member state shows a cancelable dialog in fm under tag "1" and
						// returns. If authType matches none of the four checked values, the click
						// does nothing.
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
											// The recharge screen receives the profession name and
											// id from MyApplication's static fields as they stand
											// at click time.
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
						// An expired membership takes the same recharge path as LOGIN_NO_AUTH;
						// only the message differs.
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
						// Only this state reaches KJDT_Container, the same screen that type 0 rows
						// open without any check.
						if (GetAuth.authType == GetAuth.Auth.LOGIN_AUTH) {
							Intent intent = new Intent(parentContext, KJDT_Container.class);
							intent.putExtra("kjdt_bean", (Serializable) list.get(position));
							parentContext.startActivity(intent);
							return;

						}

					}
				});
				break;
		}
		return convertView;
	}


	/**
	 * Caches the four text views of a type 0 row.
	 */
	class ViewHolder {
		TextView kjdt_bt,kjdt_dec,kjdt_mc,kjdt_ms;
	}

	/**
	 * Caches the views of a type 1 row. kjdt_vip is the extra view toggled by the membership
	 * state.
	 */
	class ViewHolder1{
		TextView kjdt_bt1,kjdt_dec1,kjdt_mc1,kjdt_ms1,kjdt_vip;
	}



}
