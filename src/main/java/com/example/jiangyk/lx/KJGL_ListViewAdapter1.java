/*
 * A single-layout ListView adapter for BKGL_Bean rows, and the one KJGL_ListFragment binds.
 * getView reuses rows through a ViewHolder tag. While binding, it rewrites zero counts and shows
 * the title in both text slots. It loads each non-empty cover through Glide, showing sysmain_bg if
 * the load fails. A click fires submitGLREAD for the row's post and opens BKGL_Container with the
 * bean as an extra.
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

public class KJGL_ListViewAdapter1 extends BaseAdapter {


    private List<BKGL_Bean> list = new ArrayList<BKGL_Bean>();
    private Context parentContext;
    private LayoutInflater inflater;
    FragmentHelper fh;
    FragmentManager fm;

    /**
     * The list is kept by reference, not copied.
     */
    public KJGL_ListViewAdapter1(Context context, FragmentHelper fh,FragmentManager fm, List<BKGL_Bean> list) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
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

        // Count strings are compared to "0" before display. A comment count of "0" shows blank and
        // a read count of "0" shows "1", while "5" shows as "5". The star count on the line after
        // also turns "0" into "1". "0".equals(...) also avoids a null dereference when a count is
        // missing.
        holder.bkgl_contentNum.setText("0".equals(list.get(position).getGL_SAID_COUNT())?"":list.get(position).getGL_SAID_COUNT());
        holder.bkgl_clickNum.setText("0".equals(list.get(position).getGL_READ_COUNT())?"1":list.get(position).getGL_READ_COUNT());
        holder.bkgl_dingNum.setText("0".equals(list.get(position).getGL_STAR_COUNT())?"1":list.get(position).getGL_STAR_COUNT());
        holder.bkgl_author.setText(list.get(position).getGL_AUTHOR());
        // The description slot and the title slot both receive GL_BT.
        holder.bkgl_comment_nr.setText(list.get(position).getGL_BT());
        holder.bkgl_comment_name.setText(list.get(position).getGL_BT());
        // Clearing first stops a load still pending from the row's previous position from landing
        // here. A bean with a null or empty cover leaves the image cleared.
        Glide.with(parentContext).clear(holder.bkgl_comment_imageview);
        if (list.get(position).getGL_cover() != null){
            if (!list.get(position).getGL_cover().equals("") ){
                // If the cover URL fails to load, sysmain_bg is shown in its place.
                Glide.with(parentContext).load(list.get(position).getGL_cover()).error(R.drawable.sysmain_bg).into(holder.bkgl_comment_imageview);

            }

        }


        // The listener is replaced on every bind so that it captures this row's current position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
				Intent intent = null;
				intent = new Intent(parentContext, BKGL_Container.class);

                // The read request is fired before the activity starts and is not waited on.
                submitGLREAD(position);
				// The cast needs BKGL_Bean to implement Serializable, otherwise it throws
				// ClassCastException at click time.
				intent.putExtra("bkgl_bean", (Serializable) list.get(position));
				parentContext.startActivity(intent);

            }
        });

        return convertView;
    }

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
     * Sends the bean's GL_ID as "postid" to the read endpoint on the shared pool. position must
     * index into list. The response is only logged and a failure only printed, so nothing on
     * screen changes.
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
