/*
 * Shows a launch screen that decides, from the "exam_isfirst_use" flag in the private
 * "exam_mobile" preferences, whether to show the agreement panel or go straight to loading. On
 * first run the user can open each agreement in a web dialog, decline (which keeps the flag at "0"
 * and closes), or accept (which stores "1" and starts loading). Loading waits briefly on a pooled
 * thread and then calls autoLogin, which opens MainActivity1 and finishes this activity.
 */
package com.example.jiangyk.lx;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jiangyk.lx.base.RootBaseDialogWebview;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;
import com.example.jiangyk.lx.network.DefaultThreadPool;

/**
 * 欢迎界面
 */

public class WelcomeActivity extends RootBaseFragmentActivity
{
	private LinearLayout firstRunLayout;//首次启动选择同意、不同意协议界面
	private TextView firstRunIntroText, firstRunIntroDetailText;//首次启动提示文本(1、2)
	private TextView privacyPolicyLink, userAgreementLink, mobileAuthAgreementLink;//隐私政策、用户协议、移动认证协议
	private LinearLayout agreementPanel, agreementPanelDetail;//协议板块(1、2)
	private TextView declineButton,acceptButton;//不同意、同意按钮
	private LinearLayout loadingLayout;//加载界面

	/**
	 * Reassigned on every agreement click, and each dialog's listeners read this field when
	 * clicked, so they dismiss whichever dialog was created most recently.
	 */
	RootBaseDialogWebview rootBaseDialog;//协议网页
	/**
	 * Assigned in onCreate after initUI binds the listeners, but before any click can be handled,
	 * because clicks are dispatched only after onCreate returns.
	 */
	SharedPreferences preferences;//缓存

	/**
	 * One listener serves every clickable view and chooses its action by view id.
	 */
	View.OnClickListener handler = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			switch (v.getId()) 
			{
                case R.id.global_backLinear://返回键
                    finish();
                    break;
                case R.id.welcome_isf2://隐私政策
    				rootBaseDialog = new RootBaseDialogWebview("隐私政策", "http://www.app-vendor.example/yingshizhengcheAPP.html", new View.OnClickListener() {
    					public void onClick(View v) {
    						rootBaseDialog.dismiss();
    					}
    				}, new View.OnClickListener() {
    					public void onClick(View v) {
    						rootBaseDialog.dismiss();
    					}
    				});
    				// Style 0 is DialogFragment.STYLE_NORMAL. All three agreement dialogs share
    				// the fragment tag "2".
    				rootBaseDialog.setStyle(0, R.style.customDialog);
    				rootBaseDialog.setCancelable(true);
    				rootBaseDialog.show(getSupportFragmentManager(), "2");
                	break;
                case R.id.welcome_isf3://用户协议
    				rootBaseDialog = new RootBaseDialogWebview("示例题库用户服务协议", "http://www.app-vendor.example/yonghuxieyi.html", new View.OnClickListener() {
    					public void onClick(View v) {
    						rootBaseDialog.dismiss();
    					}
    				}, new View.OnClickListener() {
    					public void onClick(View v) {
    						rootBaseDialog.dismiss();
    					}
    				});
    				rootBaseDialog.setStyle(0, R.style.customDialog);
    				rootBaseDialog.setCancelable(true);
    				rootBaseDialog.show(getSupportFragmentManager(), "2");
                	break;
                case R.id.welcome_isf5://移动认证协议
    				rootBaseDialog = new RootBaseDialogWebview("中国移动认证服务协议", "http://www.app-vendor.example/zgydrzxieyi.html", new View.OnClickListener() {
    					public void onClick(View v) {
    						rootBaseDialog.dismiss();
    					}
    				}, new View.OnClickListener() {
    					public void onClick(View v) {
    						rootBaseDialog.dismiss();
    					}
    				});
    				rootBaseDialog.setStyle(0, R.style.customDialog);
    				rootBaseDialog.setCancelable(true);
    				rootBaseDialog.show(getSupportFragmentManager(), "2");
                	break;
                case R.id.welcome_isf8://同意
                	//隐藏首次启动界面，显示加载界面
                	firstRunLayout.setVisibility(View.GONE);
            	    loadingLayout.setVisibility(View.VISIBLE);
            	    //标记为不是首次启动
            	    preferences.edit().putString("exam_isfirst_use", "1").commit();
            	    Runnable r=new Runnable()
            	    {
						@Override
						public void run()
						{
							try
							{
								// A 1200 ms pause after acceptance, compared with 1688 ms on a
								// normal launch.
								Thread.sleep(1200);
								//自动登录
								autoLogin();
							}
							catch (InterruptedException e)
							{
								// If the thread is interrupted, autoLogin is skipped and the
								// loading view stays on screen.
								e.printStackTrace();
							}
						}
            	    };
            	    DefaultThreadPool.getInstance().execute(r);
                	break;
                case R.id.welcome_isf7://不同意
                	//标记为首次启动，下次启动仍显示协议
            	    preferences.edit().putString("exam_isfirst_use", "0").commit();
                	// Declining only closes this screen. No other activity is started.
                	finish();//结束应用
                	break;
                default:
                	break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.welcome);

        //初始化UI布局
		initUI();
		
		// A missing key reads as "0", so a fresh install is treated as a first run. Writing "0"
		// back in that branch only makes the key explicit.
		preferences=this.getSharedPreferences("exam_mobile", Context.MODE_PRIVATE);
        //判断是否首次启动应用(0代表第一次启动,1代表不是)
		if ("0".equals(preferences.getString("exam_isfirst_use","0")))
		{
			//保持首次启动标记，用户同意后再标记为不是首次启动
			preferences.edit().putString("exam_isfirst_use", "0").commit();
			//显示首次启动界面，隐藏加载界面
			firstRunLayout.setVisibility(View.VISIBLE);
			// The user must choose accept or decline before anything loads.
			loadingLayout.setVisibility(View.GONE);
		}
		else
		{
			//隐藏首次启动界面，显示加载界面
			firstRunLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			// Later launches skip the agreements: the task sleeps 1688 ms, then hands off to
			// MainActivity1.
			Runnable r=new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						Thread.sleep(1688);
						//自动登录
						autoLogin();
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			};
			DefaultThreadPool.getInstance().execute(r);
		}
	}

	/**
	 * 初始化UI布局
	 */
	private void initUI()
	{
		firstRunLayout = (LinearLayout) findViewById(R.id.welcome_isf);
		loadingLayout = (LinearLayout) findViewById(R.id.welcome_isfa);
		agreementPanel = (LinearLayout) findViewById(R.id.welcome_isf6);
		agreementPanelDetail = (LinearLayout) findViewById(R.id.welcome_isf6a);
		firstRunIntroText = (TextView) findViewById(R.id.welcome_isf1);
		firstRunIntroDetailText = (TextView) findViewById(R.id.welcome_isf1a);
		privacyPolicyLink = (TextView) findViewById(R.id.welcome_isf2);
		userAgreementLink = (TextView) findViewById(R.id.welcome_isf3);
		mobileAuthAgreementLink = (TextView) findViewById(R.id.welcome_isf5);
		declineButton = (TextView) findViewById(R.id.welcome_isf7);
		acceptButton = (TextView) findViewById(R.id.welcome_isf8);
		//TextView按钮事件绑定
		privacyPolicyLink.setOnClickListener(handler);
		userAgreementLink.setOnClickListener(handler);
		mobileAuthAgreementLink.setOnClickListener(handler);
		declineButton.setOnClickListener(handler);//不同意
		acceptButton.setOnClickListener(handler);//同意
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A result code of 0 equals Activity.RESULT_CANCELED. With request code 0 that combination
		// closes this screen before the superclass handles the result.
		if (requestCode == 0 && resultCode == 0)
		{
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void autoLogin()
	{
		// Finishing right after the start removes this screen from the back stack, so Back from
		// MainActivity1 does not return here.
		Intent i = new Intent(this, MainActivity1.class);
		startActivity(i);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returns false for every key without calling the superclass, so the activity's default
		// key handling does not run through this method.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// Returning false means no options menu is shown for this screen.
		return false;
	}

}
