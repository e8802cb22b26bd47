/*
 * Hosts a single KJDT_Fragment for the chapter passed in the "kjdt_bean" extra, placed into
 * content_frame through a FragmentHelper. The Back key and the header back button both end in pop.
 * Fragments call the CustomListener4Fragment methods for two things. They switch pop between
 * popping the fragment stack and asking their registered FragmentExitListener to show a dialog,
 * and they show or dismiss the progress dialog.
 */
package com.example.jiangyk.lx.kjdt;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.CustomListener4Fragment;
import com.example.jiangyk.lx._other.FragmentExitListener;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.TimerHelper;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;
import com.example.jiangyk.lx.bean.FXBJ_Chapter;

public class KJDT_Container extends RootBaseFragmentActivity implements  View.OnClickListener,CustomListener4Fragment,FragmentExitListener{

	FragmentHelper fragmentHelper;
	boolean isShowDialog=false;
	private FXBJ_Chapter chapter;
	private FragmentExitListener fragmentExitListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		String titleName = "导图悦读";
		setHeaderName(titleName,this);
		Intent data = this.getIntent();
		// The fragment reads this chapter's name and id as soon as it starts, so the extra has to
		// be present.
		chapter = (FXBJ_Chapter) data.getSerializableExtra("kjdt_bean");
		fragmentHelper=new FragmentHelper(this);
		fragmentHelper.replace(R.id.content_frame, new KJDT_Fragment(fragmentHelper,chapter), getSupportFragmentManager());
	}

	//监听全集返回按钮
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Only the first event of a held key acts, so holding Back pops once.
    	if (keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount()==0) {
    		pop();
		}
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * When isShowDialog is true, setListener must have been called first, or fragmentExitListener
	 * is null here.
	 */
	private void pop(){
		if(isShowDialog){
			fragmentExitListener.showDialog();
		}else{
			fragmentHelper.pop(getSupportFragmentManager());
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.global_backLinear:
			pop();
			break;
		}
	}

	@Override
	public void setShowDialog(boolean isShowDialog) {
		this.isShowDialog=isShowDialog;
	}

	@Override
	public void setListener(FragmentExitListener listener) {
		this.fragmentExitListener=listener;
	}

	@Override
	public void showDialog() {
		
	}

	@Override
	public void onExitFragment() {
		pop();
	}

	@Override
	public TimerHelper startTimer() {
		return null;
	}

	@Override
	public void stopTimer() {
		System.out.println("停止计时");
	}

	@Override
	public void onProcessDialogControl() {
		getProgressDialog().dismiss();
	}

	@Override
	public void showProcessDialog(String msg) {
		// A null message shows the default loading text; any other value is shown as the message.
		if(msg==null){
			getProgressDialog().showLoadDataProgress();
        }else{
            getProgressDialog().showLoadDataProgress(msg);
        }
	}
}
