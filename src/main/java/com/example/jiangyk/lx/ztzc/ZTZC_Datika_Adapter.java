/*
 * Supplies the answer-sheet grid: it shows count numbered cells and colours each by whether its
 * topic has a chosen option.
 */
package com.example.jiangyk.lx.ztzc;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.TopicBean;

import java.util.List;

public class ZTZC_Datika_Adapter extends BaseAdapter {
    Context ctx;
    LayoutInflater layoutInflater;
    List<TopicBean> list;
   int count;
    public ZTZC_Datika_Adapter(List<TopicBean> list, Context ctx, int count) {
        this.ctx = ctx;
        this.list = list;
        layoutInflater = LayoutInflater.from(ctx);
        this.count = count;
    }

    @Override
    public int getCount() {
        // count, not list size, sets the number of cells, so positions can run past list; getItem
        // returns null for those.
        return count;
    }

    @Override
    public Object getItem(int position) {
        try {
            return list.get(position);
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder  viewHolder;
        // Inflated cells keep their TextView in a ViewHolder tag, so recycled cells skip
        // findViewById.
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.ztzc_datika_item,null);
            viewHolder = new ViewHolder();
            viewHolder.btn = (TextView) convertView.findViewById(R.id.datikabtn);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            // Labels are 1-based: position 0 shows 1.
            viewHolder.btn.setText(""+(position+1));
            // An empty chooseOption is treated as unanswered and gets ededed; any other value gets
            // datika_right, without checking whether it is correct.
            if(!list.get(position).getChooseOption().equals("")){
                viewHolder.btn.setBackgroundColor(ctx.getResources().getColor(R.color.datika_right));
            }else {
                viewHolder.btn.setBackgroundColor(ctx.getResources().getColor(R.color.ededed));
            }

        }catch (Exception e){
            // Reached when position is past list or chooseOption is null, so such cells still show
            // their number, on gray.
            viewHolder.btn.setText("" + (position+1));
            viewHolder.btn.setBackgroundColor(Color.GRAY);
        }
        return convertView;
    }

    class ViewHolder{
        TextView btn;
    }
}
