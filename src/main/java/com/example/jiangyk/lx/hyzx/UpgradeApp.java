/*
 * Shows the installed version name and asks CheckAppVersion for the server's latest version,
 * passing it mHandler. The handler's reply decides what the screen shows: it stores the server's
 * version bean in MyApplication.appVersion and compares it with the local version through isNewer.
 * The upgrade button is made visible only after that comparison finds a newer version, and its
 * click starts DownloadService with the stored download URL.
 */
package com.example.jiangyk.lx.hyzx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;
import com.example.jiangyk.lx.bean.AppVersionBean;
import com.example.jiangyk.lx.bean.CheckAppVersion;
import com.example.jiangyk.lx.services.DownloadService;
import com.example.jiangyk.lx.utils.AppInfo;

/**
 * 版本更新：比较服务器最新版本与本机版本
 */
public class UpgradeApp extends RootBaseFragmentActivity implements View.OnClickListener {
	private TextView upgrade_current, upgrade_latest, upgrade_des;
	private Button upgrade_btn;
	private String currentVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgradeapp);
		setHeaderName("版本更新", this);
		// Read once in onCreate, before the version request is made, so the handler always has a
		// value to compare against.
		currentVersion = AppInfo.getAppVersionName(this);
		upgrade_current = (TextView) findViewById(R.id.upgrade_current);
		upgrade_current.setText("当前版本：" + currentVersion);
		upgrade_latest = (TextView) findViewById(R.id.upgrade_latest);
		upgrade_des = (TextView) findViewById(R.id.upgrade_des);
		upgrade_btn = (Button) findViewById(R.id.upgrade_btn);
		upgrade_btn.setOnClickListener(this);
		CheckAppVersion.getAppVersionInfo(mHandler);
	}

	/**
	 * 按点分的数字逐段比较，latest 较新时返回 true
	 */
	public static boolean isNewer(String latest, String current) {
		// Splits on literal dots and compares the parts as integers, left to right; a part that is
		// not a number makes Integer.parseInt throw NumberFormatException.
		String[] a = latest.split("\\."), b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			// A part missing from the shorter string counts as 0, so "1.2" vs "1.2.0" is equal and
			// returns false, while "1.10" vs "1.9" returns true at index 1 because 10 > 9.
			int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
			int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 88:
				// The bean is stored globally and broadcast before the comparison, so other
				// listeners learn of it even when no update is needed.
				MyApplication.appVersion = (AppVersionBean) msg.obj;
				sendBroadcast(new Intent("checkappversion"));
				if (isNewer(MyApplication.appVersion.getApp_version(), currentVersion)) {
					upgrade_latest.setText("发现新版本：" + MyApplication.appVersion.getApp_version());
					upgrade_des.setText(MyApplication.appVersion.getApp_des());
					// onClick reads MyApplication.appVersion, so the button must stay hidden until
					// this branch has set it.
					upgrade_btn.setVisibility(View.VISIBLE);
				} else {
					upgrade_latest.setText("已是最新版本");
				}
				break;
			case 99:
				upgrade_latest.setText("检查更新失败");
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upgrade_btn:
			Intent intent = new Intent(this, DownloadService.class);
			// The download URL comes from the bean stored in case 88, not from this screen's
			// fields.
			intent.putExtra("url", MyApplication.appVersion.getApp_url());
			startService(intent);
			Toast.makeText(this, "开始下载新版本", Toast.LENGTH_SHORT).show();
			break;
		case R.id.global_backLinear:
			finish();
			break;
		}
	}
}
