/*
 * Edits the user's nickname and avatar index. onCreate reads the current index from
 * userInfo.getYh_img and shows that entry of YhimgUtils.yhimg_Array1. It also adds a 120x120 view
 * for each later entry; clicking one sets yhimg and previews it. The save button calls update,
 * which rejects a blank trimmed name and posts YHID, YHIMG and USERNAME. The reply, or a network
 * failure, reaches mHandler. It always shows the message and, only on success, writes yhimg and
 * nName into userInfo, returns result code 3 with new_name and finishes.
 */
package com.example.jiangyk.lx.hyzx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.example.jiangyk.lx.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 修改昵称和头像（头像为 YhimgUtils 的下标），返回 3 + new_name
 */
public class Update_yhimg_name1 extends RootBaseFragmentActivity implements View.OnClickListener {
	private ImageView yhimg_icon;
	private LinearLayout update_yhimg_list;
	private TextView update_account;
	private EditText update_new_username;
	private Button sysmain_registerBtn;
	/**
	 * Index into YhimgUtils.yhimg_Array1. getYh_img must parse as an int within the array bounds,
	 * or onCreate throws.
	 */
	private int yhimg;
	/**
	 * Set in update and read in the handler, so the name stored locally is the one that was sent.
	 */
	private String nName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_update1);
		setHeaderName("更新用户信息", this);
		yhimg = Integer.valueOf(MyApplication.userInfo.getYh_img());
		yhimg_icon = (ImageView) findViewById(R.id.yhimg_icon);
		yhimg_icon.setBackgroundResource(YhimgUtils.yhimg_Array1[yhimg]);
		update_account = (TextView) findViewById(R.id.update_account);
		update_account.setText(MyApplication.userInfo.getAccount());
		update_new_username = (EditText) findViewById(R.id.update_new_username);
		update_new_username.setText(MyApplication.userInfo.getUsername());
		sysmain_registerBtn = (Button) findViewById(R.id.sysmain_registerBtn);
		sysmain_registerBtn.setOnClickListener(this);
		// 可选头像
		update_yhimg_list = (LinearLayout) findViewById(R.id.update_yhimg_list);
		// The loop starts at 1, so entry 0 is never offered as a choice, though it is still shown
		// when it is the current value. An array of 5 offers indexes 1 to 4.
		for (int i = 1; i < YhimgUtils.yhimg_Array1.length; i++) {
			ImageView img = new ImageView(this);
			img.setBackgroundResource(YhimgUtils.yhimg_Array1[i]);
			// LayoutParams sizes are in pixels, so each choice is 120 by 120 px on every screen
			// density.
			img.setLayoutParams(new LinearLayout.LayoutParams(120, 120));
			// A final copy of i lets each listener keep its own index.
			final int index = i;
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The choice changes only the preview and the value to send; nothing is saved
					// until update succeeds.
					yhimg = index;
					yhimg_icon.setBackgroundResource(YhimgUtils.yhimg_Array1[yhimg]);
				}
			});
			update_yhimg_list.addView(img);
		}
	}

	private void update() {
		// Surrounding spaces are removed, so "  Tom " is sent as "Tom", and a name of only spaces
		// becomes empty and is rejected below.
		nName = update_new_username.getText().toString().trim();
		if (StringUtil.isEmpty(nName)) {
			Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("user.YHID", MyApplication.userInfo.getYh_id()));
		// The avatar is sent as its array index in decimal text.
		params.add(new RequestParameter("user.YHIMG", String.valueOf(yhimg)));
		params.add(new RequestParameter("user.USERNAME", nName));
		AsyncHttpPost post = new AsyncHttpPost(InterfaceUrl.URL_UpdateYhimgAndYhname, params, new RequestResultCallback() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					Message msg = new Message();
					// what 1 marks success and 0 a refusal; the handler acts only on 1.
					msg.what = object.getBoolean("success") ? 1 : 0;
					msg.obj = object.getString("message");
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(Exception e) {
				e.printStackTrace();
				// A network failure still reaches the handler as what 0 with a fixed text, so the
				// user sees why nothing was saved.
				mHandler.obtainMessage(0, "网络异常，昵称未保存").sendToTarget();
			}
		});
		DefaultThreadPool.getInstance().execute(post);
		BaseRequest.getBaseRequests().add(post);
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(Update_yhimg_name1.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			if (msg.what == 1) {
				// userInfo changes only after the server accepts the update, so a failed save
				// leaves the cached name and avatar unchanged.
				MyApplication.userInfo.setYh_img(String.valueOf(yhimg));
				MyApplication.userInfo.setUsername(nName);
				Intent intent = new Intent();
				intent.putExtra("new_name", nName);
				// The caller receives result code 3 with the new nickname in new_name.
				setResult(3, intent);
				finish();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sysmain_registerBtn:
			update();
			break;
		case R.id.global_backLinear:
			finish();
			break;
		}
	}
}
