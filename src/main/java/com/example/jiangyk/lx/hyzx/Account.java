/*
 * Shows the account, username, getYh_jf value and phone number held in the shared
 * MyApplication.userInfo, and finishes when the header back area is clicked.
 */
package com.example.jiangyk.lx.hyzx;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;

/**
 * 帐号信息
 */
public class Account extends RootBaseFragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account);
		setHeaderName("帐号信息", this);
		// With no logged-in user the four labels keep their layout defaults rather than
		// dereferencing a null userInfo.
		if (MyApplication.userInfo != null) {
			((TextView) findViewById(R.id.account_info_account)).setText(MyApplication.userInfo.getAccount());
			((TextView) findViewById(R.id.account_info_username)).setText(MyApplication.userInfo.getUsername());
			((TextView) findViewById(R.id.account_info_jf)).setText(MyApplication.userInfo.getYh_jf());
			((TextView) findViewById(R.id.account_info_phone)).setText(MyApplication.userInfo.getPhone_num());
		}
	}

	@Override
	public void onClick(View v) {
		// Only the header back area is handled; any other click is ignored.
		if (v.getId() == R.id.global_backLinear) {
			finish();
		}
	}
}
