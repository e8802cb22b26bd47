/*
 * Builds an answer-sheet dialog. setdd flattens grouped topics into one grid and reports each tap
 * to the caller's Handler as the tapped topic's group index, and showDialog displays the inflated
 * layout.
 */
package com.example.jiangyk.lx.mnks;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.TopicBean;
import com.example.jiangyk.lx.bean.TopicGroupBean;
import com.example.jiangyk.lx.ztzc.ZTZC_Datika_Adapter;

import java.util.ArrayList;
import java.util.List;

public class MNKS_Datika extends AlertDialog {
    LayoutInflater inflater = null;
    View v;
    GridView gridView;
    TextView btn_close;
    List<TopicBean> topicList;


    public MNKS_Datika(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        v = inflater.inflate(R.layout.ztzc_datika, null);
    }

    /**
     * Must run before showDialog, because it wires the close button, grid and click handling. It
     * also writes each topic's group index back into the caller's beans; with groups of 3 and 2
     * topics the grid holds 5 cells, whose indices are 0,0,0,1,1.
     */
    public void setdd(final List<TopicGroupBean> group_list, Handler mHandler, final int pattern) {

        btn_close = (TextView) v.findViewById(R.id.ztzc_datika_close);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        topicList = new ArrayList<TopicBean>();
        for (int i = 0; i < group_list.size(); i++) {
            for (int j = 0; j < group_list.get(i).getTopicList().size(); j++) {
                group_list.get(i).getTopicList().get(j).setTmz_index(i);
                topicList.add(group_list.get(i).getTopicList().get(j));
            }
        }

        gridView = (GridView) v.findViewById(R.id.ztzc_datika_gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(new ZTZC_Datika_Adapter(topicList, getContext(), pattern));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = new Message();
                // A position past the last topic sends what -1 with the 1-based position in arg1.
                // Otherwise the group index is sent; tapping position 3 in the example above sends
                // what 1.
                if (position > topicList.size() - 1) {
                    message.what = -1;
                    message.arg1 = position + 1;
                } else {
                    message.what = topicList.get(position).getTmz_index();
                }
                mHandler.sendMessage(message);
            }
        });
    }

    public void showDialog() {
        this.show();
        // Set after show() so the inflated view replaces the content that AlertDialog installs
        // when it is first shown.
        this.getWindow().setContentView(v);
    }
}
