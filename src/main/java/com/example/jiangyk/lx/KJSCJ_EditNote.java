/*
 * Edits the custom note attached to an SCJ_NoteBean passed in under the "note" extra and saves it
 * to the server. A zdybj_id of -1 marks a note with no custom text yet. Saving then calls
 * addCustomNote, and otherwise updateCustomNote, each posting a form with OkHttp. The OkHttp
 * callbacks run off the main thread, so they only dismiss the loading dialog and send a code to
 * handler (3 added, 4 updated, 98 failed). The handler updates noteBean and shows the toast on the
 * main thread. Both the back button and a successful update return the bean to the caller with
 * result code 11.
 */
package com.example.jiangyk.lx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;
import com.example.jiangyk.lx.bean.SCJ_NoteBean;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/*
 *
 * 修改自定义笔记内容
 * 
 */
public class KJSCJ_EditNote extends RootBaseFragmentActivity implements View.OnClickListener {

	private SCJ_NoteBean noteBean;// 传递过来的笔记对象
	private TextView fxbj_editnote_bt;// 自定义笔记标题
	private EditText fxbj_editnote_nr;// 自定义笔记内容

	private Button fxbj_editnote_saveBtn;// 保存按钮

	private Context ctx;
	private LoadingDialog loadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fxbj_editnote);
		ctx = this;
		setHeaderName("我的笔记", this);

		loadDialog = new LoadingDialog(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The starting intent must carry extras with an SCJ_NoteBean under "note". A missing
		// bundle throws here, and initUI needs noteBean to be set.
		noteBean = (SCJ_NoteBean) bundle.get("note");
		initUI();
		getData();

	}

	private void initUI() {

		fxbj_editnote_bt = (TextView) findViewById(R.id.fxbj_editnote_bt);
		fxbj_editnote_bt.setText(noteBean.getBj_bt());

		fxbj_editnote_nr = (EditText) findViewById(R.id.fxbj_editnote_nr);
		// parseInt throws NumberFormatException if zdybj_id is not numeric. Both branches show the
		// same stored text.
		if (Integer.parseInt(noteBean.getZdybj_id()) == -1) {
			fxbj_editnote_nr.setText(noteBean.getZdybj_nr());

		} else {
			fxbj_editnote_nr.setText(noteBean.getZdybj_nr());
		}

		fxbj_editnote_saveBtn = (Button) findViewById(R.id.fxbj_editnote_saveBtn);

		fxbj_editnote_saveBtn.setOnClickListener(this);
	}

	private void getData() {

	}

	private void addCustomNote(String zdybj_nr, String bj_id) {

		// 启动等待框
		loadDialog.setText("处理中");
		loadDialog.show();

		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("noteCustom.bj_id", bj_id));
		params.add(new RequestParameter("noteCustom.yh_id", MyApplication.userInfo.getYh_id()));
		params.add(new RequestParameter("noteCustom.zdybj_nr", zdybj_nr));

		FormBody.Builder formBody = new FormBody.Builder();
		for (RequestParameter q : params) {
			formBody.add(q.getName(), q.getValue());
		}
		FormBody body = formBody.build();

		OkHttpClient client = new OkHttpClient();
		Request request = new Request.Builder().url(InterfaceUrl.URL_FXBJ_addCustomNote).post(body).build();
		Call call = client.newCall(request);

		// On a success reply the new zdybj_id goes to the handler as message 3. Network failures,
		// non-success replies and parse errors all become message 98.
		call.enqueue(new okhttp3.Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				if (loadDialog != null)
					loadDialog.dismiss();
				handler.sendEmptyMessage(98);
				e.printStackTrace();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {

				try {
					if (loadDialog != null)
						loadDialog.dismiss();

					if (response != null && !"".equals(response)) {

						JSONObject json = new JSONObject(response.body().string());

						Boolean flag = json.getBoolean("success");
						// This is read before flag is checked, so a reply without zdybj_id ends in
						// the catch block and sends 98.
						String zdybj_id = json.getString("zdybj_id");
						if (flag) {

							Message message = new Message();
							message.what = 3;
							message.obj = zdybj_id;
							handler.sendMessage(message);
						} else
							handler.sendEmptyMessage(98);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(98);
					e.printStackTrace();
				}
			}
		});
	}

	private void updateCustomNote(String zdybj_nr, String zdybj_id) {

		// 启动等待框
		loadDialog.setText("处理中");
		loadDialog.show();

		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("noteCustom.zdybj_id", zdybj_id));
		params.add(new RequestParameter("noteCustom.zdybj_nr", zdybj_nr));

		FormBody.Builder formBody = new FormBody.Builder();
		for (RequestParameter q : params) {
			formBody.add(q.getName(), q.getValue());
		}
		FormBody body = formBody.build();

		OkHttpClient client = new OkHttpClient();
		Request request = new Request.Builder().url(InterfaceUrl.URL_FXBJ_updateCustomNote).post(body).build();
		Call call = client.newCall(request);

		call.enqueue(new okhttp3.Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				if (loadDialog != null)
					loadDialog.dismiss();
				handler.sendEmptyMessage(98);
				e.printStackTrace();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {

				try {
					if (loadDialog != null)
						loadDialog.dismiss();

					if (response != null && !"".equals(response)) {

						JSONObject json = new JSONObject(response.body().string());

						Boolean flag = json.getBoolean("success");
						if (flag)
							handler.sendEmptyMessage(4);
						else
							handler.sendEmptyMessage(98);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(98);
					e.printStackTrace();
				}
			}
		});
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int id = msg.what;
			switch (id) {
			case 3:// 新增成功

				// After an add the screen stays open with the server's id stored, so a second save
				// goes to updateCustomNote. Example: the id is -1 and the user saves. The server
				// returns 57, the bean id becomes 57, and the next save posts
				// noteCustom.zdybj_id=57.
				noteBean.setZdybj_id(msg.obj.toString());
				noteBean.setZdybj_nr(fxbj_editnote_nr.getText().toString());
				Toast.makeText(ctx, "新增自定义笔记成功", Toast.LENGTH_SHORT).show();

				break;
			case 4:// 更新成功
				noteBean.setZdybj_nr(fxbj_editnote_nr.getText().toString());
				Toast.makeText(ctx, "更新自定义笔记成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.putExtra("note", noteBean);
				// Result code 11 with the updated bean lets the caller replace its copy. The back
				// button sends the same result.
				setResult(11, intent);
				finish();
				break;

			case 98:// 失败
				Toast.makeText(ctx, "自定义笔记失败", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {

		super.onResume();
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.global_backLinear:// 点击返回按钮

			// Returns the bean as it stands. After an add it carries the new id and text, but
			// edits in the box that were never saved are not copied into it.
			Intent intent = new Intent();
			intent.putExtra("note", noteBean);
			setResult(11, intent);
			finish();
			break;

		case R.id.fxbj_editnote_saveBtn:// 点击保存按钮

			if (Integer.parseInt(noteBean.getZdybj_id()) == -1)
				addCustomNote(fxbj_editnote_nr.getText().toString(), noteBean.getBj_id());// 新增
			else
				updateCustomNote(fxbj_editnote_nr.getText().toString(), noteBean.getZdybj_id());// 修改
			break;

		default:
			break;
		}
	}

	FragmentHelper ctf;
}
