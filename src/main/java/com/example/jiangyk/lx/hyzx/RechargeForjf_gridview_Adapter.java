/*
 * GridView adapter for the payment screen, showing each recharge option's price and point count in
 * a rechargeforjf_item cell and reusing cells through a holder stored as the view tag.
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

import java.util.List;

public class RechargeForjf_gridview_Adapter extends BaseAdapter {
    Context ctx;
    List<RechargeBean> list;
    LayoutInflater layoutInflater;
    /**
     * The item count reported to the grid comes from the caller, not from the list; the payment
     * screen passes list.size().
     */
    int count;


    public RechargeForjf_gridview_Adapter(List<RechargeBean> type, Context ctx, int count) {
        this.ctx = ctx;
        list = type;
        layoutInflater = LayoutInflater.from(ctx);
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position returns null instead of throwing.
        try {
            return list.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // New cells are inflated once and tagged with their holder; recycled cells reuse that
        // holder to skip further view lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.rechargeforjf_item, null);
            viewHolder = new ViewHolder();
            viewHolder.jfCount = (TextView) convertView.findViewById(R.id.recharge_jfCount);
            viewHolder.jfPrice = (TextView) convertView.findViewById(R.id.rechargeForjf_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.jfPrice.setText(list.get(position).getPrice());
        viewHolder.jfCount.setText(list.get(position).getGiveIntegral());
        return convertView;
    }

    class ViewHolder {
        TextView jfCount,jfPrice;

    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable if the list changes.
        return position;
    }


}
