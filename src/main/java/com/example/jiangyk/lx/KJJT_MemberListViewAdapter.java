/*
 * Binds a list of KJJT_Bean items to recycled list rows and opens a detail screen when a row is
 * tapped. getView inflates a row only when no recycled view is given, caches its child views in a
 * ViewHolder stored as the view's tag, and on every bind writes the current position into that
 * holder before filling the texts and the image. The click listener is attached only at inflation
 * and reads the position back from the tag at click time, so a reused row opens the item it
 * currently shows. Whether a row opens KJJT_Main or KJJT_Vedio is fixed by the item's JT_TYPE when
 * the row is first inflated.
 */
package com.example.jiangyk.lx;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx.bean.KJJT_Bean;
import com.example.jiangyk.lx.kjjt.KJJT_Main;
import com.example.jiangyk.lx.kjjt.KJJT_Vedio;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KJJT_MemberListViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Replaced in the constructor by the caller's list object, so the rows read that same list and
	 * show later changes once the adapter is notified of them.
	 */
	private List<KJJT_Bean> list = new ArrayList<KJJT_Bean>();
	FragmentManager fm;
	FragmentHelper fh;
	private Context parentContext;

	public KJJT_MemberListViewAdapter(Context context, FragmentHelper fh, FragmentManager fm, List<KJJT_Bean> list) {
		this.parentContext = context;
		inflater = LayoutInflater.from(context);
		this.fh = fh;
		this.fm = fm;
		this.list = list;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The type also picks the recycling bucket, so JT_TYPE must be 0, 1 or 2 to stay below
		// getViewTypeCount. A row is only reused for an item of the same type, which keeps its
		// click target matching the item.
		return this.list.get(position).getJT_TYPE();
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;

		int type = getItemViewType(position);

		if (convertView == null) {
			// Type 2 rows open KJJT_Main and every other type opens KJJT_Vedio. Both branches use
			// the same layout and the same holder fields.
			if (type == 2) {
				convertView = inflater.inflate(R.layout.sjjt_list_item, null);
				vh = new ViewHolder();
				vh.kjjt_bt = (TextView) convertView.findViewById(R.id.kjjt_bt);
				vh.kjjt_btms = (TextView) convertView.findViewById(R.id.kjjt_btms);
				vh.kjjt_auther = (TextView) convertView.findViewById(R.id.kjjt_author);
				vh.kjjt_pl = (TextView) convertView.findViewById(R.id.kjjt_pl);
				vh.kjjt_fx = (TextView) convertView.findViewById(R.id.kjjt_ding);
				vh.kjjt_bttp = (ImageView) convertView.findViewById(R.id.kjjt_bttp);
				vh.kjjt_play = (ImageButton) convertView.findViewById(R.id.kjjt_play);
				vh.kjjt_logo = (Button) convertView.findViewById(R.id.kjjt_logo);

				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						Intent intent = new Intent(parentContext, KJJT_Main.class);
						// The position comes from the tag, not from the captured parameter,
						// because this view may since have been rebound to another item.
						intent.putExtra("kjjt_bean", (Serializable) list.get(((ViewHolder) v.getTag()).position));
						parentContext.startActivity(intent);
					}
				});
				convertView.setTag(vh);
			} else {
				convertView = inflater.inflate(R.layout.sjjt_list_item, null);
				vh = new ViewHolder();
				vh.kjjt_bt = (TextView) convertView.findViewById(R.id.kjjt_bt);
				vh.kjjt_btms = (TextView) convertView.findViewById(R.id.kjjt_btms);
				vh.kjjt_auther = (TextView) convertView.findViewById(R.id.kjjt_author);
				vh.kjjt_pl = (TextView) convertView.findViewById(R.id.kjjt_pl);
				vh.kjjt_fx = (TextView) convertView.findViewById(R.id.kjjt_ding);
				vh.kjjt_bttp = (ImageView) convertView.findViewById(R.id.kjjt_bttp);
				vh.kjjt_play = (ImageButton) convertView.findViewById(R.id.kjjt_play);
				vh.kjjt_logo = (Button) convertView.findViewById(R.id.kjjt_logo);
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						Intent intent = new Intent(parentContext, KJJT_Vedio.class);
						intent.putExtra("kjjt_bean", (Serializable) list.get(((ViewHolder) v.getTag()).position));
						parentContext.startActivity(intent);
					}
				});
				convertView.setTag(vh);
			}
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// This must be set on every bind, including reused rows, since the click listeners look it
		// up.
		vh.position = position;
		vh.kjjt_bt.setText(list.get(position).getJT_BT());
		vh.kjjt_btms.setText(list.get(position).getJT_BTMS());
		vh.kjjt_auther.setText(list.get(position).getJT_AUTHOR());
		vh.kjjt_pl.setText(list.get(position).getJT_AUTHOR());
		// A load starts only for a non-null, non-empty URL. Otherwise any earlier load on the
		// image view is cleared.
		if (list.get(position).getJT_BTTP() != null && !list.get(position).getJT_BTTP().equals("")) {

			Glide.with(this.parentContext).load(list.get(position).getJT_BTTP()).into(vh.kjjt_bttp);
		} else {
			Glide.with(this.parentContext).clear(vh.kjjt_bttp);
		}

		return convertView;
	}

	/**
	 * Caches one row's child views so findViewById runs only at inflation. position tracks the
	 * item currently bound.
	 */
	class ViewHolder {
		TextView kjjt_bt;
		TextView kjjt_btms;
		TextView kjjt_auther;
		TextView kjjt_authert;
		TextView kjjt_pl;
		TextView kjjt_plt;
		TextView kjjt_fx;
		ImageView kjjt_bttp;
		Button kjjt_logo;
		ImageButton kjjt_play;
		int position;

	}
}
