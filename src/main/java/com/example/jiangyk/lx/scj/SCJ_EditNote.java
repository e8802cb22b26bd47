/*
 * Activity that edits the custom text attached to one note received in the "note" extra. On save,
 * a note whose zdybj_id is -1 gets a new custom entry through addCustomNote, and any other id is
 * updated through updateCustomNote. Both posts run on DefaultThreadPool and answer through
 * handler: 3 for added (carrying the new id), 4 for updated, 98 for failure. Those cases write the
 * edited text into noteBean, and leaving by back or after an update returns noteBean with result
 * code 11.
 */
package com.example.jiangyk.lx.scj;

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
import com.example.jiangyk.lx.bean.SCJ_NoteBean;
import com.example.jiangyk.lx.network.AsyncHttpPost;
import com.example.jiangyk.lx.network.BaseRequest;
import com.example.jiangyk.lx.network.DefaultThreadPool;
import com.example.jiangyk.lx.network.RequestResultCallback;
import com.example.jiangyk.lx.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的笔记
 */
public class SCJ_EditNote extends RootBaseFragmentActivity implements View.OnClickListener {
    FragmentHelper ctf;
    private Context ctx;
    private TextView fxbj_editnote_bt;
    private EditText fxbj_editnote_nr;
    private Button fxbj_editnote_saveBtn;
    /**
     * The note being edited; the handler updates it in place and it is handed back to the caller
     * on exit.
     */
    private SCJ_NoteBean noteBean;
    private LoadingDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fxbj_editnote);// 放在前面
        ctx = this;
        setHeaderName("我的笔记", this);
        loadDialog = new LoadingDialog(this);
        // getExtras() and its "note" entry must both be present; otherwise a NullPointerException
        // follows here or in initUI.
        noteBean = (SCJ_NoteBean) this.getIntent().getExtras().get("note");
        initUI();
        getData();
    }

    private void initUI() {
        fxbj_editnote_bt = (TextView) findViewById(R.id.fxbj_editnote_bt);
        fxbj_editnote_bt.setText(noteBean.getBj_bt());
        fxbj_editnote_nr = (EditText) findViewById(R.id.fxbj_editnote_nr);
        // parseInt throws if zdybj_id is null or not numeric; either branch fills the editor with
        // getZdybj_nr().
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
    /**
     * Created on the UI thread during field initialization, so messages sent from the
     * worker-thread callbacks are handled there, where views and Toasts may be used.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:    //新增成功
                    // Storing the returned id sends the next Save down the update branch; e.g. -1
                    // becomes the server's "42", and updateCustomNote then receives "42".
                    noteBean.setZdybj_id(msg.obj.toString());
                    // The text is read when the message is handled, not when the request was sent;
                    // the activity stays open after an add.
                    noteBean.setZdybj_nr(fxbj_editnote_nr.getText().toString());
                    Toast.makeText(ctx, "新增自定义笔记成功", Toast.LENGTH_SHORT).show();
                    break;
                case 4:    //更新成功
                    noteBean.setZdybj_nr(fxbj_editnote_nr.getText().toString());
                    Toast.makeText(ctx, "更新自定义笔记成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("note", noteBean);
                    // Same result code 11 as the back path, so the caller handles both exits
                    // alike.
                    setResult(11, intent);
                    SCJ_EditNote.this.finish();
                    break;
                case 98:        //操作失败
                    // Failure only shows a toast; noteBean keeps its previous id and text.
                    Toast.makeText(ctx, "自定义笔记失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Shows the loading dialog, then posts the note id, the current user's id from
     * MyApplication.userInfo and the text; userInfo must be set before saving.
     */
    private void addCustomNote(String nr, String bj_id) {
        loadDialog.setText("处理中");
        loadDialog.show();
        List<RequestParameter> list = new ArrayList<RequestParameter>();
        list.add(new RequestParameter("noteCustom.bj_id", bj_id));
        list.add(new RequestParameter("noteCustom.yh_id", MyApplication.userInfo.getYh_id()));
        list.add(new RequestParameter("noteCustom.zdybj_nr", nr));
        AsyncHttpPost task = new AsyncHttpPost(InterfaceUrl.URL_FXBJ_addCustomNote, list, new RequestResultCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    // A null or empty reply dismisses the dialog but sends no message, so the user
                    // gets no toast.
                    if (content != null && !"".equals(content)) {
                        JSONObject jsonObject = new JSONObject(content);
                        boolean success = jsonObject.getBoolean("success");
                        // Read before success is checked, so a reply without zdybj_id throws into
                        // the catch below and reports 98 even when success is true.
                        String zdybj_id = jsonObject.getString("zdybj_id");
                        if (success) {
                            Message msg = new Message();
                            msg.what = 3;
                            msg.obj = zdybj_id;
                            handler.sendMessage(msg);
                        }
                        //操作失败
                        else {
                            handler.sendEmptyMessage(98);
                        }
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(98);
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail(Exception e) {// 提示失败
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                handler.sendEmptyMessage(98);
                e.printStackTrace();
            }
        });
        DefaultThreadPool.getInstance().execute(task);
        BaseRequest.getBaseRequests().add(task);    //记录每一个请求
    }

    /**
     * Sends only the custom-note id and text; the reply needs just a success flag, and success
     * posts 4, which closes the activity.
     */
    private void updateCustomNote(String nr, String zdybj_id) {
        loadDialog.setText("处理中");
        loadDialog.show();
        List<RequestParameter> list = new ArrayList<RequestParameter>();
        list.add(new RequestParameter("noteCustom.zdybj_id", zdybj_id));
        list.add(new RequestParameter("noteCustom.zdybj_nr", nr));
        AsyncHttpPost task = new AsyncHttpPost(InterfaceUrl.URL_FXBJ_updateCustomNote, list, new RequestResultCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    // As in addCustomNote, an empty reply produces no message.
                    if (content != null && !"".equals(content)) {
                        JSONObject jsonObject = new JSONObject(content);
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            handler.sendEmptyMessage(4);
                        }
                        //操作失败
                        else {
                            handler.sendEmptyMessage(98);
                        }
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(98);
                    e.printStackTrace();
                }
            }
            // Transport failures also report 98 after closing the dialog.
            @Override
            public void onFail(Exception e) {//提示失败
                if (loadDialog != null) {
                    loadDialog.dismiss();
                }
                handler.sendEmptyMessage(98);
                e.printStackTrace();
            }
        });
        DefaultThreadPool.getInstance().execute(task);
        BaseRequest.getBaseRequests().add(task);    //记录每一个请求
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onClick(View view) {
        // Back returns noteBean as last saved; text typed since the last successful add or update
        // is not in it.
        switch (view.getId()) {
            case R.id.global_backLinear:
                Intent intent = new Intent();
                intent.putExtra("note", noteBean);
                setResult(11, intent);
                finish();
                break;
            case R.id.fxbj_editnote_saveBtn:
                // -1 marks a note with no custom entry yet; parseInt throws if the id is not
                // numeric.
                if (Integer.parseInt(noteBean.getZdybj_id()) == -1) {
                    addCustomNote(fxbj_editnote_nr.getText().toString(), noteBean.getBj_id());
                } else {
                    updateCustomNote(fxbj_editnote_nr.getText().toString(), noteBean.getZdybj_id());
                }
                break;
        }
    }
}
