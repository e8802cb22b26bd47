/*
 * Edits the user's custom version of one note. onCreate takes the note bean from the intent
 * extras, shows its title, and pre-fills the editor with the custom text if one exists or with the
 * note's own text otherwise. Saving posts either an add or an update request, depending on whether
 * the bean already has a custom id. Both network callbacks report only through handler message
 * codes; the handler writes the results back into the bean. A finished update and the back button
 * both return that bean to the caller with result code 11.
 */
package com.example.jiangyk.lx.fxbj;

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

import com.example.jiangyk.lx.R;
import com.example.jiangyk.lx._other.FragmentHelper;
import com.example.jiangyk.lx._ui.LoadingDialog;
import com.example.jiangyk.lx.base.InterfaceUrl;
import com.example.jiangyk.lx.base.MyApplication;
import com.example.jiangyk.lx.base.RootBaseFragmentActivity;
import com.example.jiangyk.lx.bean.FXBJ_Note_Bean;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FXBJ_EditNote extends RootBaseFragmentActivity implements View.OnClickListener{
	private TextView fxbj_editnote_bt;
	private EditText fxbj_editnote_nr;
	private Button fxbj_editnote_saveBtn;
	private LoadingDialog loadDialog;
	private FXBJ_Note_Bean noteBean;
	private Context ctx;
	FragmentHelper ctf;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fxbj_editnote);
		ctx=this;
		setHeaderName("我的笔记", this);
		noteBean= (FXBJ_Note_Bean) getIntent().getExtras().get("note");
		initUI();
		getData();
	}
	private void initUI() {
		fxbj_editnote_bt = (TextView) findViewById(R.id.fxbj_editnote_bt);
		fxbj_editnote_bt.setText(noteBean.getBJ_BT());
		fxbj_editnote_nr = (EditText) findViewById(R.id.fxbj_editnote_nr);
		// A custom id of -1 marks a note with no custom version yet, so the original text is
		// shown; a non-numeric id makes parseInt throw here.
		if(Integer.parseInt(noteBean.getCustomNote().getZDYBJ_ID())==-1)
			fxbj_editnote_nr.setText(noteBean.getBJ_NR());
		else
			fxbj_editnote_nr.setText(noteBean.getCustomNote().getZDYBJ_NR());
		fxbj_editnote_saveBtn = (Button) findViewById(R.id.fxbj_editnote_saveBtn);
		fxbj_editnote_saveBtn.setOnClickListener(this);
	}
	private void getData(){
		
	}
	/**
	 * Creates the custom note for bj_id under the logged-in user's id. On success the server's new
	 * id reaches the handler as message 3, so later saves take the update path.
	 */
	private void addCustomNote(String note,String bj_id){
		if (loadDialog != null)
			loadDialog.show();
		List<RequestParameter> param = new ArrayList<RequestParameter>();	
		param.add(new RequestParameter("noteCustom.bj_id", bj_id));
		param.add(new RequestParameter("noteCustom.yh_id", MyApplication.userInfo.getYh_id()));
		param.add(new RequestParameter("noteCustom.zdybj_nr", note));
		AsyncHttpPost request = new AsyncHttpPost(
				InterfaceUrl.URL_FXBJ_addCustomNote,param,
				new RequestResultCallback() {

					@Override
					public void onSuccess(String result) {
						try {
							if (loadDialog != null)
								loadDialog.dismiss();
							// A null or empty body sends no message at all, so neither a toast nor
							// a bean change follows.
							if (result != null && !"".equals(result)) {
								
								JSONObject jo = new JSONObject(result);
								boolean success = jo.getBoolean("success");
								// The id is read before success is checked, so a response without
								// zdybj_id throws and ends as failure code 98 even when success is
								// true.
								String id = jo.getString("zdybj_id");
								
								if (success) {
									android.os.Message msg = new android.os.Message();
									msg.what = 3;
									msg.obj = id;
									handler.sendMessage(msg);
								} else {
									handler.sendEmptyMessage(98);
								}
							}

						} catch (Exception e) {
							handler.sendEmptyMessage(98);
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception ex) {
						handler.sendEmptyMessage(98);
						ex.printStackTrace();
					}
				});
		DefaultThreadPool.getInstance().execute(request);
		BaseRequest.getBaseRequests().add(request);
	}
	/**
	 * Needs an existing custom id and changes only the text. Success is signalled as message 4,
	 * which also closes the screen.
	 */
	private void updateCustomNote(String note,String id){
		if (loadDialog != null)
			loadDialog.show();
		List<RequestParameter> param = new ArrayList<RequestParameter>();	
		param.add(new RequestParameter("noteCustom.zdybj_id", id));
		param.add(new RequestParameter("noteCustom.zdybj_nr", note));
		AsyncHttpPost request = new AsyncHttpPost(
				InterfaceUrl.URL_FXBJ_updateCustomNote,param,
				new RequestResultCallback() {

					@Override
					public void onSuccess(String result) {
						try {
							if (loadDialog != null)
								loadDialog.dismiss();
							if (result != null && !"".equals(result)) {
								
								JSONObject jo = new JSONObject(result);
								boolean success = jo.getBoolean("success");
								
								if (success) {
									handler.sendEmptyMessage(4);
								} else {
									handler.sendEmptyMessage(98);
								}
							}

						} catch (Exception e) {
							handler.sendEmptyMessage(98);
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Exception ex) {
						handler.sendEmptyMessage(98);
						ex.printStackTrace();
					}
				});
		DefaultThreadPool.getInstance().execute(request);
		BaseRequest.getBaseRequests().add(request);
	}
	/**
	 * Created together with the activity, so its messages are handled on the main thread; the
	 * request callbacks send codes here instead of touching views or the bean themselves. The
	 * codes are 3 for added, 4 for updated and 98 for any failure.
	 */
	Handler handler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	        switch (msg.what) {
	        case 3:
	        	// Storing the returned id switches the next save to an update. For example, an id
	        	// of -1 becomes 57, so pressing save again calls updateCustomNote with 57. The
	        	// screen stays open after an add.
	        	noteBean.getCustomNote().setZDYBJ_ID(msg.obj.toString());
	        	noteBean.getCustomNote().setZDYBJ_NR(fxbj_editnote_nr.getText().toString());
				Toast.makeText(ctx, "新增自定义笔记成功", Toast.LENGTH_SHORT).show();
				break;
	        case 4:
	        	// The bean takes the editor text as it is when the message is handled, then goes
	        	// back to the caller with result code 11, the same code the back button uses.
	        	noteBean.getCustomNote().setZDYBJ_NR(fxbj_editnote_nr.getText().toString());
				Toast.makeText(ctx, "更新自定义笔记成功", Toast.LENGTH_SHORT).show();
	        	Intent intent = new Intent();
		    	intent.putExtra("note", noteBean);
		    	setResult(11, intent);
		    	FXBJ_EditNote.this.finish();
	            break;
	        case 98:
	        	Toast.makeText(ctx, "自定义笔记失败", Toast.LENGTH_SHORT).show();
	        	break;
	        }
	    }
	};
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.global_backLinear://返回
				// Returns the bean even if nothing was saved, so the caller receives whatever id
				// and text it currently holds.
				Intent intent = new Intent();
		    	intent.putExtra("note", noteBean);
		    	setResult(11, intent);
		    	FXBJ_EditNote.this.finish();
				break;
			case R.id.fxbj_editnote_saveBtn://保存此次编辑
				// Uses the same -1 test as initUI, but checks it on each press, so it sees an id
				// stored by an earlier successful add.
				if(Integer.parseInt(noteBean.getCustomNote().getZDYBJ_ID())==-1)
					addCustomNote(fxbj_editnote_nr.getText().toString(),noteBean.getBJ_ID());
				else
					updateCustomNote(fxbj_editnote_nr.getText().toString(),noteBean.getCustomNote().getZDYBJ_ID());
				break;
		}
	}
}
