/*
 * Hosts the mock-exam screen. It reads the LNZT_units passed in the Intent under "units", puts a
 * KQMN_Topic for them into content_frame through a FragmentHelper, and sends both the header back
 * button and the Back key to pop(). Attached fragments report back through the
 * CustomListener4Fragment methods. setShowDialog and setListener decide whether pop() asks the
 * fragment to confirm leaving or just pops the stack. startTimer and stopTimer drive the countdown
 * shown in global_timer, and the progress-dialog methods wrap the base activity's dialog.
 */
package com.example.jiangyk.lx.kqmn;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.CustomListener4Fragment;
import com.example.jiangyk.lx._other.FragmentExitListener;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.TimerHelper;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;
import com.example.jiangyk.lx.bean.LNZT_units;

public class KQMN_Container extends RootBaseFragmentActivity implements OnClickListener,CustomListener4Fragment,FragmentExitListener{
	FragmentHelper ctf;
	private FragmentExitListener fragmentExitListener;
	private TextView global_timer;
	TimerHelper th;
	private LNZT_units units;
	boolean isShowDialog = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		setHeaderName("模拟考试",this);
		
		ctf = new FragmentHelper(this);
		units = (LNZT_units) getIntent().getSerializableExtra("units"); 
		ctf.replace(R.id.content_frame, new KQMN_Topic(ctf, units), getSupportFragmentManager());
		initUI();
	}
	@Override
	public void onAttachFragment(Fragment fragment) {
		try{
			// Each attached fragment replaces the stored exit listener, so pop() talks to the
			// fragment attached last. A fragment that is not a FragmentExitListener makes
			// attachment fail with a ClassCastException.
			fragmentExitListener=(FragmentExitListener) fragment;
		}catch (Exception e) {
			throw new ClassCastException(fragment.toString()
					+ "must implement fragmentExitListener");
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
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back goes through pop(), once per press; other keys go to the default handling.
		// Returning false reports the key as not handled here.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (event.getRepeatCount() == 0) {
			pop();
		}
		return false;
	}
	private void pop() {
		//需要确认退出时交给fragment弹出对话框
		if(isShowDialog){
			fragmentExitListener.showDialog();
		}else{
			ctf.pop(getSupportFragmentManager());
		}
	}
	@Override
	public void onProcessDialogControl() {
		getProgressDialog().dismiss();
	}
	
	@Override
	public void showProcessDialog(String message) {
		// A null message shows the loading dialog with its default text.
		if(message==null){
			getProgressDialog().showLoadDataProgress();
		}else{
			getProgressDialog().showLoadDataProgress(message);
		}
	}

	@Override
	public void showDialog() {
		
	}
	@Override
	public TimerHelper startTimer() {
		System.out.println("开始计时");
		global_timer.setVisibility(View.VISIBLE);
		// Every call builds a new helper and stores it in th, so stopTimer stops the one started
		// last. Here 2*60 passes 120 to timedown.
		th = new TimerHelper(global_timer);
		th.timedown(2*60);
		return th;
	}

	@Override
	public void stopTimer() {
		System.out.println("停止计时");
		// The null check covers a stopTimer call that comes before any startTimer.
		if(th!=null)
		th.stop();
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
	public void setListener(FragmentExitListener fragmentExitListener) {
		this.fragmentExitListener=fragmentExitListener;
	}
}
