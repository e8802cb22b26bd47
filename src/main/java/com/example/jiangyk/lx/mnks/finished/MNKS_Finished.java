/*
 * Activity that hosts the review of a finished mock exam. onCreate sets the frame layout and
 * header, creates a FragmentHelper, and places an MNKS_FinishedTopic fragment built with that
 * helper and the exam ID from the Intent. Fragments reach the shared header timer through
 * startTimer and stopTimer, and the back control pops the fragment stack through the same helper.
 */
package com.example.jiangyk.lx.mnks.finished;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.CustomListener4Fragment;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.TimerHelper;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;

public class MNKS_Finished extends RootBaseFragmentActivity
        implements View.OnClickListener, CustomListener4Fragment {

    TimerHelper th;
    private TextView
            global_timer; // 总倒计时

    FragmentHelper fh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        setHeaderName("已完成的模拟考试", this);
        fh = new FragmentHelper(this);
        // 考试编号由上一个界面传过来
        String examID = getIntent().getExtras().getString("examID");
        fh.replace(R.id.content_frame, new MNKS_FinishedTopic(fh, examID), getSupportFragmentManager());
        // global_timer is looked up here, and startTimer dereferences it, so the timer can only be
        // started once initUI has run.
        initUI();
    }

    private void initUI() {
        global_timer = (TextView) findViewById(R.id.global_timer);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.global_backLinear:
                // Back pops through the same FragmentHelper that placed the fragment, keeping the
                // stack it manages consistent.
                fh.pop(getSupportFragmentManager());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public TimerHelper startTimer() {
        global_timer.setVisibility(View.VISIBLE);
        // Each call builds a new TimerHelper and overwrites th, so stopTimer can stop only the
        // most recently started one.
        th = new TimerHelper(global_timer);
        th.timedown(120);
        return th;
    }

    @Override
    public void stopTimer() {
        // Guards the case where stopTimer is called before any startTimer.
        if (th != null)
            th.stop();
    }

    @Override
    public void onProcessDialogControl() {

    }

    @Override
    public void showProcessDialog(String msg) {

    }
}
