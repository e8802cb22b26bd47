/*
 * Static screen that shows the app name from resources and the version name from AppInfo, and
 * closes when the header's back area is clicked.
 */
package com.example.jiangyk.lx.hyzx;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;
import com.example.jiangyk.lx.utils.AppInfo;

/**
 * 关于
 */
public class About extends RootBaseFragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		// This activity is passed as the click listener; onClick reacts only to global_backLinear.
		setHeaderName("关于", this);
		((TextView) findViewById(R.id.about_appName)).setText(getString(R.string.app_name));
		((TextView) findViewById(R.id.about_version)).setText("版本 " + AppInfo.getAppVersionName(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.global_backLinear) {
			finish();
		}
	}
}
