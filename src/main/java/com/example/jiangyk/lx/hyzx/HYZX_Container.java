/*
 * Hosts a HYZX_Main fragment in content_frame under a header titled 会员中心, and finishes when the
 * back area is clicked.
 */
package com.example.jiangyk.lx.hyzx;

import android.os.Bundle;
import android.view.View;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;

/**
 * 会员中心容器（承载 HYZX_Main）
 */
public class HYZX_Container extends RootBaseFragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		setHeaderName("会员中心", this);
		// A new HYZX_Main replaces the container content on every onCreate, including recreation
		// after a configuration change.
		new FragmentHelper(this).replace(R.id.content_frame, new HYZX_Main(), getSupportFragmentManager());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.global_backLinear) {
			finish();
		}
	}
}
