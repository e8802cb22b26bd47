/*
 * Lets the signed-in user pick a new avatar from the gallery, optionally type a new display name,
 * and post both to the server. On create it fills the account, name and phone labels from
 * MyApplication.userInfo, then fetches member data in the background; the same fetch reruns on
 * every restart. Both requests run on DefaultThreadPool and report back only through message codes
 * sent to mHandler. On codes 1 and 2, mHandler returns the picked image URI and the name with
 * result code 3 and closes the screen. An upload needs a successful pick first, because it does
 * nothing while bitmap is null.
 */
package com.example.jiangyk.lx.hyzx;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;
import com.example.jiangyk.lx.bean.MemberAuthBean;
import com.example.jiangyk.lx.bean.MemberBean;
import com.example.jiangyk.lx.bean.Profession_Bean;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;
import com.example.jiangyk.lx.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Update_yhimg_name extends RootBaseFragmentActivity implements View.OnClickListener{
	private ImageView yhimg_icon,update_yhimg,update_yhimg_add;
	private Button sysmain_registerBtn;
	private TextView update_account,update_userName,update_jf;
	private EditText update_new_username;
	private LoadingDialog loadDialog;
	/**
	 * Name sent with the last upload: the typed text, or the current username when the field is
	 * empty. It is handed back to the caller in the result.
	 */
	private String nName;
	/**
	 * Content URI of the most recently picked image; it stays null until a pick returns RESULT_OK.
	 */
	private Uri uri;
	/**
	 * Image decoded from uri; null until a pick decodes successfully.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_update);
		setHeaderName("更新用户信息", this);
		initUI();
		getData();
		
	}


	/**
	 * 初始化UI
	 */
	private void initUI() {
		yhimg_icon = (ImageView) findViewById(R.id.yhimg_icon);
		update_yhimg = (ImageView) findViewById(R.id.update_yhimg);
		update_yhimg_add = (ImageView) findViewById(R.id.update_yhimg_add);
		sysmain_registerBtn = (Button) findViewById(R.id.sysmain_registerBtn);
        update_yhimg.setOnClickListener(this);
        update_yhimg_add.setOnClickListener(this);
        sysmain_registerBtn.setOnClickListener(this);
		update_account = (TextView) findViewById(R.id.update_account);
		update_account.setText(MyApplication.userInfo.getAccount());
		update_userName = (TextView) findViewById(R.id.update_userName);
		update_userName.setText(MyApplication.userInfo.getUsername());
		update_jf = (TextView) findViewById(R.id.update_jf);
		update_jf.setText(MyApplication.userInfo.getPhone_num());
		update_new_username = (EditText) findViewById(R.id.update_new_username);
	}



	/**
	 * 获取数据
	 */
	private void getData() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("yhid", MyApplication.userInfo.getYh_id()));
		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_GetMemberList,
				params, new RequestResultCallback() {

			@Override
			public void onSuccess(String object) {
				// Expects an object with yhid, integral and an auth array whose items carry ZY_ID,
				// ZY_MC, memberAuthID, openTime and overTime. Any missing key or malformed text
				// throws and falls through to code 2.
				try {
					MemberBean member = new MemberBean();
					List<MemberAuthBean> memberAuthList = new ArrayList<MemberAuthBean>();
					JSONObject jsonObject = new JSONObject(object);
					member.setYhid(jsonObject.getString("yhid"));
					member.setIntegral(jsonObject.getString("integral"));
					JSONArray jsonArray = jsonObject.getJSONArray("auth");
					for (int i = 0; i < jsonArray.length(); i++) {
						// jsonObject is reused for each array element, so the outer object is no
						// longer reachable once the loop starts.
						jsonObject = jsonArray.getJSONObject(i);
						MemberAuthBean memberAuth = new MemberAuthBean();
						Profession_Bean profession = new Profession_Bean();
						profession.setZY_ID(jsonObject.getString("ZY_ID"));
						profession.setZY_MC(jsonObject.getString("ZY_MC"));
						memberAuth.setMemberAuthID(jsonObject
								.getString("memberAuthID"));
						memberAuth.setProfession(profession);
						memberAuth.setOpenTime(jsonObject.getString("openTime"));
						memberAuth.setOverTime(jsonObject.getString("overTime"));
						memberAuthList.add(memberAuth);
					}
					member.setMemberAuthList(memberAuthList);


					// Code 4 carries the parsed member, but mHandler has no case for 4, so it only
					// reaches the dialog dismissal.
					Message mes = new Message();
					mes.what = 4;
					mes.obj = member;
					mHandler.sendMessage(mes);
				} catch (Exception e) {
					// A parse failure posts code 2, which makes mHandler set the result and close
					// this screen.
					mHandler.sendEmptyMessage(2);
					e.printStackTrace();
				}

			}

			@Override
			public void onFail(Exception e) {
				// A network failure of the fetch also posts code 2 and closes the screen.
				mHandler.sendEmptyMessage(2);
				e.printStackTrace();
			}
		});
		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}



	/**
	 * Created while the activity is constructed on the main thread, so messages posted from pool
	 * threads are handled on the UI thread. Codes 0 and 3 from the upload, and 4 from the fetch,
	 * match no case and only dismiss the dialog if present.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1:
				Intent intent1 = new Intent();
				// Reached only after a successful upload, which requires bitmap; bitmap is set
				// only after uri, so uri is non-null here.
				intent1.putExtra("new_img", uri.toString());
				intent1.putExtra("new_name", nName);
				Update_yhimg_name.this.setResult(3, intent1);
				finish();
				break;
			case 2:
				Intent intent2 = new Intent();
				// Code 2 can come from the member fetch before any pick, hence the null check on
				// uri.
				intent2.putExtra("new_img", uri == null ? null : uri.toString());
				intent2.putExtra("new_name", nName);
				Update_yhimg_name.this.setResult(3, intent2);
				finish();
				break;
			}
			if (loadDialog != null)
				loadDialog.dismiss();
			super.handleMessage(msg);
		}
	};

	/**
	 * Sets the list's height to the sum of all item heights plus the dividers between them, so
	 * every row shows without scrolling. For example, 3 rows of 40px with a 2px divider give 120 +
	 * 2×2 = 124px.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// Zero specs mean UNSPECIFIED, so each row reports its natural size.
			listItem.measure(0, 0); // 计算子项View的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		((ViewGroup.MarginLayoutParams) params).setMargins(2, 0, 2, 0);
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
	@Override
	protected void onRestart() {
		// Refetches member data each time the activity comes back to the front, for example after
		// returning from the gallery.
		getData();
		super.onRestart();
	}


	/**
	 * 更新用户头像
	 */
	private void updateYhimg() {
		// Nothing is sent until a picked image has decoded.
		if (bitmap == null) {
			return;
		}
		String content=bitmapToString(this,bitmap);
		if(StringUtil.isEmpty(update_new_username.getText().toString())){
			nName=MyApplication.userInfo.getUsername();
		}else{
			nName=(update_new_username.getText().toString());
		}
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("user.YHID", MyApplication.userInfo==null?"":MyApplication.userInfo.getYh_id()));
		params.add(new RequestParameter("user.YHIMGURL", MyApplication.userInfo==null?"":MyApplication.userInfo.getYh_id()));
		params.add(new RequestParameter("user.YHIMG",content));
		params.add(new RequestParameter("user.USERNAME",nName));
		AsyncHttpPost asyncHttpPost = new AsyncHttpPost(InterfaceUrl.URL_UploadYhimg, params, new RequestResultCallback() {
			@Override
			public void onSuccess(String object) {
				System.out.println("返回" + object);
				try {
					// A null or empty body is ignored, as are parse errors below; neither case
					// posts a message.
					if (object != null && !"".equals(object)) {
						JSONObject jsonObject = new JSONObject(object);
						String message = jsonObject.getString("message");
						boolean success = jsonObject.getBoolean("success");
						// Success with giveright posts code 3 carrying amount. Success without it
						// posts code 1, which returns the result and finishes. Failure posts code
						// 0 with the server message.
						if (success) {
							boolean giveright=jsonObject.getBoolean("giveright");
							if(giveright){
								String amount=jsonObject.getString("amount");
								Message mes = new Message();
								mes.what = 3;
								mes.obj = amount;
								mHandler.sendMessage(mes);
							}else{
								Message mes = new Message();
								mes.what = 1;
								mes.obj = message;
								mHandler.sendMessage(mes);
							}
						} else {
							Message mes = new Message();
							mes.what = 0;
							mes.obj = message;
							mHandler.sendMessage(mes);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			@Override
			public void onFail(Exception e) {
				// Upload network failure is only logged; the screen stays open.
				e.printStackTrace();
			}
		});
		DefaultThreadPool.getInstance().execute(asyncHttpPost);
		BaseRequest.getBaseRequests().add(asyncHttpPost);
	}

	//将bitmap转化成string
	public static   String  bitmapToString(Context context,Bitmap bitmap){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
		byte[] by = baos.toByteArray();
		String imgStr = new String(Base64.encodeToString(by, Base64.DEFAULT));
		return imgStr;
	}



	/******************************** 以下是选择相册的方法 ************************************************/
	private void selectPic() {
		// Request code 1 ties the gallery result to the check in onActivityResult.
		Intent intent = new Intent();
		// 开启Pictures画面Type设定为image
		intent.setType("image/*");
		// 使用Intent.ACTION_GET_CONTENT这个Action
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// 取得相片后返回本画面
		startActivityForResult(intent, 1);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks and other request codes leave uri and bitmap unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// uri is assigned before the stream is opened. If opening fails, uri points at the new
			// pick while bitmap still holds the previous image.
			uri = data.getData();
			Log.e("uri", uri.toString());
			ContentResolver cr = this.getContentResolver();
			InputStream in = null;
			try {
				in = cr.openInputStream(uri);
				// decodeStream returns null for data it cannot decode, which leaves bitmap null
				// and makes a later submit do nothing.
				bitmap = BitmapFactory.decodeStream(in);
				yhimg_icon.setImageBitmap(bitmap);
				update_yhimg.setImageBitmap(bitmap);
			} catch (FileNotFoundException e) {
				Log.e("Exception", e.getMessage(), e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						Log.e("Exception", e.getMessage(), e);
					}
				}
			}
		} else {
			Log.i("MainActivtiy", "operation error");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/********************************************************************************************/





	@Override
	public void onClick(View v) {
		// Both image views open the gallery, and the submit button starts the upload. The back id
		// finishes without setting a result here.
		switch (v.getId()) {
		case R.id.update_yhimg:
			selectPic();
			break;
		case R.id.global_backLinear:
			finish();
			break;
		case R.id.update_yhimg_add:
			selectPic();
			break;
		case R.id.sysmain_registerBtn:
			updateYhimg();
			break;
		default:
			break;
		}
	}

}
