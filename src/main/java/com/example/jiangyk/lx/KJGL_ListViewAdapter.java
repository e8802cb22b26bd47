/*
 * A ListView adapter that shows BKGL_Bean rows in one of two layouts, chosen by each bean's
 * GL_TYPE. getViewTypeCount and getItemViewType together make ListView hand getView only recycled
 * rows of the matching layout, so each switch branch can cast the row's tag to its own holder
 * class. Each bind fills in the counts, author, description and title, then clears the row's image
 * and loads the cover through Glide if there is one. Clicking a row first fires submitGLREAD for
 * that post, then starts BKGL_Container with the bean as a serializable extra.
 */
package com.example.jiangyk.lx;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.bean.BKGL_Bean;
import com.example.jiangyk.lx.bkgl.BKGL_Container;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KJGL_ListViewAdapter extends BaseAdapter {


    private List<BKGL_Bean> list = new ArrayList<BKGL_Bean>();
    private Context parentContext;
    private LayoutInflater inflater;
    FragmentHelper fh;
    FragmentManager fm;


    /**
     * The list is kept by reference, so rows reflect whatever the caller's list holds when the
     * ListView next asks for them.
     */
    public KJGL_ListViewAdapter(Context context, FragmentHelper fh, FragmentManager fm, List<BKGL_Bean> list) {
        this.parentContext = context;
        inflater = LayoutInflater.from(parentContext);
        this.fh = fh;
        this.fm = fm;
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
        // The id is the position, so it is stable only as long as the list order does not change.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one recycle pool per view type, so a row inflated for type 0 is never
        // passed back as convertView for a type 1 position.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // GL_TYPE must be 0 or 1. ListView requires item types below getViewTypeCount(), and any
        // other value matches no case in getView, which would then return convertView without
        // binding it.
        return list.get(position).getGL_TYPE();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For example, a bean with GL_TYPE 1 takes case 1 and uses the bkgl_list_itemh1 layout
        // with ViewHolder1.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                ViewHolder holder = null;
                // The layout is inflated and its child views looked up only when no recycled row
                // is given. Afterwards the holder in the tag saves a findViewById per field on
                // every bind.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.bkgl_list_itemh, null);
                    holder = new ViewHolder();
                    holder.bkgl_comment_name = (TextView) convertView.findViewById(R.id.bkgl_list_itemh_bt);
                    holder.bkgl_comment_nr = (TextView) convertView.findViewById(R.id.bkgl_list_itemh_disc);
                    holder.bkgl_contentNum = (TextView) convertView.findViewById(R.id.bkgl_contentNumh);
                    holder.bkgl_clickNum = (TextView) convertView.findViewById(R.id.bkgl_clickNumh);
                    holder.bkgl_dingNum = (TextView) convertView.findViewById(R.id.bkgl_dingNumh);
                    holder.bkgl_author = (TextView) convertView.findViewById(R.id.bkgl_authorh);
                    holder.bkgl_comment_imageview = (ImageView) convertView.findViewById(R.id.bkgl_list_itemh_img);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.bkgl_contentNum.setText(list.get(position).getGL_SAID_COUNT());
                holder.bkgl_clickNum.setText(list.get(position).getGL_READ_COUNT());
                holder.bkgl_dingNum.setText(list.get(position).getGL_STAR_COUNT());
                holder.bkgl_author.setText(list.get(position).getGL_AUTHOR());
                holder.bkgl_comment_nr.setText(list.get(position).getGL_NR());
                holder.bkgl_comment_name.setText(list.get(position).getGL_BT());
                // Clearing first cancels any load still pending from the row's previous position,
                // so an old cover cannot land in this row. Setting the drawable to null then
                // blanks the image when this bean has no cover.
                Glide.with(parentContext).clear(holder.bkgl_comment_imageview);
                holder.bkgl_comment_imageview.setImageDrawable(null);
                // A null cover and an empty cover both skip the load, leaving the image cleared.
                if (list.get(position).getGL_cover() != null){
                    if (!list.get(position).getGL_cover().equals("") ){
                        Glide.with(parentContext)
                                .load(list.get(position).getGL_cover())
                                .into(holder.bkgl_comment_imageview);

                    }

                }


                // The listener is replaced on every bind so that it captures the current position,
                // not the one the recycled row last showed.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
						Intent intent = null;
						intent = new Intent(parentContext, BKGL_Container.class);

                        // The read request is fired and not waited on, so the detail screen opens
                        // whether or not it succeeds.
                        submitGLREAD(position);
						// The cast needs BKGL_Bean to implement Serializable, otherwise it throws
						// ClassCastException at click time.
						intent.putExtra("bkgl_bean", (Serializable) list.get(position));
						parentContext.startActivity(intent);
                    }
                });

                break;
            case 1:
                ViewHolder1 holder1 = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.bkgl_list_itemh1, null);
                    holder1 = new ViewHolder1();
                    holder1.bkgl_comment_name1 = (TextView) convertView.findViewById(R.id.bkgl_list_itemh1_bt);
                    holder1.bkgl_comment_nr1 = (TextView) convertView.findViewById(R.id.bkgl_list_itemh1_disc);
                    holder1.bkgl_contentNum1 = (TextView) convertView.findViewById(R.id.bkgl_contentNum1);
                    holder1.bkgl_clickNum1 = (TextView) convertView.findViewById(R.id.bkgl_clickNumh1);
                    holder1.bkgl_dingNum1 = (TextView) convertView.findViewById(R.id.bkgl_dingNum1);
                    holder1.bkgl_author1 = (TextView) convertView.findViewById(R.id.bkgl_author1);
                    holder1.bkgl_comment_imageview1 = (ImageView) convertView.findViewById(R.id.bkgl_list_itemh1_img);
                    convertView.setTag(holder1);
                } else {
                    holder1 = (ViewHolder1) convertView.getTag();
                }

                holder1.bkgl_contentNum1.setText(list.get(position).getGL_SAID_COUNT());
                holder1.bkgl_clickNum1.setText(list.get(position).getGL_READ_COUNT());
                holder1.bkgl_dingNum1.setText(list.get(position).getGL_STAR_COUNT());
                holder1.bkgl_author1.setText(list.get(position).getGL_AUTHOR());
                holder1.bkgl_comment_nr1.setText(list.get(position).getGL_NR());
                holder1.bkgl_comment_name1.setText(list.get(position).getGL_BT());
                // The same clear-then-load order as case 0 keeps an old cover from appearing in a
                // recycled type 1 row.
                Glide.with(parentContext).clear(holder1.bkgl_comment_imageview1);
                if (list.get(position).getGL_cover() != null){
                    if (!list.get(position).getGL_cover().equals("") ){
                        Glide.with(parentContext)
                                .load(list.get(position).getGL_cover())
                                .into(holder1.bkgl_comment_imageview1);

                    }

                }
                // As in case 0, the listener is rebound each time so that a click reports the
                // position currently shown.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {



                        Intent intent = null;
                        intent = new Intent(parentContext, BKGL_Container.class);

                        submitGLREAD(position);
                        intent.putExtra("bkgl_bean", (Serializable) list.get(position));
                        parentContext.startActivity(intent);


                    }
                });

                break;

        }
        return convertView;
    }

    /**
     * Caches the child views of the bkgl_list_itemh layout used by type 0 rows.
     */
    class ViewHolder {
        TextView bkgl_comment_name;
        TextView bkgl_comment_nr;
        TextView bkgl_contentNum;
        TextView bkgl_clickNum;
        TextView bkgl_dingNum;
        TextView bkgl_author;
        ImageView bkgl_comment_imageview;
    }

    /**
     * Caches the child views of the bkgl_list_itemh1 layout used by type 1 rows, whose ids differ
     * from type 0.
     */
    class ViewHolder1 {
        TextView bkgl_comment_name1;
        TextView bkgl_comment_nr1;
        TextView bkgl_contentNum1;
        TextView bkgl_clickNum1;
        TextView bkgl_dingNum1;
        TextView bkgl_author1;
        ImageView bkgl_comment_imageview1;
    }

    /**
     * Posts the clicked bean's GL_ID as "postid" to the read endpoint on the shared thread pool.
     * position must be a valid index into list. Success only logs a line and failure prints the
     * stack trace, so no row or count on screen changes.
     */
    public void submitGLREAD(final int position) {


            List<RequestParameter> paramsList = new ArrayList<RequestParameter>();
            paramsList.add(new RequestParameter("postid", list.get(position).getGL_ID()));
            AsyncHttpPost postrequest = new AsyncHttpPost(InterfaceUrl.URL_BKGL_Read, paramsList,
                    new RequestResultCallback() {

                        @Override
                        public void onSuccess(String response) {

                            try {
                                System.out.println("====================GL--YUEDU_--COUNT---DIANZANHHHHHHHHHH");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            e.printStackTrace();
                        }
                    });

            DefaultThreadPool.getInstance().execute(postrequest);
            BaseRequest.getBaseRequests().add(postrequest);
        }



}
