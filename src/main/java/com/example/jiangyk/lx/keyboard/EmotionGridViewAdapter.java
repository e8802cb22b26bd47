/*
 * Supplies the cells of one emoji grid page: one cell for each name in the list plus a final
 * delete cell. Each emoji cell shows the drawable that EmotionUtils maps its name to within the
 * given emotion_map_type. GlobalOnItemClickManagerUtils relies on the same last-position rule to
 * tell a delete click from an emoji click.
 */
package com.example.jiangyk.lx.keyboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.jiangyk.lx.R;

import java.util.List;

/**
 * 一页表情的图标，最后一格是删除键
 */
public class EmotionGridViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> emotionNames;
    private final int itemWidth;
    private final int emotion_map_type;

    public EmotionGridViewAdapter(Context context, List<String> emotionNames, int itemWidth, int emotion_map_type) {
        this.context = context;
        this.emotionNames = emotionNames;
        this.itemWidth = itemWidth;
        this.emotion_map_type = emotion_map_type;
    }

    @Override
    public int getCount() {
        // 表情 + 删除键
        return emotionNames.size() + 1;
    }

    @Override
    public String getItem(int position) {
        // The extra last position has no name, so it returns null; callers must check for the
        // delete cell before using the item.
        return position < emotionNames.size() ? emotionNames.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new square ImageView is created for every call and convertView is not reused, so each
        // cell is itemWidth by itemWidth pixels.
        ImageView iv = new ImageView(context);
        iv.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
        // The last position is always the delete key; with 20 names, position 20 shows the delete
        // icon.
        if (position == getCount() - 1) {
            iv.setImageResource(R.drawable.compose_emotion_delete);
        } else {
            iv.setImageResource(EmotionUtils.getImgByName(emotion_map_type, emotionNames.get(position)));
        }
        return iv;
    }
}
