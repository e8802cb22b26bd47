/*
 * Binds a list of BKGL_Bean entries to list rows and opens a detail fragment when a row is tapped.
 * Each row shows a title, body text, author, two counts and an optional cover image. A row is
 * inflated only when the ListView has none to recycle, and its child views are cached in a
 * ViewHolder2 stored as the row's tag, so recycled rows skip the findViewById lookups. A tap
 * builds a BKGL_Content1 for that row's entry and puts it into content_frame through the
 * FragmentManager given to the constructor.
 */
package com.example.jiangyk.lx.bkgl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx.bean.BKGL_Bean;

import java.util.ArrayList;
import java.util.List;

public class BKGL_ordListViewAdapter2 extends BaseAdapter {
    /**
     * The empty list is replaced by the constructor argument, so the adapter reads the caller's
     * list directly, and getCount, getItem and getView all index into that same list.
     */
    private List<BKGL_Bean> list=new ArrayList<BKGL_Bean>();
    private LayoutInflater inflater;
    Context parentContext;
    FragmentHelper fh;
    FragmentManager fm;
    BKGL_Container mActivity;

    public BKGL_ordListViewAdapter2(Context context, FragmentHelper fh, FragmentManager fm, List<BKGL_Bean> bkglList) {
        super();
        parentContext=context;
        inflater=LayoutInflater.from(context);
        this.fh=fh;
        this.fm=fm;
        list=bkglList;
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
        // The row id is the position itself, so an id follows the slot rather than the entry when
        // the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder;
        // A null convertView means there is no recycled row, so a new row is inflated and its
        // views are looked up once and cached in the holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bkgl_list_itemh2, null);
            viewHolder=new ViewHolder2();
            viewHolder.bkgl_comment_name2=(TextView) convertView.findViewById(R.id.bkgl_list_itemh2_bt);
            viewHolder.bkgl_comment_nr2=(TextView) convertView.findViewById(R.id.bkgl_list_itemh2_disc);
            viewHolder.bkgl_contentNum2=(TextView) convertView.findViewById(R.id.bkgl_contentNum2);
            viewHolder.bkgl_dingNum2=(TextView) convertView.findViewById(R.id.bkgl_dingNum2);
            viewHolder.bkgl_author2=(TextView) convertView.findViewById(R.id.bkgl_author2);
            viewHolder.bkgl_comment_imageview2=(ImageView) convertView.findViewById(R.id.bkgl_list_itemh2_img);

            convertView.setTag(viewHolder);
        } else {
            viewHolder =(ViewHolder2) convertView.getTag();
        }

        viewHolder.bkgl_contentNum2.setText(list.get(position).getGL_SAID_COUNT());
        viewHolder.bkgl_dingNum2.setText(list.get(position).getGL_STAR_COUNT());
        viewHolder.bkgl_author2.setText(list.get(position).getGL_AUTHOR());
        viewHolder.bkgl_comment_nr2.setText(list.get(position).getGL_NR());
        viewHolder.bkgl_comment_name2.setText(list.get(position).getGL_BT());

        // A cover loads only when its string is non-null and non-empty. Otherwise any pending
        // Glide request is cleared and the drawable removed, so a recycled row neither shows the
        // previous entry's image nor gets it later from a load that was still running.
        if(list.get(position).getGL_cover()!=null &&!list.get(position).getGL_cover().equals("")){
            //设置封面图片
            Glide.with(parentContext)
                    .load(list.get(position).getGL_cover())
                    .into(viewHolder.bkgl_comment_imageview2);
        } else {
            Glide.with(parentContext).clear(viewHolder.bkgl_comment_imageview2);
            viewHolder.bkgl_comment_imageview2.setImageDrawable(null);
        }

        // A new listener is attached on every bind, and it captures the final position, so a
        // recycled row always opens the entry it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    fh=new FragmentHelper((BKGL_Container)mActivity);
                    BKGL_Content1 bc1 = new BKGL_Content1(fh, list.get(position));
                    fh.replace(R.id.content_frame, bc1, fm);
            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views so that rebinding a recycled row only sets text and images.
     */
    class ViewHolder2{
        TextView bkgl_comment_name2;
        TextView bkgl_comment_nr2;
        TextView bkgl_contentNum2;
        TextView bkgl_dingNum2;
        TextView bkgl_author2;
        ImageView bkgl_comment_imageview2;
    }
}
