/*
 * Hosts the self-test screens in one activity. onCreate puts a ZTZC_Topic, built for the units
 * passed in the intent, into content_frame. Fragments then call back through the
 * CustomListener4Fragment and FragmentExitListener methods to drive a progress dialog, a timer in
 * global_timer and the back path. The header back button, the back key and onExitFragment all end
 * in pop. pop either asks the current fragment to show its dialog or pops the fragment stack,
 * depending on the isShowDialog flag that fragments set.
 */
package com.example.jiangyk.lx.ztzc;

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

public class ZTZC_Container extends RootBaseFragmentActivity implements View.OnClickListener, CustomListener4Fragment, FragmentExitListener {

    private TextView global_timer;
    /**
     * Holds the last fragment attached or passed to setListener; pop sends showDialog here while
     * isShowDialog is set.
     */
    private FragmentExitListener fragmentExitListener;
    TimerHelper timerHelper;
    private LNZT_units units;
    FragmentHelper fragmentHelper;
    boolean isShowDialog = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        setHeaderName("真题自测",this);
        fragmentHelper = new FragmentHelper(this);
        // If the intent has no "units" extra, units is null and is handed to ZTZC_Topic as null.
        units = (LNZT_units) getIntent().getSerializableExtra("units");
        fragmentHelper.replace(R.id.content_frame, new ZTZC_Topic(fragmentHelper,units),getSupportFragmentManager());
        initUI();
    }




    @Override
    public void onAttachFragment(Fragment fragment) {
        try {
            // Every attached fragment becomes the exit listener, so the latest one wins; a
            // fragment that does not implement FragmentExitListener makes attach fail with
            // ClassCastException.
            fragmentExitListener = (FragmentExitListener) fragment;
        }catch (Exception e){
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
        if (v.getId() == R.id.global_backLinear){
            pop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key goes through pop, once per press, and it is consumed there. Other keys
        // get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                pop();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * While isShowDialog is true, the current fragment handles back with its own dialog instead of
     * leaving.
     */
    private void pop() {
        if (isShowDialog){
            fragmentExitListener.showDialog();
        }else{
            fragmentHelper.pop(getSupportFragmentManager());
        }
    }

    @Override
    public void onProcessDialogControl() {
        getProgressDialog().dismiss();
    }

    @Override
    public void showProcessDialog(String message) {
        // A null message picks the dialog's default loading text.
        if (message == null) {
            getProgressDialog().showLoadDataProgress();
        } else {
            getProgressDialog().showLoadDataProgress(message);
        }
    }

    @Override
    public TimerHelper startTimer() {
        System.out.println("开始计时");
        global_timer.setVisibility(View.VISIBLE);
        // global_timer is found by initUI at the end of onCreate, so this needs onCreate to have
        // run; each call makes a new TimerHelper, and stopTimer stops only the latest one.
        timerHelper = new TimerHelper(global_timer);
        timerHelper.timedown(120);
        return timerHelper;
    }

    @Override
    public void stopTimer() {
        System.out.println("停止计时");
        if(timerHelper != null){
            timerHelper.stop();
        }
    }

    @Override
    public void onExitFragment() {
        pop();
    }

    @Override
    public void setShowDialog(boolean isShowDialog) {
        this.isShowDialog = isShowDialog;
    }

    @Override
    public void setListener(FragmentExitListener listener) {
        this.fragmentExitListener = listener;
    }

    @Override
    public void showDialog() {

    }
}
