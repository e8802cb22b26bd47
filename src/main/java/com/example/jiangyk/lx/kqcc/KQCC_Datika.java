/*
 * Answer-sheet dialog. The constructor inflates the ztzc_datika layout once. setdd flattens the
 * grouped topics into one list and wires the grid and the close button. showDialog shows the
 * dialog and installs the inflated view as the window content. setdd has to run before showDialog
 * for the grid to have an adapter, and taps on cells are reported to the caller's Handler.
 */
package com.example.jiangyk.lx.kqcc;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.TopicBean;
import com.example.jiangyk.lx.bean.TopicGroupBean;

import java.util.ArrayList;
import java.util.List;

public class KQCC_Datika extends AlertDialog {
    GridView gridView;
    TextView btn_close;
    LayoutInflater inflater = null;
    List<TopicBean> topicList;
    View contentView;

    public KQCC_Datika(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(
                R.layout.ztzc_datika, null);


    }
    public void setdd(List<TopicGroupBean> tpi, final Handler mHandler,final int count) {
        btn_close=(TextView)contentView.findViewById(R.id.ztzc_datika_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }

        });
        topicList = new ArrayList<TopicBean>();
        // Flattens the groups in order and stamps each topic with its group index. For example,
        // groups of 2 and 3 topics give a 5-item list with indexes 0,0,1,1,1. The caller's beans
        // are modified in place.
        for(int i=0;i<tpi.size();i++){
            for(int j=0;j<tpi.get(i).getTopicList().size();j++){
                tpi.get(i).getTopicList().get(j).setTmz_index(i);
                topicList.add(tpi.get(i).getTopicList().get(j));
            }
        }
        gridView = (GridView) contentView.findViewById(R.id.ztzc_datika_gridview);
        gridView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The grid gets the caller's count rather than the list size, so it can show more cells
        // than there are topics.
        gridView.setAdapter(new KQCC_Datika_Adapter(topicList, getContext(),count));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message msg=new Message();
                // A cell past the end of the list sends what -1 with a 1-based cell number in
                // arg1. For example, with count 6 and 5 topics, tapping position 5 sends what -1,
                // arg1 6. Any other cell sends its topic's group index as what.
                if(position>topicList.size()-1){
                    msg.what=-1;
                    msg.arg1=position+1;
                }else{
                    msg.what=topicList.get(position).getTmz_index();
                }

                mHandler.sendMessage(msg);
            }
        });

    }
    public void showDialog() {
        show();
        Window win = getWindow();
        // The content view is set after show() so that it replaces the content AlertDialog
        // installs while showing.
        win.setContentView(contentView);
    }
}
