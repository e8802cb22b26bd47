/*
 * Lists favourite exercise groups, one row per group, showing only the group's name. The caller's
 * list is kept by reference, so the adapter reads whatever it holds at bind time. getView reuses
 * recycled rows through a ViewHolder stored as the view's tag.
 */
package com.example.jiangyk.lx.scj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.SCJ_TopicGroupBean;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * @description: 收藏夹-我的习题 题目组list适配（一行一个题目组名称）
 */
public class SCJ_MyTopicGroupAdapter extends BaseAdapter{
    private LayoutInflater inflater ;
    private List<SCJ_TopicGroupBean> groupList ;

    /**
     * The context is dereferenced only here, so it must still be alive when the adapter is built;
     * after that, only the inflater is kept.
     */
    public SCJ_MyTopicGroupAdapter(WeakReference<Context> context, List<SCJ_TopicGroupBean> groupList){
        inflater = LayoutInflater.from(context.get()) ;
        this.groupList = groupList ;
    }

    @Override
    public int getCount() {
        return groupList.size();
    }

    @Override
    public Object getItem(int position) {
        return groupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        // A row is inflated only when no recycled view is offered; the holder saves repeated
        // findViewById calls on reuse.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.scj_mystrategy_item, null);
            viewHolder = new ViewHolder() ;
            viewHolder.mytopic_bt = (TextView) convertView.findViewById(R.id.scj_mystrategy_bt);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag() ;
        }

        // The text is set on every bind, because a recycled row still shows the previous group's
        // name.
        viewHolder.mytopic_bt.setText(groupList.get(position).getGroupName());

        return convertView;
    }

    class ViewHolder{
        TextView mytopic_bt ;
    }
}
