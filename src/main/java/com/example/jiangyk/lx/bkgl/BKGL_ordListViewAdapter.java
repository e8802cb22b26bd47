/*
 * Lists BKGL_Bean entries using one row layout: title, description, three counters, author and
 * cover image, with the looked-up views cached in a holder on the view's tag. Tapping a row builds
 * a FragmentHelper around mActivity and replaces the content_frame container with a BKGL_Content2
 * fragment for that entry, using the FragmentManager given to the constructor.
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

public class BKGL_ordListViewAdapter extends BaseAdapter {

    // 填充数据的list
    private List<BKGL_Bean> list=new ArrayList<>();
    // 上下文
    Context parentContext;
    private LayoutInflater inflater;
    FragmentHelper fh;
    FragmentManager fm;
    BKGL_Container mActivity;
    /**
     * Keeps the caller's list reference, so the adapter sees later changes to that list.
     */
    public BKGL_ordListViewAdapter(Context Context, FragmentHelper fh, FragmentManager fm, List<BKGL_Bean> list) {
        super();
        this.parentContext = Context;
        inflater = LayoutInflater.from(this.parentContext);
        this.fh = fh;
        this.fm = fm;
        this.list=list;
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
        // The id is the position, so it changes if entries move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 localViewHolder2=null;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.bkgl_list_itemh2, null);
            localViewHolder2 = new ViewHolder2();
            localViewHolder2.bkgl_comment_name2 = (TextView) convertView.findViewById(R.id.bkgl_list_itemh2_bt);
            localViewHolder2.bkgl_comment_nr2 = (TextView) convertView.findViewById(R.id.bkgl_list_itemh2_disc);
            localViewHolder2.bkgl_contentNum2 = (TextView) convertView.findViewById(R.id.bkgl_contentNum2);
            localViewHolder2.bkgl_clickNum2 = (TextView) convertView.findViewById(R.id.bkgl_clickNumh2);
            localViewHolder2.bkgl_dingNum2 = (TextView) convertView.findViewById(R.id.bkgl_dingNum2);
            localViewHolder2.bkgl_author2 = (TextView) convertView.findViewById(R.id.bkgl_author2);
            localViewHolder2.bkgl_comment_imageview2 = (ImageView) convertView.findViewById(R.id.bkgl_list_itemh2_img);
            convertView.setTag(localViewHolder2);

        } else {
            localViewHolder2 = (ViewHolder2) convertView.getTag();
        }

        // Every field is re-set on each bind, because a recycled row still shows the previous
        // entry's values.
        localViewHolder2.bkgl_contentNum2.setText(list.get(position).getGL_SAID_COUNT());
        localViewHolder2.bkgl_clickNum2.setText(list.get(position).getGL_READ_COUNT());
        localViewHolder2.bkgl_dingNum2.setText(list.get(position).getGL_STAR_COUNT());
        localViewHolder2.bkgl_author2.setText(list.get(position).getGL_AUTHOR());
        localViewHolder2.bkgl_comment_nr2.setText(list.get(position).getGL_NR());
        localViewHolder2.bkgl_comment_name2.setText(list.get(position).getGL_BT());
        // No load is started when the cover is null or empty; any pending load is cleared and the
        // image view is emptied instead.
        if(list.get(position).getGL_cover()!=null&&!list.get(position).getGL_cover().equals("")){
            // Calling into() on a recycled ImageView cancels any earlier request for that view
            // before starting this one.
            Glide.with(parentContext)
                    .load(list.get(position).getGL_cover())
                    .into(localViewHolder2.bkgl_comment_imageview2);
        } else {
            Glide.with(parentContext).clear(localViewHolder2.bkgl_comment_imageview2);
            localViewHolder2.bkgl_comment_imageview2.setImageDrawable(null);
        }

        // A new listener is attached on every bind, replacing the one left by the row's previous
        // position, so a tap always opens the entry now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fh field is replaced with a new helper on each tap.
                fh = new FragmentHelper(mActivity);
                // The entry is read from the list at tap time, so it reflects the list's contents
                // then, not at bind time.
                fh.replace(R.id.content_frame, new BKGL_Content2(fh, list.get(position)), fm);
            }
        });

        return convertView;
    }

    class ViewHolder2 {
        ImageView bkgl_comment_imageview2;
        TextView bkgl_comment_name2;
        TextView bkgl_comment_nr2;
        TextView bkgl_contentNum2;
        TextView bkgl_clickNum2;
        TextView bkgl_dingNum2;
        TextView bkgl_author2;
    }
}
