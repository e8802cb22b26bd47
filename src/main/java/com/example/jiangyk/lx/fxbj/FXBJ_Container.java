/*
 * Hosts the note fragments of this feature inside one activity. onCreate reads the serialized
 * minutia from the launching intent and shows the first note fragment in content_frame through a
 * FragmentHelper. The header back button, the hardware back key and fragments calling
 * onExitFragment all lead into pop(). A fragment can register itself with setListener and switch
 * on setShowDialog, after which pop() asks that listener to show its dialog instead of removing a
 * fragment. The loading dialog is also shown and dismissed on the fragments' behalf.
 */
package com.example.jiangyk.lx.fxbj;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.CustomListener4Fragment;
import com.example.jiangyk.lx._other.FragmentExitListener;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.TimerHelper;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;
import com.example.jiangyk.lx.bean.FXBJ_Minutia;

public class FXBJ_Container extends RootBaseFragmentActivity implements View.OnClickListener, CustomListener4Fragment, FragmentExitListener{
    /**
     * Used by onCreate to add the first fragment and by pop() to remove the top one from the same
     * support fragment manager.
     */
    FragmentHelper ctf;
    private FXBJ_Minutia minutia;
    /**
     * 是否显示对话框
     */
    boolean isShowDialog=false;
    private FragmentExitListener fragmentExitListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_frame);
        setHeaderName("核心笔记", this);

        minutia = (FXBJ_Minutia) getIntent().getSerializableExtra(
                "minutia");

        ctf = new FragmentHelper(this);
        ctf.replace(R.id.content_frame, new FXBJ_Note1(ctf, minutia,false),
                getSupportFragmentManager());

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled, so auto-repeat events while the key
        // is held do not call pop() again.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            pop();
            return false;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    private void pop() {
        // setListener must have been called before setShowDialog(true), because this branch uses
        // fragmentExitListener without a null check.
        if(isShowDialog){
        	fragmentExitListener.showDialog();
        }else{

            ctf.pop(getSupportFragmentManager());

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.global_backLinear:// 返回
                pop();
                break;
        }
    }

    /**
     * 取消loadingDialog
     */
    @Override
    public void onProcessDialogControl() {
        getProgressDialog().dismiss();
    }

    /**
     * 显示请求网络时的loadingDialog
     */
    @Override
    public void showProcessDialog(String txt) {
        // A null text selects the overload without a message; any non-null text is passed through
        // as given.
        if (txt==null) {
            getProgressDialog().showLoadDataProgress();
        } else {
            getProgressDialog().showLoadDataProgress(txt);
        }
    }

    @Override
    public TimerHelper startTimer() {
        return null;
    }

    /**
     * 停止定时器
     */
    @Override
    public void stopTimer() {
        System.out.println("停止计时");
    }

    @Override
    public void onExitFragment() {
        pop();
    }

    @Override
    public void setListener(FragmentExitListener listener) {
        fragmentExitListener=listener;

    }

    @Override
    public void setShowDialog(boolean showDialog) {
        isShowDialog=showDialog;
    }

    @Override
    public void showDialog() {

    }


}
