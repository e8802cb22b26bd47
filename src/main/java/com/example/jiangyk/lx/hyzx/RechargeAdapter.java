/*
 * Binds a list of RechargeBean plans to a ListView with two row layouts: the last row uses the
 * "permanent member" layout with a fixed label, and every other row shows its month count.
 * Declaring two view types lets ListView recycle a row only into a row of the same type, so the
 * ViewHolder read back from the tag always belongs to the matching layout.
 */
package com.example.jiangyk.lx.hyzx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.RechargeBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class RechargeAdapter extends BaseAdapter {
	
	private List<RechargeBean> rechargeList;
	private LayoutInflater inflater;
	
	/**
	 * There are two view types, 0 for monthly rows and 1 for the last row. Each returned type must
	 * lie below ViewTypeCount.
	 */
	private final int ViewTypeCount = 2,ViewType_month = 0,ViewType_no = 1;
	/**
	 * Rewritten at the start of every getView call and only read within that call.
	 */
	private int currentType;
	
	public RechargeAdapter(List<RechargeBean> rechargeList,WeakReference<Context> ctx) {
		super();
		this.rechargeList = rechargeList;
		// The inflater is built once here from the context the weak reference holds at this
		// moment.
		inflater = LayoutInflater.from(ctx.get());
	}
	@Override
	public int getItemViewType(int position) {
		// 最后一项为永久会员
		if (position == rechargeList.size()-1) {
			return ViewType_no;
		}else {
			return ViewType_month;
		}
	}
	@Override
	public int getCount() {
		return rechargeList.size();
	}

	@Override
	public Object getItem(int position) {
		return rechargeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position.
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return ViewTypeCount;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		currentType = getItemViewType(position);
		if (currentType == ViewType_month) {
			final ViewHolder holder;
			if (convertView==null) {
				holder = new ViewHolder();
				// Inflated with a null parent, so the row is not attached here; ListView adds it.
				convertView = inflater.inflate(R.layout.recharge_item, null);
				holder.recharge_monthCount = (TextView)convertView.findViewById(R.id.recharge_monthCount);
				holder.recharge_jifen = (TextView)convertView.findViewById(R.id.recharge_jifen);
				holder.recharge_price = (TextView)convertView.findViewById(R.id.recharge_price);
				
				convertView.setTag(holder);
			}else {
				// Safe to cast because a recycled view always comes from a row of the same type.
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.recharge_monthCount.setText(rechargeList.get(position).getMonthCount());
			holder.recharge_jifen.setText(rechargeList.get(position).getGiveIntegral());
			holder.recharge_price.setText(rechargeList.get(position).getPrice());
		}
		else{
			final ViewHolder holder;
			if (convertView==null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.recharge_notime_item, null);
				holder.recharge_monthCount = (TextView)convertView.findViewById(R.id.recharge_no_time_monthCount);
				holder.recharge_jifen = (TextView)convertView.findViewById(R.id.recharge_no_time_jifen);
				holder.recharge_price = (TextView)convertView.findViewById(R.id.recharge_no_time_price);
				
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The permanent row shows a fixed label instead of the bean's month count.
			holder.recharge_monthCount.setText("永久会员");
			holder.recharge_jifen.setText(rechargeList.get(position).getGiveIntegral());
			holder.recharge_price.setText(rechargeList.get(position).getPrice());
		}
        return convertView;
	}
	
	/**
	 * Caches the three TextViews of a row. Both layouts map their own ids onto these same fields.
	 */
	class ViewHolder {
		TextView recharge_monthCount,recharge_jifen,recharge_price;
	}


}
