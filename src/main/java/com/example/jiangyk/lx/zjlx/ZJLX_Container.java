/*
 * Hosts the chapter-practice screen. onCreate reads a serialized FXBJ_Minutia from the launching
 * intent and puts a ZJLX_Topic fragment into content_frame through a FragmentHelper. The back key
 * and the header back button both go to pop(). pop() either asks the current FragmentExitListener
 * to show its dialog, when isShowDialog is set, or pops the fragment stack. Fragments call back
 * through CustomListener4Fragment to show or dismiss the progress dialog and to start or stop the
 * header timer. startTimer must run before stopTimer, because th is only created there.
 */
package com.example.jiangyk.lx.zjlx;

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
import com.example.jiangyk.lx.bean.FXBJ_Minutia;

/**
 * 章节练习的容器
 */
public class ZJLX_Container extends RootBaseFragmentActivity implements
		OnClickListener, CustomListener4Fragment,FragmentExitListener {
	TimerHelper th;
	// 接收传进来的数据
	private FXBJ_Minutia minutia;
	FragmentHelper ctf;
	private TextView global_timer;
	// 用来接收界面接口
	private FragmentExitListener fragmentExitListener;
	//是否显示dialog
	boolean isShowDialog = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		setHeaderName("章节练习", this);
		ctf = new FragmentHelper(this);// 初始化碎片
		// 接收minutia
		minutia = (FXBJ_Minutia) getIntent().getSerializableExtra("minutia");
		// 章节
		ctf.replace(R.id.content_frame,
				new ZJLX_Topic(ctf, minutia, false),
				getSupportFragmentManager());
		initUI();
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		try {
			// Each attached fragment replaces the listener, so the most recently attached one
			// wins, and setListener can overwrite it later. A fragment that does not implement
			// FragmentExitListener fails the cast, which is rethrown as a ClassCastException.
			fragmentExitListener = (FragmentExitListener) fragment;
		} catch (Exception e) {
			throw new ClassCastException(fragment.toString()
					+ "must implement fragmentExitListener");
		}
		super.onAttachFragment(fragment);
	}

	private void initUI() {
		global_timer = (TextView) findViewById(R.id.global_timer);
	}

	/**
	 * Only the back key leads to pop and is marked as handled; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			pop();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void pop() {
		//如果需要显示弹出框  则执行碎片的showDialog，否则执行popFragment
		if(isShowDialog){
			// Needs fragmentExitListener to have been set by onAttachFragment or setListener;
			// until then it is null.
			fragmentExitListener.showDialog();
		}else {
			ctf.pop(getSupportFragmentManager());
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.global_backLinear:
			pop();
			break;
		}
	}

	@Override
	public void onProcessDialogControl() {
		getProgressDialog().dismiss();// 关闭正在加载弹窗
	}

	@Override
	public void showProcessDialog(String progressString) {
		// A null message picks the overload that shows the dialog's default loading text.
		if (null != progressString) {
			getProgressDialog().showLoadDataProgress(progressString);
		} else {
			getProgressDialog().showLoadDataProgress();
		}
	}

	@Override
	public TimerHelper startTimer() {
		System.out.println("开始计时");
		global_timer.setVisibility(View.VISIBLE);
		// Makes the timer view visible and binds a new TimerHelper to it, replacing whatever th
		// held before.
		th = new TimerHelper(global_timer);
		th.timeUp();
		return th;
	}

	@Override
	public void stopTimer() {
		System.out.println("停止计时");
		// Relies on startTimer having run first, since th is assigned only there.
		th.stop();
	}

	@Override
	public void onExitFragment() {
		pop();
	}

	@Override
	public void setListener(FragmentExitListener listener) {
		this.fragmentExitListener = listener;
	}

	@Override
	public void setShowDialog(boolean isShowDialog) {
		this.isShowDialog = isShowDialog;
	}

	@Override
	public void showDialog() {
		
	}

}
