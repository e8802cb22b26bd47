/*
 * Hosts the score page by reading the exam results from the launching Intent's extras
 * ("topicList", "topicCount", "ztdy", "time"). It places a KQMN_Topic_Result fragment in
 * content_frame through a FragmentHelper that the result fragment and its detail pages share. The
 * back key and the header back button both pop that helper's stack.
 */
package com.example.jiangyk.lx.kqmn;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;
import com.example.jiangyk.lx.bean.LNZT_units;
import com.example.jiangyk.lx.bean.TopicGroupBean;

import java.util.List;

public class KQMN_Topic_ResultContainer extends RootBaseFragmentActivity
        implements View.OnClickListener {
    private int topicCount, second;
    private LNZT_units units;
    List<TopicGroupBean> list;
    FragmentHelper ctf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        setHeaderName("您的成绩", this);
        Bundle bundle = getIntent().getExtras();
        // The list is passed on unchanged, and the result fragment iterates it in its constructor.
        list = (List<TopicGroupBean>) bundle.getSerializable("topicList");
        topicCount = bundle.getInt("topicCount");
        units = (LNZT_units) bundle.get("ztdy");
        second = bundle.getInt("time");
        ctf = new FragmentHelper(this);
        ctf.replace(R.id.content_frame, new KQMN_Topic_Result(ctf, list, topicCount,
                units, second), getSupportFragmentManager());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key pops, and false is returned, so the key is
        // reported as not consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            ctf.pop(getSupportFragmentManager());
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.global_backLinear) {
            ctf.pop(getSupportFragmentManager());
        }
    }
}
