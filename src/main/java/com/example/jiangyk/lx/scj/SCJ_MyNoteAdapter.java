/*
 * Turns a list of FXBJ_Minutia into rows of the scj_mystrategy_item layout, each showing only the
 * item's XJ_MC text. The list is held by reference, not copied, and views are recycled through a
 * ViewHolder stored in each row's tag.
 */
package com.example.jiangyk.lx.scj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.FXBJ_Minutia;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * @description: 个人中心-分析笔记list适配
 */
public class SCJ_MyNoteAdapter extends BaseAdapter{
    private LayoutInflater inflater ;
    private List<FXBJ_Minutia> fxbjList ;

    public SCJ_MyNoteAdapter(WeakReference<Context> context, List<FXBJ_Minutia> fxbjList){
        // The weak reference is read only here, and just the inflater made from it is kept.
        inflater = LayoutInflater.from(context.get()) ;
        this.fxbjList = fxbjList ;
    }

    @Override
    public int getCount() {
        return fxbjList.size();
    }

    @Override
    public Object getItem(int position) {
        return fxbjList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id belongs to the row slot rather than to the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        // A new row looks up its TextView once and caches it in the tag; a recycled row takes it
        // from the tag instead of searching again.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.scj_mystrategy_item, null);
            viewHolder = new ViewHolder() ;
            viewHolder.mystrategy_bt = (TextView) convertView.findViewById(R.id.scj_mystrategy_bt);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag() ;
        }

        viewHolder.mystrategy_bt.setText(fxbjList.get(position).getXJ_MC());

        return convertView;
    }

    class ViewHolder{
        TextView mystrategy_bt ;
    }
}
