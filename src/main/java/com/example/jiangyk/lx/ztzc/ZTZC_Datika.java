/*
 * Shows the answer-sheet dialog. setdd flattens the topic groups into one list of questions and
 * fills a grid with numbered cells through ZTZC_Datika_Adapter. On a cell tap it sends the
 * caller's Handler a message carrying that topic's group index. setdd wires views inside
 * contentView, which the constructor inflates and showDialog puts into the window after show.
 */
package com.example.jiangyk.lx.ztzc;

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

import java.util.ArrayList;
import java.util.List;

public class ZTZC_Datika extends AlertDialog {
    LayoutInflater inflater = null;
    GridView gridView;
    TextView btn_close;
    List<TopicBean> topicList;
    View contentView;

    public ZTZC_Datika(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.ztzc_datika,null);
    }

    public void setdd(final List<TopicGroupBean> list ,final Handler mHandler,int count){
        //关闭
        btn_close = (TextView) contentView.findViewById(R.id.ztzc_datika_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        topicList = new ArrayList<>();
        //把list里面的题目取出来
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getTopicList().size(); j++) {
                // Tags each topic with its group index in place, so the beans in the caller's list
                // change too; groups of 3 and 2 topics give indexes 0,0,0,1,1.
                list.get(i).getTopicList().get(j).setTmz_index(i);
                topicList.add(list.get(i).getTopicList().get(j));
            }
        }

        gridView = (GridView) contentView.findViewById(R.id.ztzc_datika_gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(new ZTZC_Datika_Adapter(topicList, getContext(),count));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = new Message();
                // The grid can have more cells than topics because count comes from the caller; a
                // cell past the list sends what -1 with its 1-based number in arg1, e.g. with 5
                // topics and count 7, position 6 sends arg1 7.
                if(position > topicList.size()-1){
                    message.what = -1;
                    message.arg1 = position+1;
                }else {
                    message.what = topicList.get(position).getTmz_index();
                }
                mHandler.sendMessage(message);
            }
        });
    }

    public void showDialog(){
        show();
        getWindow().setContentView(contentView);
    }
}
