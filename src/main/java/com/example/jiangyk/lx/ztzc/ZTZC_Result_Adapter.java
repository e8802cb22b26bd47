/*
 * Supplies the result grid: it shows topicCount numbered cells and colours each by comparing the
 * topic's chosen option with its right option id.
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

public class ZTZC_Result_Adapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    List<TopicBean> list;
    int topicCount;
    Context ctx;
    public ZTZC_Result_Adapter(List<TopicBean> list, int count, Context ctx) {
        this.ctx = ctx;
        this.list = list;
        layoutInflater = LayoutInflater.from(ctx);
        this.topicCount = count;
    }

    @Override
    public int getCount() {
        // topicCount, not list size, sets the number of cells; getItem returns null past the end
        // of list.
        return topicCount;
    }

    @Override
    public Object getItem(int position) {
        try{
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
        ViewHolder viewHolder;
        if (convertView == null){
            // Reuses the answer-sheet cell layout and the holder pattern of ZTZC_Datika_Adapter.
            convertView = layoutInflater.inflate(R.layout.ztzc_datika_item,null);
            viewHolder = new ViewHolder();
            viewHolder.btn = (TextView) convertView.findViewById(R.id.datikabtn);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set before the try, so every cell keeps its 1-based number even when colouring fails.
        viewHolder.btn.setText(""+(position+1));
        try {
            if(!list.get(position).getChooseOption().equals("")){
                // A chosen option equal to TM_RIGHT_XXID gives datika_right, any other non-empty
                // one gives red, and an empty one gives ededed; e.g. chosen "B" with right "B" is
                // datika_right.
                if(list.get(position).getChooseOption().equals(list.get(position).getTM_RIGHT_XXID())){
                    viewHolder.btn.setBackgroundColor(ctx.getResources().getColor(R.color.datika_right));
                }else {
                    viewHolder.btn.setBackgroundColor(Color.RED);
                }
            }else {
                viewHolder.btn.setBackgroundColor(ctx.getResources().getColor(R.color.ededed));
            }

        }catch (Exception e){
            // A position past list or a null chooseOption lands here and is shown as unanswered.
            viewHolder.btn.setBackgroundColor(ctx.getResources().getColor(R.color.ededed));
        }

        return convertView;
    }

    class ViewHolder{
        TextView btn;
    }
}
