/*
 * Feeds a ListView from a list of KJJT_Bean items. Each row shows a title, a description, an
 * author, a comment count and an optional picture loaded with Glide. Row views are reused through
 * a ViewHolder kept in the view's tag. Tapping a row opens KJJT_Vedio with that row's bean passed
 * as the "kjjt_bean" extra.
 */
package com.example.jiangyk.lx.hyzx;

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

import com.bumptech.glide.Glide;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.KJJT_Bean;
import com.example.jiangyk.lx.kjjt.KJJT_Vedio;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JtAuthListViewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The constructor replaces this empty list with the caller's list itself, without copying it,
     * so changes the caller makes show up in the adapter. A null argument would fail at getCount.
     */
    private List<KJJT_Bean> list = new ArrayList<>();
    private Context parentContext;

    public JtAuthListViewAdapter(Context context, List<KJJT_Bean> list) {
        this.parentContext = context;
        this.inflater = LayoutInflater.from(parentContext);
        this.list = list;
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
        // The row id is simply the position, so ids are not stable if the list is reordered.
        return position;
    }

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
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates and looks up the child views only when there is no recycled row to reuse;
        // otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sjjt_list_item, null);
            holder = new ViewHolder();
            holder.kjjt_bt = (TextView) convertView.findViewById(R.id.kjjt_bt);
            holder.kjjt_btms = (TextView) convertView.findViewById(R.id.kjjt_btms);
			holder.kjjt_auther = (TextView) convertView.findViewById(R.id.kjjt_author);
			holder.kjjt_pl = (TextView) convertView.findViewById(R.id.kjjt_pl);
			// The kjjt_fx field is bound to the view with id kjjt_ding.
			holder.kjjt_fx = (TextView) convertView.findViewById(R.id.kjjt_ding);
			holder.kjjt_bttp = (ImageView) convertView.findViewById(R.id.kjjt_bttp);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // set on every bind so a recycled row opens its current item
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(parentContext, KJJT_Vedio.class);
                // The cast requires KJJT_Bean to be Serializable, or the tap throws
                // ClassCastException. The position used is the one captured at this bind.
                intent.putExtra("kjjt_bean", (Serializable) list.get(position));
                parentContext.startActivity(intent);
            }
        });

        holder.kjjt_bt.setText(list.get(position).getJT_BT());
        holder.kjjt_btms.setText(list.get(position).getJT_BTMS());
        holder.kjjt_auther.setText(list.get(position).getJT_AUTHOR());
        holder.kjjt_pl.setText(list.get(position).getJT_SAID_COUNT());

        // A null or empty picture URL skips Glide entirely.
        if(list.get(position).getJT_BTTP()!=null&&!list.get(position).getJT_BTTP().equals("")){
            // 使用Glide加载图片
            Glide.with(parentContext).load(list.get(position).getJT_BTTP()).into(holder.kjjt_bttp);
        } else {
            // Clears the picture so a recycled row does not keep the image of the item it showed
            // before.
            holder.kjjt_bttp.setImageDrawable(null);
        }
        return convertView;
    }

}
