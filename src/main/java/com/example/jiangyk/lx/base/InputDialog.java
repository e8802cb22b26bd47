/*
 * A dialog with a title, a text box and a send button that posts a comment on one lecture item to
 * the server. Sending needs a logged-in MyApplication.userInfo and non-empty text. The request
 * runs on DefaultThreadPool and is also recorded in BaseRequest's list. The dialog closes only
 * after success; on failure it stays open with the text in place.
 */
package com.example.jiangyk.lx.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx.bean.KJJT_Bean;
import com.example.jiangyk.lx.kjjt.VEInputBottomSheetDialogFragment;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 讲堂评论输入框（标题 + 输入框 + 发送），提交到讲堂评论
 */
public class InputDialog extends Dialog {
	private Activity activity;
	private String title;
	private KJJT_Bean kjjt_bean;
	private EditText input_et;

	/**
	 * Views are looked up in onCreate, so input_et stays null until the dialog is first shown;
	 * submit can only be reached from the send button wired there.
	 */
	public InputDialog(Activity activity, String title, KJJT_Bean kjjt_bean) {
		super(activity, R.style.customDialog);
		this.activity = activity;
		this.title = title;
		this.kjjt_bean = kjjt_bean;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; in the other order it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base_input_dialog);
		((TextView) findViewById(R.id.input_title)).setText(title);
		input_et = findViewById(R.id.input_et);
		findViewById(R.id.input_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		if (MyApplication.userInfo == null) {
			Toast.makeText(activity, "登录后才可以评论", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the exact empty string is rejected, so whitespace-only text is still sent.
		if ("".equals(input_et.getText().toString())) {
			return;
		}
		List<RequestParameter> parameterList = new ArrayList<>();
		// ps_id carries the bean's JT_ID and ties the comment to that item. The user fields come
		// from userInfo, which was checked for null above.
		parameterList.add(new RequestParameter("comment.ps_id", kjjt_bean.getJT_ID()));
		parameterList.add(new RequestParameter("comment.cm_yhid", MyApplication.userInfo.getYh_id()));
		parameterList.add(new RequestParameter("comment.cm_username", MyApplication.userInfo.getUsername()));
		parameterList.add(new RequestParameter("comment.cm_yhimg", MyApplication.userInfo.getYh_img()));
		// The text passes through emojiConvert before it goes into the request.
		parameterList.add(new RequestParameter("comment.cm_nr", VEInputBottomSheetDialogFragment.emojiConvert(input_et.getText().toString())));
		AsyncHttpPost httpPost = new AsyncHttpPost(InterfaceUrl.URL_Comment_Submit_jt, parameterList,
				new RequestResultCallback() {
					@Override
					public void onSuccess(String jsonData) {
						Toast.makeText(activity, "评论提交成功！", Toast.LENGTH_SHORT).show();
						dismiss();
					}

					@Override
					public void onFail(Exception e) {
						e.printStackTrace();
						// The dialog is left open so the same text can be sent again.
						Toast.makeText(activity, "评论提交失败，请重试", Toast.LENGTH_SHORT).show();
					}
				});
		// The post is queued on the shared pool and also added to BaseRequest's request list.
		DefaultThreadPool.getInstance().execute(httpPost);
		BaseRequest.getBaseRequests().add(httpPost);
	}
}
