/*
 * Hosts the exam sprint screens in one content frame. onCreate reads the serialized "units" extra
 * and puts a KQCC_Topic built from it into the frame. The back key and the header back button both
 * go through pop. pop either asks the current fragmentExitListener to show its dialog, when
 * isShowDialog is set, or pops the fragment stack through FragmentHelper. Fragments call back
 * through CustomListener4Fragment to control the progress dialog, run a countdown on global_timer,
 * set isShowDialog and register themselves as the exit listener.
 */
package com.example.jiangyk.lx.kqcc;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.CustomListener4Fragment;
import com.example.jiangyk.lx._other.FragmentExitListener;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.TimerHelper;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;
import com.example.jiangyk.lx.bean.LNZT_units;

public class KQCC_Container  extends RootBaseFragmentActivity implements View.OnClickListener, CustomListener4Fragment, FragmentExitListener {
    FragmentHelper fragmentHelper;
    private LNZT_units units;
    private FragmentExitListener fragmentExitListener;
    private TextView global_timer;
    TimerHelper timerHelper;
    /**
     * Starts false, so back pops straight away until a fragment calls setShowDialog(true).
     */
    boolean isShowDialog=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        setHeaderName("考前冲刺", this);
        fragmentHelper = new FragmentHelper(this);
        // getSerializableExtra returns null when the extra is absent, and that null is then handed
        // to KQCC_Topic.
        units = (LNZT_units) getIntent().getSerializableExtra("units");//传参

        //注：replace此方法仅在首次加载Fragment时使用，其余时候一律用add！！！
        fragmentHelper.replace(R.id.content_frame, new KQCC_Topic(fragmentHelper, units), getSupportFragmentManager());
        initUI();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        try {
            // Each attached fragment becomes the exit listener, so the most recently attached one
            // receives showDialog; setListener can also replace it. A fragment that does not
            // implement the interface makes this throw.
            fragmentExitListener = (FragmentExitListener) fragment;
        } catch (Exception e) {
            throw new ClassCastException(fragment.toString() + "must implement fragmentExitListener");
        }

        super.onAttachFragment(fragment);

    }

    private void initUI() {
        global_timer = (TextView) findViewById(R.id.global_timer);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.global_backLinear:
                pop();
                break;
        }
    }

    /**
     * Only the back key triggers pop, once per press; other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (event.getRepeatCount() == 0) {
            pop();
        }
        // Returning true consumes the back key, so the activity's default back handling does not
        // also run.
        return true;
    }

    private void pop() {
        if(isShowDialog){
           // Depends on fragmentExitListener having been set by onAttachFragment or setListener
           // before a fragment turns isShowDialog on.
           fragmentExitListener.showDialog();
        }else{
            fragmentHelper.pop(getSupportFragmentManager());
        }
    }

    @Override
    public void showDialog() {

    }

    @Override
    public void onProcessDialogControl() {
        getProgressDialog().dismiss();
    }

    @Override
    public void showProcessDialog(String content) {
        // A null content shows the default loading text; otherwise the given text is shown.
        if (content == null) {
            getProgressDialog().showLoadDataProgress();
        } else {
            getProgressDialog().showLoadDataProgress(content);
        }
    }

    @Override
    public TimerHelper startTimer() {
        System.out.println("开始计时");
        global_timer.setVisibility(View.VISIBLE);
        // Each call creates a new helper and overwrites the field, so stopTimer stops only the
        // helper from the latest call.
        timerHelper = new TimerHelper(global_timer);
        timerHelper.timedown(120);
        return timerHelper;
    }

    @Override
    public void stopTimer() {
        System.out.println("停止计时");
        // The null check covers stopTimer being called before any startTimer.
        if (timerHelper != null) {
            timerHelper.stop();
        }
    }

    @Override
    public void onExitFragment() {
        // A fragment's exit request goes through the same pop, so the dialog gate applies to it as
        // well.
        pop();
    }

    @Override
    public void setShowDialog(boolean isShowDialog) {
        this.isShowDialog=isShowDialog;
    }

    @Override
    public void setListener(FragmentExitListener fragmentExitListener) {
        this.fragmentExitListener=fragmentExitListener;
    }
}
